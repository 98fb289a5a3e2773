/*
 * Shows the usage-help screen and, on creation, asynchronously POSTs a request for the help list,
 * handing the response to a UsedHelpeCallback bound to this activity. onCreate injects the views,
 * creates the HTTP client, registers this activity as click listener for the back button and five
 * help rows, then starts the request. Pressing back closes the screen.
 */
package com.altavik.main.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.listener.AppConstants;

/**
 * 使用帮助
 * 
 */
@ContentView(R.layout.user_helpe_main_layout)
public class UsedHelpeActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {
	
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	
	@ViewInject(R.id.tv_title_content)
	private TextView titleText;
	
	@ViewInject(R.id.rl_how_to_deposit)
	private RelativeLayout howToDepositLayout;
	
	@ViewInject(R.id.rl_guide_to_register)
	private RelativeLayout guideToRegisterLayout;
	
	@ViewInject(R.id.rl_guide_to_add_goods)
	private RelativeLayout guideToAddGoodsLayout;
	
	@ViewInject(R.id.rl_tuitui_base_rule)
	private RelativeLayout tuituiBaseRuleLayout;
	
	@ViewInject(R.id.rl_deposit_base_rule)
	private RelativeLayout depositBaseRuleLayout;
	
	private HttpUtils httpUtils = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MainApp.getInstance().addActivity(this);
		
		ViewUtils.inject(this);
		// The client must exist before loadHelpList runs. The argument 5000 is the connection
		// timeout in milliseconds, so a stalled connect gives up after 5 seconds.
		httpUtils = new HttpUtils(5000);
		
		backButton.setOnClickListener(this);
		titleText.setText(R.string.use_helpe);
		
		guideToRegisterLayout.setOnClickListener(this);
		guideToAddGoodsLayout.setOnClickListener(this);
		tuituiBaseRuleLayout.setOnClickListener(this);
		depositBaseRuleLayout.setOnClickListener(this);
		howToDepositLayout.setOnClickListener(this);
		
		loadHelpList();
	}
	
	/**
	 * Runs on every onCreate, so a recreated activity sends the request again. send returns at
	 * once and the callback gets the result later.
	 */
	private void loadHelpList() {
		RequestParams paramsBuilder = new RequestParams();
		paramsBuilder.d("userId", "1");
		paramsBuilder.d("shopId", "2");
		// 请求数据
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.helpdesk.example/sys/help/list", paramsBuilder, new UsedHelpeCallback(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		
		default:
			break;
		}
	}
}
