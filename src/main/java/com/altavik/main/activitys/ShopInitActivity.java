/*
 * Runs a multi-page shop setup screen: a ViewFlipper holds the pages, the next button is enabled
 * only when the trimmed shop name is non-empty, and back steps to the previous page or returns to
 * login. Tapping the avatar opens a sheet offering the photo album or the camera. Either result is
 * resolved to a file path and handed to ClipSquareImageActivity together with the shop info,
 * current user and shop name. A local broadcast receiver, registered in onCreate and unregistered
 * in onDestroy, feeds avatar updates back. Finishing sends the user to the main screen or the
 * deposit page according to the user's pay flag.
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainActivity;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.services.AppService;
import com.altavik.main.util.BitmapTransformer;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.Logger;
import com.altavik.main.util.PhotoPicker;
import com.altavik.main.util.PrefsManager;
import com.altavik.main.view.widget.ActionSheetDialog;
import com.altavik.main.view.widget.ClearEditText;

import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * 创建店铺
 */
@ContentView(R.layout.shop_init_layout)
public class ShopInitActivity extends BaseIMEActivity implements OnClickListener, AppConstants {
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.tv_jump_main)
	private TextView jumpMainText;

	@ViewInject(R.id.iv_arrow_bottom)
	private ImageView arrowBottom;

	@ViewInject(R.id.iv_default_avatar)
	CircleImageView defaultAvatar;
	@ViewInject(R.id.tv_open_shop)
	private TextView openShopText;

	// 页面容器
	@ViewInject(R.id.vf_page_container)
	private ViewFlipper pageContainer;

	@ViewInject(R.id.cet_shop_name)
	ClearEditText shopNameInput;
	@ViewInject(R.id.tv_next)
	TextView nextText;

	@ViewInject(R.id.iv_top_img)
	private ImageView topImage;

	/**
	 * Recycled in onDestroy when non-null, so it must not be shown anywhere after the activity is
	 * destroyed.
	 */
	Bitmap avatarBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);

		// Must run before any listener setup below, because the injected view fields are null
		// until this call.
		ViewUtils.inject(this);

		backButton.setOnClickListener(this);
		jumpMainText.setOnClickListener(this);
		nextText.setOnClickListener(this);
		defaultAvatar.setOnClickListener(this);
		openShopText.setOnClickListener(this);
		shopNameInput.addTextChangedListener(shopNameWatcher);
		// Sets the initial enabled state from any text already in the field, since the watcher
		// only reacts to later edits.
		nextText.setEnabled(!TextUtils.isEmpty(shopNameInput.getText().toString().trim()));
		// Stores a shop_init flag of true as soon as this screen is created, before any setup step
		// is finished.
		PrefsManager.getInstance(this).putBoolean("shop_init", true);

		startArrowAnimation();

		registerAvatarReceiver();

		setShowNetworkError(false);

		if (AppService.currentUser != null) {
			shopNameInput.setText("" + AppService.currentUser.getNickName());
		}
	}

	private void registerAvatarReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Only this one action is listened for, and LocalBroadcastManager limits delivery to
		// broadcasts sent inside this app.
		intentFilter.addAction(".ACTION_KEY_UPDATE_SHOP_AVATAR_LOCAL_IMG");
		LocalBroadcastManager.getInstance(this).registerReceiver(avatarUpdateReceiver, intentFilter);
	}

	/**
	 * Created as a field initializer, so it already exists when onCreate registers it and when
	 * onDestroy unregisters it.
	 */
	private BroadcastReceiver avatarUpdateReceiver = new ShopInitAvatarReceiver(this);

	/**
	 * A null bitmap is ignored and leaves the current image in place; otherwise the size is logged
	 * before the bitmap is set.
	 */
	void setAvatarBitmap(Bitmap bitmap, CircleImageView circleImageView) {
		if (bitmap != null) {
			Logger.error(ShopInitActivity.class, " setImageBitmapFromUpdate() w = " + bitmap.getWidth() + "   >>> h = " + bitmap.getHeight());
			circleImageView.setImageBitmap(bitmap);
		}
	}

	private void startArrowAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_top_bottom_repeat);
		arrowBottom.startAnimation(animation);
	}

	/**
	 * On a page after the first, back steps one page back; on the first page, or with no pages, it
	 * opens LoginActivity and finishes this screen.
	 */
	private void goBack() {
		if (pageContainer.getChildCount() > 0 && pageContainer.getDisplayedChild() > 0) {
			pageContainer.showPrevious();
		} else {
			openActivityAndFinish(LoginActivity.class);
		}
	}

	/**
	 * The empty-container check keeps showNext from being called when there is no page to move to.
	 */
	private void showNextPage() {
		if (pageContainer.getChildCount() > 0) {
			pageContainer.showNext();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Switches the header to the completed image, hides the bouncing arrow and shows the open-shop
	 * button that leads to enterMainOrPay.
	 */
	final void showCompletedState() {
		topImage.setImageResource(R.drawable.ic_top_shop_init_completed);
		arrowBottom.setVisibility(View.GONE);
		openShopText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				goBack();
				break;

			case R.id.tv_jump_main:
				enterMainOrPay();
				break;
			case R.id.tv_next:
				showNextPage();
				break;

			case R.id.iv_default_avatar:
				showAvatarChooser();
				break;

			case R.id.tv_open_shop:
				enterMainOrPay();
				break;
		}
	}

	/**
	 * 完成后，跳转到主页或者交纳保证金页
	 */
	private void enterMainOrPay() {
		// A missing user gives a null flag. Only "1" and "0" lead anywhere, so any other value, or
		// null, leaves the user on this screen.
		String payFlag = AppService.currentUser != null ? AppService.currentUser.getPayFlag() : null;
		if (TextUtils.equals("1", payFlag)) {
			openActivityAndFinish(MainActivity.class);
		} else if (TextUtils.equals("0", payFlag)) {
			//未缴纳保证金,跳转缴纳
			openActivityAndFinish(PayDepositActivity.class);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The hardware back key is always consumed and routed through goBack, so it moves
			// between pages instead of simply closing the activity.
			case KeyEvent.KEYCODE_BACK:
				goBack();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startClipActivity(String orgImgPath) {
		// An empty path starts nothing. Otherwise the clip screen gets the image path plus the
		// shop info, current user and trimmed shop name.
		if (!TextUtils.isEmpty(orgImgPath)) {
			Intent intent = new Intent(this, ClipSquareImageActivity.class);
			intent.putExtra("bitmap_extra_name", orgImgPath);
			intent.putExtra("ShopInfo", AppService.shopInfo);
			intent.putExtra("UserBean", AppService.currentUser);
			intent.putExtra("shopName", shopNameInput.getText().toString().trim());
			startActivity(intent);
		}
	}

	private TextWatcher shopNameWatcher = new ShopNameWatcher(this);

	private String cameraTempFileName = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 101 is the camera request from openCamera; the capture is clipped only if the temp
		// file named in cameraTempFileName exists.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			File tmpFile = new File(CacheFiles.getCacheDir(this) + cameraTempFileName);
			if (tmpFile.exists()) {
				startClipActivity(tmpFile.getAbsolutePath());
			}

		} else if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			// Code 100 is the album request from openAlbum; the returned content Uri is turned
			// into a file path before clipping.
			Uri originalUri = data.getData();
			try {

                /*******************************************************************************
                 * 开启剪裁头像页面
                 ******************************************************************************/
				String tempStr = BitmapTransformer.getPathFromUri((Context) this, originalUri);
				if (!TextUtils.isEmpty(tempStr)) {
					startClipActivity(tempStr);
				}
			} catch (Exception e) {
				// Any failure while resolving the path is only printed, so the user stays on this
				// screen with the avatar unchanged.
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showAvatarChooser() {
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();
		actionSheetDialog.setCancelable(true);
		actionSheetDialog.setCanceledOnTouchOutside(true);
		actionSheetDialog.setCancelText(R.string.cancel_take_photo);
		// The first sheet item carries the album label and the second the camera label; each
		// listener gets this activity.
		actionSheetDialog.addSheetItem(getResources().getString(R.string.img_library), ActionSheetDialog.SheetItemColor.BrightGray, new ShopInitFirstSheetListener(this));
		actionSheetDialog.addSheetItem(getResources().getString(R.string.camera_take), ActionSheetDialog.SheetItemColor.BrightGray, new ShopInitSecondSheetListener(this));
		actionSheetDialog.show();
	}

	final void openAlbum() {
		PhotoPicker.pickImage(this, 100);
	}

	final void openCamera() {
		// The timestamped name is kept in a field because onActivityResult needs it to find the
		// captured file.
		cameraTempFileName = System.currentTimeMillis() + "camera_temp.jpg";

		File cacheDir = new File(CacheFiles.getCacheDir(this));
		// Creates the cache folder if needed so the camera has somewhere to write the output file.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		PhotoPicker.captureImage(this, 101, new File(cacheDir, cameraTempFileName));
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
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate so the broadcast manager stops delivering to
		// this destroyed activity.
		if (avatarUpdateReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(avatarUpdateReceiver);
		}

		if (avatarBitmap != null) {
			avatarBitmap.recycle();
		}

		System.gc();
	}
}
