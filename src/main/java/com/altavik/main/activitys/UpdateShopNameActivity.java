/*
 * Lets the user edit the shop name and passes the new name back through an in-app broadcast.
 * onCreate injects the views, disables save, attaches a text watcher and pre-fills the field from
 * a ShopInfo sent in the launching intent under "ShopInfo". When the network is available, save
 * broadcasts the trimmed name and closes the screen.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.altavik.main.view.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

/**
 * 更新店铺名字
 *
 */
@ContentView(R.layout.update_shop_name_layout)
public class UpdateShopNameActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {

	@ViewInject(R.id.iv_back)
	private ImageView backButton;

	@ViewInject(R.id.tv_title_content)
	private TextView titleText;

	@ViewInject(R.id.cet_input_new_shop_name)
	private ClearEditText nameEdit;

	@ViewInject(R.id.btn_save_new_shop_name)
	Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);

		ViewUtils.inject(this);

		titleText.setText(R.string.update_shop_name);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		saveButton.setEnabled(false);

		nameEdit.addTextChangedListener(new UpdateShopNameTextWatcher(this));

		ShopInfo shopInfo = (ShopInfo) getIntent().getSerializableExtra("ShopInfo");
		if (shopInfo != null) {
			// Unlike the description screen, this logs whenever a ShopInfo arrives, even one whose
			// name is empty.
			Logger.error(UpdateShopNameActivity.class, "  UpdateShopNameActivity  mShopInfo = " + shopInfo.toString());
			if (!TextUtils.isEmpty(shopInfo.getShopName())) {
				nameEdit.setText("" + shopInfo.getShopName());
				nameEdit.setSelectAllOnFocus(true);
				// Moves the cursor to the end, for example to index 8 for an 8-character name;
				// select-all takes effect when the field next gains focus.
				nameEdit.setSelection(nameEdit.getText().length());
			}
		}
	}

	/**
	 * Receivers registered for this action with this app's LocalBroadcastManager read the name
	 * from "extra_shop_name".
	 */
	private void sendNameBroadcast(String mShopName) {
		Intent intent = new Intent("com.altavik.main.ACTION_KEY_UPDATE_SHOP_NAME");
		intent.putExtra("extra_shop_name", mShopName);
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
		case R.id.btn_save_new_shop_name:
			if (isNetworkAvailable()) {
				// The name is trimmed first, so "  Tea House " is sent as "Tea House", and a name
				// made only of spaces is sent as an empty string.
				sendNameBroadcast(nameEdit.getText().toString().trim());
				finish();
			} else {
				// When offline, nothing is sent and the screen stays open, leaving the base
				// class's connectivity handling to react to the current status.
				onConnectivityChanged(getConnectivityStatus());
			}
			break;

		default:
			break;
		}
	}

}
