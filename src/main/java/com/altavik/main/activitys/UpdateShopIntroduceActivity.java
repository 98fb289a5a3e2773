/*
 * Lets the user edit the shop description and passes the edited text back through an in-app
 * broadcast rather than an activity result. onCreate injects the views, disables save, attaches a
 * text watcher and pre-fills the editor from a ShopInfo sent in the launching intent under
 * "ShopInfo". When the network is available, save broadcasts the editor text and closes the
 * screen.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.util.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 更新店铺简介
 * 
 */
@ContentView(R.layout.update_shop_introduce_layout)
public class UpdateShopIntroduceActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {
	
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	
	@ViewInject(R.id.tv_title_content)
	private TextView titleText;
	
	@ViewInject(R.id.et_shop_introduce_text)
	private EditText introduceEdit;
	
	@ViewInject(R.id.tv_current_text_length)
	TextView currentLengthText;
	
	@ViewInject(R.id.btn_save_shop_introduce)
	Button saveButton;
	
	private Resources resources;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MainApp.getInstance().addActivity(this);
		
		// Fills the @ViewInject fields from the layout; it must run before the listener setup
		// below, because until then those fields are null.
		ViewUtils.inject(this);
		resources = getResources();
		backButton.setOnClickListener(this);
		titleText.setText(R.string.update_shop_introduce);
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(this);
		resources.getInteger(R.integer.shop_introduce_text_max_length);
		introduceEdit.addTextChangedListener(new UpdateShopIntroduceTextWatcher(this));
		
		ShopInfo shopInfo = (ShopInfo) getIntent().getSerializableExtra("ShopInfo");
		if (shopInfo != null) {
			if (!TextUtils.isEmpty(shopInfo.getShopDesc())) {
				Logger.error(UpdateShopNameActivity.class, "  UpdateShopIntroduceActivity  mShopInfo = " + shopInfo.toString());
				introduceEdit.setText("" + shopInfo.getShopDesc());
				introduceEdit.setSelectAllOnFocus(true);
				// Puts the cursor after the pre-filled text so typing appends. For example, a
				// 12-character description leaves the cursor at index 12, and select-all still
				// applies when the field gains focus later.
				introduceEdit.setSelection(introduceEdit.getText().length());
			}
		}
	}
	
	/**
	 * Only receivers registered with this app's LocalBroadcastManager for this action get the
	 * text. They read it from the "extra_shop_introduce" extra.
	 */
	private void sendIntroduceBroadcast(String mIntroduce) {
		Intent intent = new Intent("com.altavik.main.ACTION_KEY_UPDATE_SHOP_INTRODUCE");
		intent.putExtra("extra_shop_introduce", mIntroduce);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_save_shop_introduce:
			// When offline, nothing is broadcast and the screen stays open with the typed text
			// intact, so the user can press save again.
			if (isNetworkAvailable()) {
				// The description is sent untrimmed, unlike the name screen, so leading and
				// trailing spaces reach the receiver.
				sendIntroduceBroadcast(introduceEdit.getText().toString());
				finish();
			} else {
				onConnectivityChanged(getConnectivityStatus());
			}
			break;

		default:
			break;
		}
	}
	
}
