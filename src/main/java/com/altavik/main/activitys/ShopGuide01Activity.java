/*
 * Shows a guide screen that sets the first-run preference and, when the help text is tapped, opens
 * LoginOrRegActivity through the base class's openActivityAndFinish.
 */
package com.altavik.main.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.util.PrefsManager;

@ContentView(R.layout.shop_set_guide_01_layout)
public class ShopGuide01Activity extends BaseIMEActivity implements View.OnClickListener, AppConstants {
	@ViewInject(R.id.tv_tuitui_helpe)
	private TextView helpText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		setShowNetworkError(false);
		com.lidroid.xutils.ViewUtils.inject(this); 
		
		// The flag is written on every create, not only the first, so repeat visits keep it true.
		PrefsManager.getInstance(this).putBoolean("app_first_run", true);
		
		helpText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tuitui_helpe:
			openActivityAndFinish(LoginOrRegActivity.class);
			break;
		default:
			break;
		}
	}
}
