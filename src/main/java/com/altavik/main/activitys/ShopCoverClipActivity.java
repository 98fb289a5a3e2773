/*
 * Crops a chosen photo and uploads it as the shop background. readIntentAndLoadImage decodes the
 * file named by the "bitmap_extra_name" extra into the clip view. Pressing save while online runs
 * saveAndUpload, which clips, compresses and writes a fixed cache file and sends it with
 * uploadShopEdit. handleUploadResponse, reached through ResultDataHandler's MSG_UPLOAD_RESULT
 * case, shows the server's text; on success it broadcasts the local file name and closes the
 * screen. A session-expired reply opens a relogin dialog, and the shared AppService.loginPending
 * flag keeps a second dialog from opening.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.bean.UserBean;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.BitmapTransformer;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.clipsquare.ClipRectangleImageView;
import com.altavik.main.view.clipsquare.ClipSquareView;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.dialog.LoadingDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

@ContentView(R.layout.shop_cover_clip_layout)
public class ShopCoverClipActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.tv_title_content)
	private TextView titleText;
	@ViewInject(R.id.tv_shop_bg_set)
	private TextView saveButton;
	
	@ViewInject(R.id.csiv_imageview)
	private ClipRectangleImageView clipImageView;
	@ViewInject(R.id.csv_squareview)
	private ClipSquareView squareView;
	
	/**
	 * Kept in a field so onDestroy can recycle the decoded image.
	 */
	private Bitmap clipBitmap;
	
	private ShopInfo shopInfo = null;
	private UserBean userBean = null; 
	
	static final int MSG_UPLOAD_RESULT = 290;
	static final int MSG_UPLOAD_FAILED = 291;
	
	ResultDataHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		com.lidroid.xutils.ViewUtils.inject(this);
		
		handler = new ResultDataHandler(this);
		
		readIntentAndLoadImage();
		
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		titleText.setText(R.string.set_shop_cover);
	}
	
	private void readIntentAndLoadImage() {
		userBean = (UserBean) getIntent().getSerializableExtra("UserBean");
		shopInfo = (ShopInfo) getIntent().getSerializableExtra("ShopInfo");
		
		String bitmapPath = getIntent().getStringExtra("bitmap_extra_name");
		// The path must be non-empty and point at an existing file. Otherwise the user is told the
		// image was not found and save is disabled, so saveAndUpload cannot run without an image.
		if (!TextUtils.isEmpty(bitmapPath) && CacheFiles.fileExists(bitmapPath)) {
			clipBitmap = BitmapTransformer.decodeBitmap(bitmapPath, 1);
			if (clipBitmap != null) {
				clipImageView.setImageBitmap(clipBitmap);
			}
			
		} else {
			TipsUtils.showToastResId(this, R.string.select_img_not_found, R.drawable.ic_trans_crying_face);
			saveButton.setEnabled(false);
		}
	}
	
	private void saveAndUpload() {
		// A null clip result ends the save with no message.
		Bitmap bitmap = clipImageView.clip();
		if (null != bitmap) {
			Bitmap newBitmap = BitmapTransformer.compressBitmap(bitmap, 200);
			
			// Because the file name is fixed, each save overwrites the previous crop; the same
			// name is broadcast on success.
			CacheFiles.saveBitmap(this, newBitmap, "shop_cover_temp.JPEG");
			
			// Without both extras the crop is still written to cache, but nothing is uploaded.
			if (null != userBean && null != shopInfo) {
				//提交文件
				try {
					// Empty strings fill the unchanged fields. shopAvatar is "" rather than null,
					// so uploadShopEdit's check passes and the request is sent. Any exception,
					// such as failing to attach the file, ends in the not-found toast.
					uploadShopEdit(ShopManageActivity.TYPE_BG, userBean.getUserId(), shopInfo.getShopId(), "", new File(CacheFiles.getCacheDir(this) + "shop_cover_temp.JPEG"), "", "", "", "");
					
				} catch (Exception e) {
					e.printStackTrace();
					TipsUtils.showToastResId(this, R.string.select_img_not_found, R.drawable.ic_trans_crying_face);
				}
			}
		}
	}
	
	private void uploadShopEdit(String type, String userId, String shopId, String shopAvatar, File file, String shopName, String shopDesc, String subdomain, String galleryId) throws Exception {
		// Only a null shopAvatar skips the request; an empty one is sent as it is.
		if (null != shopAvatar) {
			RequestParams params = new RequestParams();
			params.add("userId", userId);
			params.add("shopId", shopId);
			
			params.add("type", type);

			params.add("shopAvatar", shopAvatar);
			
			// The file goes up as a multipart part under the shopBackUrl key, while the other
			// fields are plain form values.
			params.put("shopBackUrl", file, "application/octet-stream");
			
			params.add("shopName", shopName);
			params.add("shopDesc", shopDesc);
			params.add("certStatus", "");
			params.add("subdomain", subdomain);
			params.add("galleryPicId", galleryId);
			
			// The session token is read from the shared AppService field at send time.
			params.add("token", AppService.token);
			params.add("nickName", "");
			
			com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
			client.setConnectTimeout(5 * 1000);
			// The reply goes to ShopCoverUploadJsonHandler, built with this activity.
			client.post(this, "http://app.shopserver.example/shop/setting/edit/v1_1_0", params, new ShopCoverUploadJsonHandler(this));
		}
	}
	
	/**
	 * Sends the same edit request as uploadShopEdit, but with shopBackUrl as a string value
	 * instead of a file and without certStatus. It goes through xUtils, and the reply goes to
	 * ShopCoverUploadCallback.
	 */
	private void submitShopEdit(String type, String userId, String shopId, String shopAvatar, String shopBackUrl, String shopName, String shopDesc, String subdomain, String galleryId) {
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		
		params.d("userId", userId);
		params.d("shopId", shopId);
		
		params.d("type", type);
		
		params.d("shopAvatar", shopAvatar);
		
		params.d("shopBackUrl", shopBackUrl);
		
		params.d("shopName", shopName);
		params.d("shopDesc", shopDesc);
		params.d("subdomain", subdomain);
		params.d("galleryPicId", galleryId);
		
		params.d("token", AppService.token);
		params.d("nickName", "");
		
		HttpUtils client = new HttpUtils(15 * 1000);
		client.send(HttpRequest.HttpMethod.POST, "http://app.shopserver.example/shop/setting/edit/v1_1_0", params, new ShopCoverUploadCallback(this));
	}
	
	private void handleUploadResponse(String response) {
		// Message "ok" with status "1" shows the first item's text with a smiling icon, broadcasts
		// the file name and finishes. "ok" with another status shows the text with a crying icon
		// and stays. "fail" with status "6" asks for relogin, and any other "fail" shows a crying
		// toast. An empty data array shows nothing.
		ResponseResult result = ResponseParser.parseResponseResult(response);
		if (null != result) {
			if (TextUtils.equals("ok", result.getMessage())) {
				JSONArray dataArray = ResponseParser.parseDataArray(response);
				if (null != dataArray && dataArray.length() > 0) {
					List<RespInfo> list = ResponseParser.parseRespInfos(dataArray);
					if (null != list && list.size() > 0) {
						RespInfo info = list.get(0);
						String msg = info.getContent();
						
						int iconId = TextUtils.equals("1", result.getStatus()) ? R.drawable.ic_trans_smilling_face : R.drawable.ic_trans_crying_face;
						
						TipsUtils.showToastWithIcon(this, msg + "", iconId);
						
						if (TextUtils.equals("1", result.getStatus())) {
							broadcastLocalImageUpdate("shop_cover_temp.JPEG");
							
							finish();
						}
					}
				}
				
			} else if (TextUtils.equals("fail", result.getMessage())) {
				JSONArray dataArray = ResponseParser.parseDataArray(response);
				
				if (TextUtils.equals("6", result.getStatus())) {
					//重新登陆给与提示
					if (null != dataArray && dataArray.length() > 0) {
						List<RespInfo> list = ResponseParser.parseRespInfos(dataArray);
						if (null != list && list.size() > 0) {
							RespInfo info = list.get(0);
							String msg = info.getContent();
							
							// While loginPending is set, a later session-expired reply opens no
							// second dialog.
							if (!AppService.loginPending) {
								showReloginDialog(msg);
							}
						}
					}
					
				} else {
					if (null != dataArray && dataArray.length() > 0) {
						List<RespInfo> list = ResponseParser.parseRespInfos(dataArray);
						if (null != list && list.size() > 0) {
							RespInfo info = list.get(0);
							String msg = info.getContent();
							TipsUtils.showToastWithIcon(this, msg + "", R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		}
	}
	
	private void showReloginDialog(String msg) {
		// The flag is set before the dialog is shown, so the guard in handleUploadResponse takes
		// effect at once.
		AppService.loginPending = true;
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleAndIconVisible(false, true);
		dialog.setIconVisible(true);
		dialog.setIcon(R.drawable.ic_red_crying_face);
		dialog.setMessage(msg + "");
		// Neither back nor an outside tap closes the dialog, so the user must choose relogin or
		// exit.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setConfirmText(R.string.re_login);
		dialog.setCancelText(R.string.exit);

		dialog.setOnDialogButtonClickListener(new ShopCoverClipDialogListener(this));
		dialog.show();
	}

	final void sendReloginBroadcast() {
		// A local broadcast reaches only receivers inside this app's process.
		Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	private void broadcastLocalImageUpdate(String fileName) {
		Intent intent = new Intent(".ACTION_KEY_UPDATE_SHOP_BG_LOCAL_IMG");
		// Only the file name is sent, not its directory.
		intent.putExtra("shop_cover_temp", fileName);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override 
	public void onResume() { 
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	} 
	 
	@Override 
	public void onPause() { 
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override 
	protected void onDestroy() { 
		super.onDestroy();  
		
		// Dismissing here keeps a showing dialog from outliving its window. Recycling releases the
		// decoded pixels, and the isRecycled check avoids recycling twice.
		if (null != loadingDialog9) {
			loadingDialog9.dismiss();
		}
		
		if (null != clipBitmap && !clipBitmap.isRecycled()) {
			clipBitmap.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_shop_bg_set:
			// Offline, nothing is clipped or written, and the status goes to the base class's
			// connectivity handler.
			if (isNetworkAvailable()) {
				saveAndUpload();
				
			} else {
				onConnectivityChanged(getConnectivityStatus());
			}
			break;
		default:
			break;
		}
	}
	
	LoadingDialog loadingDialog9;
	
	static class ResultDataHandler extends Handler {
		/**
		 * The weak reference lets a closed activity be collected, and messages that arrive after
		 * that are dropped.
		 */
		WeakReference<ShopCoverClipActivity> activityWeakReference;
		public ResultDataHandler(ShopCoverClipActivity activity) {
			this.activityWeakReference = new WeakReference<ShopCoverClipActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			ShopCoverClipActivity activity = activityWeakReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case MSG_UPLOAD_RESULT:	// msg.obj 为服务器返回的原始字符串
				activity.handleUploadResponse((String) msg.obj);
				break; 
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
