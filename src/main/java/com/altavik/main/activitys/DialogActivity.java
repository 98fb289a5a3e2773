/*
 * Shows an app-update prompt built from the AppVersionInfo extra in the launching intent.
 * setupDialog finishes at once when the flag is empty and otherwise writes the current and new
 * versions into the message. For flag "2" it removes cancel, close and outside-touch dismissal,
 * and onKeyDown then also swallows the back key. The confirm button opens a store page through an
 * ACTION_VIEW intent, while cancel and close finish the activity.
 */
package com.altavik.main.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.AppVersionInfo;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.util.AppUtils;
import com.altavik.main.view.widget.numberprogressbar.NumberProgressBar;

/**
 * 版本更新提示对话框
 */
@ContentView(R.layout.dialog_activity_main_layout)
public class DialogActivity extends BaseIMEActivity implements View.OnClickListener,AppConstants {

	@ViewInject(R.id.tv_dialog_msg)
    private TextView messageView;

	@ViewInject(R.id.btn_comfirm)
    private Button confirmButton;
	
	@ViewInject(R.id.tv_dialog_cancel)
	private TextView cancelView;
	
	@ViewInject(R.id.iv_cancel)
	private ImageView closeButton;

	@ViewInject(R.id.numberprogress_app_download)
	private NumberProgressBar progressBar;

	private AppVersionInfo versionInfo = null;
	
	private volatile boolean isDownloading = false;

	private String emptyText = "";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.getInstance().addActivity(this);
        // Stays disabled until setupDialog has read the version info, and stays off when no
        // version info was passed.
        setFinishOnTouchOutside(false);
        ViewUtils.inject(this);
        confirmButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setupDialog();
    }

	private void setupDialog() {
		versionInfo = (AppVersionInfo) getIntent().getSerializableExtra("AppVersionInfo");
        if(versionInfo != null ){
        	if(TextUtils.isEmpty(versionInfo.getFlag())){
        		finish();
        	}else{
        		 // For an optional update an outside touch may close the dialog, unless flag "2"
        		 // turns this back off below.
        		 setFinishOnTouchOutside(true);
        		// flag "2": forced update, dialog cannot be dismissed
        		if(TextUtils.equals("2",versionInfo.getFlag())){
        			setFinishOnTouchOutside(false);
        			confirmButton.setText(getResources().getString(R.string.focus_update));
        			cancelView.setVisibility(View.GONE);
        			cancelView.setEnabled(false);
        			closeButton.setVisibility(View.INVISIBLE);
        			closeButton.setEnabled(false);
        		}
        		String msgFormat = getResources().getString(R.string.app_update_version_msg);
        		String version = "";
        		// A missing version, or the text "null", leaves the new version blank in the
        		// message.
        		if(!TextUtils.equals(versionInfo.getNewVersion(),"null")&&!TextUtils.isEmpty(versionInfo.getNewVersion())){
        			version = versionInfo.getNewVersion();
        		}else{
        			version = "";
        		}
				// The format string receives the installed version name first and the new version
				// second.
				String msg = String.format(msgFormat, AppUtils.getVersionName(this),version);
				messageView.setText(msg);
        	}
        }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes a press that starts outside the window, so the base Activity never sees it.
		if(event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, event)){
			return true;
		}else{
			return super.onTouchEvent(event);
		}
	}
	
	/**
	 * @描述：是否超出Activity范围的点击事件
	 * @方法名：isTouchOutside
	 * @param activity
	 * @param event
	 * @return boolean
	 */
	private boolean isTouchOutside(Activity activity,MotionEvent event){
		// Coordinates are relative to the window, and the bounds are widened by the window touch
		// slop; e.g. with width 600 and slop 16, x 610 is inside and x 620 is outside.
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
		final View decorView = activity.getWindow().getDecorView();
		return ( (x<-slop) || (y<-slop) || (x>(decorView.getWidth()+slop)) || (y>(decorView.getHeight()+slop)) );
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed only for flag "2"; without version info, or with any other flag, it
			// gets the default handling.
			if(versionInfo != null) {
				if (TextUtils.equals("2", versionInfo.getFlag())) {
					isHandle = true;
				} else {
					isHandle = super.onKeyDown(keyCode, event);
				}
			}else{
				isHandle = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			isHandle = super.onKeyDown(keyCode, event);
			break;
		}
		return isHandle;
	}

	
	private void openAppStore(){
		Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.altavik.main&g_f=991653");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm does not finish the activity, so the dialog stays open behind the store page.
		case R.id.btn_comfirm:
			openAppStore();
			break;
		case R.id.tv_dialog_cancel:
			finish();
			break;
		case R.id.iv_cancel:
			finish();
			break;
		default:
			break;
		}
	}

}
