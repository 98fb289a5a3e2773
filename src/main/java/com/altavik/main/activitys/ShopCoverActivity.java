/*
 * Lets the user choose a shop cover image from a gallery loaded from the server, from the device's
 * photo library or from the camera. onCreate reads the UserBean and ShopInfo extras, wires the
 * grid and buttons, and posts a gallery list request. handleListResponse fills coverList, which
 * GridAdapter draws; it is reached through ResultDataHandler's MSG_LOAD_LIST case. Tapping a grid
 * item goes through applyCover, which broadcasts the chosen ShopCover and closes the screen when
 * online. A picked or captured photo arrives in onActivityResult and is passed by file path, with
 * the shop and user extras, to ShopCoverClipActivity for cropping.
 */
package com.altavik.main.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.bean.ShopCover;
import com.altavik.main.bean.ShopInfo;
import com.altavik.main.bean.UserBean;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.listener.ListConstants;
import com.altavik.main.util.BitmapTransformer;
import com.altavik.main.util.CacheFiles;
import com.altavik.main.util.ImageLoaderManager;
import com.altavik.main.util.PhotoPicker;
import com.altavik.main.util.PrefsManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@ContentView(R.layout.shop_cover_set_layout)
public class ShopCoverActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants, ListConstants {
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.tv_title_content)
	private TextView titleText;
	@ViewInject(R.id.rl_open_local_imgs_lib)
	private RelativeLayout localImgsButton;
	@ViewInject(R.id.rl_open_camera)
	private RelativeLayout cameraButton;
	@ViewInject(R.id.pgv_net_imgs_lib)
	private PullToRefreshGridView galleryGrid;
	private GridView gridView;
	@ViewInject(R.id.progressloadingBar)
	ProgressBar loadingBar;
	private GridAdapter galleryAdapter;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	private static final int REQUEST_PICK_IMAGE = 100;	//打开系统相册的请求码
	private static final int REQUEST_CAPTURE_IMAGE = 101;	//启动系统相机的请求码
	private PrefsManager prefs;
	
	/**
	 * Backing list for GridAdapter; handleListResponse either replaces it or appends to it, and
	 * the adapter must be notified after each change.
	 */
	List<ShopCover> coverList = new ArrayList<ShopCover>();
	
	private int[] defaultBgIds = new int[] { R.drawable.shop_bg_01,
			R.drawable.shop_bg_02,
			R.drawable.shop_bg_03,
			R.drawable.shop_bg_04,
			R.drawable.shop_bg_05,
			R.drawable.shop_bg_06,
			R.drawable.shop_bg_07, 
			R.drawable.shop_bg_08
			};
	
	static final int MSG_LOAD_LIST = 230;
	static final int MSG_LOAD_LIST_FAILED = 231;
	
	private ShopInfo shopInfo = null;
	private UserBean userBean = null; 
	
	// Entry point for the grid item click listener
	static void onCoverSelected(ShopCoverActivity activity, ShopCover cover) {
		// Forwards to applyCover, which ignores a null cover.
		activity.applyCover(cover);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApp.getInstance().addActivity(this);
		// Injection must run before any @ViewInject field is touched, since until then those
		// fields are null.
		com.lidroid.xutils.ViewUtils.inject(this);

		inflater = getLayoutInflater();
		imageLoader = ImageLoaderManager.getInstance(this).initImageLoader();
		prefs = PrefsManager.getInstance(this);
		
		// Either extra may be missing; loadGalleryList then sends no request and the grid stays
		// empty, and the clip screen receives the same nulls.
		userBean = (UserBean) getIntent().getSerializableExtra("UserBean");
		shopInfo = (ShopInfo) getIntent().getSerializableExtra("ShopInfo");
		
		// The pull-to-refresh widget wraps a plain GridView, and the item click listener is set on
		// that inner view.
		gridView = galleryGrid.getRefreshableView();
		
		// Pull gestures are off, so the list is loaded only by the call at the end of onCreate.
		galleryGrid.setMode(PullToRefreshBase.Mode.DISABLED);
		backButton.setOnClickListener(this);
		titleText.setText(R.string.set_shop_cover);
		localImgsButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		gridView.setOnItemClickListener(new ShopCoverItemClickListener(this));
		
		// The adapter is attached before the request is sent, so a later notifyDataSetChanged has
		// a grid to refresh.
		galleryAdapter = new GridAdapter();
		galleryGrid.setAdapter(galleryAdapter);
		
		loadGalleryList();
	}
	
	void applyCover(ShopCover cover) {
		if (null != cover) {
			// Offline, the cover is not sent and the screen stays open; the current status goes to
			// the base class's connectivity handler instead.
			if (isNetworkAvailable()) {
				// Local broadcast, so only receivers in this app's process get the chosen cover,
				// and finishing right after closes the picker.
				Intent intent = new Intent(".ACTION_KEY_UPDATE_SHOP_BG_IMG_URL");
				intent.putExtra("ShopCover", cover);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				finish();
				
			} else {
				onConnectivityChanged(getConnectivityStatus());
			}
		}
	}
	
	private void loadGalleryList() {
		// A new handler is created for each load, holding this activity only weakly.
		resultHandler = new ResultDataHandler(this);
		
		if (null != userBean && null != shopInfo) {
		RequestParams params = new RequestParams();
		// Null ids are sent as empty strings, so each parameter gets a non-null value.
		params.d("userId", userBean.getUserId() != null ? userBean.getUserId()
				: "");
		params.d("shopId", shopInfo.getShopId() != null ? shopInfo
				.getShopId() : "");
		httpClient.send(HttpRequest.HttpMethod.POST, "http://app.shopserver.example/shop/galley/list", params,
				new ShopCoverRequestCallback(this));
		}
	}
	
	private void handleListResponse(String response) {

		// Each nested check stops silently: a null result, a message other than "ok", an empty
		// data array or an empty parsed list leaves coverList and the grid unchanged.
		ResponseResult result = ResponseParser.parseResponseResult(response);
		if (null != result) {
			if (TextUtils.equals("ok", result.getMessage())) {
				JSONArray dataArray = ResponseParser.parseDataArray(response);
				if (null != dataArray && dataArray.length() > 0) {
					List<ShopCover> list = ResponseParser.parseShopCovers(dataArray);
					if (null != list && list.size() > 0) {
						// loadType picks the merge. With "loadDataType_init", a response of 3
						// covers replaces the list, so the grid shows 3. With
						// "loadDataType_loadmore", the 3 are added after the current ones, so 8
						// become 11. Any other value changes nothing.
						if (TextUtils.equals(loadType, "loadDataType_init")) {
							coverList = list;
							galleryAdapter.notifyDataSetChanged();
							
						} else if (TextUtils.equals(loadType, "loadDataType_loadmore")) {
							coverList.addAll(list);
							galleryAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	/**
	 * Starts in the initial-load mode that handleListResponse checks.
	 */
	String loadType = "loadDataType_init";
	private HttpUtils httpClient = new HttpUtils(5000);
	ResultDataHandler resultHandler;
	
	static class ResultDataHandler extends Handler {
		/**
		 * The weak reference lets a finished activity be collected while messages are still
		 * queued, and such messages are then dropped.
		 */
		WeakReference<ShopCoverActivity> activityWeakReference;
		public ResultDataHandler(ShopCoverActivity activity) {
			this.activityWeakReference = new WeakReference<ShopCoverActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			ShopCoverActivity activity = activityWeakReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case MSG_LOAD_LIST:	// msg.obj 为服务器返回的原始字符串
				activity.handleListResponse((String) msg.obj);
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_open_local_imgs_lib:
			openGallery();
			break;
		case R.id.rl_open_camera:
			openCamera();
			break;
		default:
			break;
		}
	}
	
	private void openGallery() {
		PhotoPicker.pickImage(this, REQUEST_PICK_IMAGE);
	}
	
	private String cameraTempName = null; 
	
	private void openCamera() {
		// The timestamp prefix gives each capture its own name; for example, 12345 gives
		// "12345camera_temp.jpg". The name is kept in a field so onActivityResult can find the
		// file.
		cameraTempName = System.currentTimeMillis() + "camera_temp.jpg";
		
		File dir = new File(CacheFiles.getCacheDir(this));
		// The cache folder is created if it is missing, so the camera has a place to write the
		// file.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		PhotoPicker.captureImage(this, REQUEST_CAPTURE_IMAGE, new File(dir, cameraTempName));
	}
	 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	//跳转到剪切页面
	private void openClipActivity(String bitmapPath) {
		// An empty path opens nothing; either way this activity stays on the stack under the clip
		// screen.
		if (!TextUtils.isEmpty(bitmapPath)) {
			Intent intent = new Intent(this, ShopCoverClipActivity.class);
			intent.putExtra("bitmap_extra_name", bitmapPath);
			// The clip screen needs both extras to upload; without them it saves the crop but
			// sends nothing.
			intent.putExtra("ShopInfo", shopInfo);
			intent.putExtra("UserBean", userBean);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == RESULT_OK) {
			// Rebuilds the capture path from the storage root, a fixed cache subfolder and the
			// saved temp name; the clip screen opens only if that file exists.
			File file = new File(CacheFiles.getStorageRoot(this)
					+ "/com.tuituigou.main/cache/" + cameraTempName);
			if (file.exists()) {
				openClipActivity(file.getAbsolutePath());
			}
		} else if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK
				&& data != null) { 
			String bitmapPath = null;
			// The library returns a Uri, which is turned into a file path because the clip screen
			// reads a path extra.
			Uri uri = data.getData(); 
			try {
				bitmapPath = BitmapTransformer.getPathFromUri((Context) this, uri);
				if (!TextUtils.isEmpty(bitmapPath)) {
					// 传递图片路径到剪切页
					openClipActivity(bitmapPath);
				}
			} catch (Exception e) {
				// A failed Uri conversion is only logged, and the user stays on this screen with
				// no message.
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return coverList.size();
		}

		@Override
		public Object getItem(int position) {
			return coverList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they do not stay the same when the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused: a new row is inflated and its child views cached in a ViewHolder
			// tag only when no recycled view is offered.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.shop_cover_imgs_item, null);
				holder.image = (RoundedImageView) convertView
						.findViewById(R.id.riv_shop_cover_img);
				holder.urlText = (TextView) convertView
						.findViewById(R.id.tv_shop_cover_img_url);

				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			ShopCover cover = coverList.get(position);
			if (null != cover) {
				// The relative picUrl is appended to the image host string, and an empty url skips
				// loading.
				if (!TextUtils.isEmpty(cover.getPicUrl())) {
					imageLoader.displayImage("http://img.shopserver.example"
							+ cover.getPicUrl(), holder.image);
				}
				
				// Concatenating with "" keeps setText from getting null, so a null url shows as
				// the text "null".
				holder.urlText.setText(cover.getPicUrl() + "");
			}
			return convertView;
		}
		
		class ViewHolder {
			RoundedImageView image;
			TextView urlText;
		}
	}
	
	@Override 
	public void onResume() { 
		super.onResume();
		// Resume and pause are both reported to the analytics agent, and each call pairs with the
		// other.
		com.umeng.analytics.MobclickAgent.onResume(this);  
	} 
	 
	@Override 
	public void onPause() { 
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this); 
	}
}
