/*
 * Shows one goods item passed in through the launching Intent and lets the user either shelve it
 * in their shop or edit its listing, with the mode chosen by the "extra_title_text" extra. A
 * commission typed by the user is clamped to the item's minimum and maximum brokerage, stored in
 * the shared brokerage field, and added to the item's sell price to preview the final price. The
 * right-hand title action posts a form request built from AppService's user, shop and token.
 * ResultDataHandler routes result strings to handleShelvesResult or handleAddResult, which toast
 * the server text, may close the screen or broadcast the updated item, and on status "6" open a
 * single re-login dialog. A one-time guide overlay and a highlight guide can cover the screen and
 * block the back key until dismissed.
 */
package com.altavik.main.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.altavik.main.MainActivity;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.GoodsInfo;
import com.altavik.main.bean.GoodsShelvesResult;
import com.altavik.main.bean.MessageBean;
import com.altavik.main.bean.RespInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.ImageLoaderManager;
import com.altavik.main.util.Logger;
import com.altavik.main.util.PrefsManager;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.dialog.LoadingDialog;
import com.altavik.main.view.widget.ClearEditText;
import com.altavik.main.view.widget.guide.GuideOverlay;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

@ContentView(R.layout.goods_shelves_layout)
public class GoodsShelvesActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants{

	@ViewInject(R.id.rl_main)
	private RelativeLayout rootLayout;
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	
	LoadingDialog loadingDialog5;
	ResultDataHandler resultHandler;
	
	@ViewInject(R.id.tv_goods_name)
	private TextView goodsNameView;
	@ViewInject(R.id.tv_goods_sale_num)
	private TextView goodsSaleNumView;
	@ViewInject(R.id.tv_goods_desc)
	private TextView goodsDescView;
	@ViewInject(R.id.tv_cost_price)
	private TextView costPriceView;
	@ViewInject(R.id.tv_commission_price_scope)
	private TextView commissionScopeView;
	@ViewInject(R.id.cet_input_commision_price)
	ClearEditText commissionInput;
	@ViewInject(R.id.tv_sell_price)
	private TextView sellPriceView;
	@ViewInject(R.id.et_set_tuitui_goods_reason)
	private EditText reasonInput;
	@ViewInject(R.id.btn_goods_shelves_shop)
	private Button shopButton;
	private ImageLoader imageLoader;
	
	@ViewInject(R.id.tv_title_content)
	private TextView titleView;
	@ViewInject(R.id.tv_right_action)
	private TextView rightActionView;
	
	@ViewInject(R.id.iv_hightlight)
	private ImageView highlightView;
	
	/**
	 * Operating mode, either "add_goods" (the default when the title extra is missing or
	 * unrecognised) or "shop_goods_edit"; onClick and loadIntentData branch on it.
	 */
	private String actionType = "add_goods";
	
	@ViewInject(R.id.riv_goods_pic)
	private RoundedImageView goodsPicView;
	
	static final int MSG_SHELVES_RESULT = 0xa0;
	static final int MSG_SHELVES_FAILED = 0xa1;
	static final int MSG_COMMON_RESULT = 0xaa;
	static final int MSG_EDIT_FAILED = 0xab;

	/**
	 * Item shown and submitted; most price methods dereference it without a null check, so they
	 * must only run after loadIntentData found the "GoodsInfo" extra.
	 */
	GoodsInfo goodsInfo = null;
	private MessageBean messageBean = null;
	/**
	 * Commission currently in effect, shared by updateCommissionPrice, submitShelves, submitEdit
	 * and handleShelvesResult; submitEdit sends it as-is instead of re-reading the input box.
	 */
	private float brokerage = 0f;

	private GuideOverlay guideOverlay = null;
	/**
	 * Single HttpUtils instance used for both the shelve request and the edit request.
	 */
	private HttpUtils httpHelper = new HttpUtils(5000);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainApp.getInstance().addActivity(this);
		
		// Injection has to run before any @ViewInject field is touched below, otherwise those
		// fields are still null.
		ViewUtils.inject(this);

		// The image loader must exist before loadIntentData, which uses it to show the item
		// picture.
		imageLoader = ImageLoaderManager.getInstance(this).initImageLoader();
		resultHandler = new ResultDataHandler(this);

		backButton.setOnClickListener(this);
		
		rightActionView.setVisibility(View.VISIBLE);
		rightActionView.setOnClickListener(this);
		
		shopButton.setOnClickListener(this);
		loadIntentData();
		
		commissionInput.addTextChangedListener(new GoodsShelvesBrokerageWatcher(GoodsShelvesActivity.this));
        commissionInput.setOnClearListener(new GoodsShelvesSearchListener(GoodsShelvesActivity.this));
		
		// The first-visit guide is only considered when the application reports getLoggedOut();
		// showGuideOverlay itself also checks its preference flag.
		if(MainApp.getInstance().getLoggedOut()){
			showGuideOverlay(GoodsShelvesActivity.this, R.id.rl_main, "has_goods_shelves", R.drawable.img_func_tour_induc_goods_shelves);
		}
	}
	
	/**
	 * Clamps the entered commission into the item's range, stores it in brokerage and shows sell
	 * price plus commission; any argument that FormatUtils.isNumeric rejects counts as 0.
	 */
	void updateCommissionPrice(String lowerBrokrage, String upperBrokrage, String inputBrokrage){
		float costPrice = 0f;
		if(FormatUtils.isNumeric(goodsInfo.getSellPrice())){
			costPrice = FormatUtils.parseFloatOrZero(goodsInfo.getSellPrice());
		}
		
		float lower = 0f;
		if(FormatUtils.isNumeric(lowerBrokrage)){
			lower = FormatUtils.parseFloatOrZero(lowerBrokrage);
		}
		
		float upper = 0f;
		if(FormatUtils.isNumeric(upperBrokrage)){
			upper = FormatUtils.parseFloatOrZero(upperBrokrage);
		}
		
		float input = 0f;
		if(FormatUtils.isNumeric(inputBrokrage)){
			input = FormatUtils.parseFloatOrZero(inputBrokrage);
		}
		
		// keep the entered commission within [lower, upper]
		if(input >= upper){
			// The three checks run in order and the last matching one wins; when input equals both
			// bounds, all three assign the same value.
			brokerage = upper;
		}
		
		if(input <= lower){
			brokerage = lower;
		}
		
		if(input >= lower && input <= upper){
			brokerage = input;
		}
		
		// Example: sell price "20", range "1" to "5", input "8" gives brokerage 5 and shows 25;
		// input "0.5" gives brokerage 1 and shows 21.
		float sellPrice = costPrice + brokerage;
		String price = String.format(getResources().getString(R.string.price_comm), sellPrice);
		sellPriceView.setText("" + price);
	}
	
	/**
	 * Adds a full-screen image over the target view's FrameLayout parent the first time prefKey is
	 * unset; the dismiss listener receives the container, image, preferences and key.
	 */
	private void showGuideOverlay(Activity activity, int targetViewId, String prefKey, int drawable){
		PrefsManager prefsManager = PrefsManager.getInstance(activity);
      View decorView = activity.getWindow().getDecorView();
      View targetView = decorView.findViewById(targetViewId);
      
      // Nothing is shown if the target view is missing from this window or the preference flag for
      // this key is already true.
      if(targetView == null || prefsManager.getBoolean(prefKey)){
      	return;
      }
      
      ViewParent parent = targetView.getParent();
      // The overlay is only attached when the parent is a FrameLayout, so it can stack on top; any
      // other parent type means no overlay.
      if(parent instanceof FrameLayout){
      	FrameLayout parentContainer = (FrameLayout) parent;
      	
      	ImageView overlayIcon = new ImageView(activity);
      	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
      	overlayIcon.setBackgroundResource(R.drawable.ic_func_tour_bg);
      	overlayIcon.setLayoutParams(lp);
      	overlayIcon.setScaleType(ImageView.ScaleType.FIT_XY);
      	overlayIcon.setImageResource(drawable);
      	overlayIcon.setOnClickListener(new GuideDismissClickListener(this, parentContainer, overlayIcon, prefsManager, prefKey));
      	// Added last, so it is drawn above the target view and receives its touches.
      	parentContainer.addView(overlayIcon);
      }
	}
	
	/**
	 * Disables the back button and shows the highlight view, then displays a guide pointing at the
	 * right-hand action; setBackground needs the API level named on the annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void showGuide() {
    	backButton.setEnabled(false);
    	highlightView.setBackground(new BitmapDrawable());
    	highlightView.setOnClickListener(new EmptyShelvesClickListener(this));
    	highlightView.setVisibility(View.VISIBLE);
    	
    	// The overlay is built once and reused if showGuide runs again before hideGuide clears it.
    	if(guideOverlay == null){
		    	guideOverlay = new GuideOverlay(this).setOutsideDismiss(false).setRootView(findViewById(R.id.rl_main))
		    			.addHighlightView(findViewById(R.id.tv_right_action), R.layout.shop_right_share_app_intr, 
		    			new ShelvesPositionListener(GoodsShelvesActivity.this));
        }
        
        guideOverlay.show();
        
        // The tip layout may be null, and each image inside it is checked separately before it is
        // changed.
        View layout = guideOverlay.getTipLayout();
        if(layout != null){
        	ImageView  tipView = (ImageView) layout.findViewById(R.id.iv_tip);
        	if(tipView != null)
        		tipView.setImageResource(R.drawable.ic_add_goods_shelves_right);
        	ImageView  shareView = (ImageView) layout.findViewById(R.id.iv_shop_intr_share_right);
			if(shareView != null)
				shareView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_shop_right_share_intr));
        }
    }
    
    /**
     * Records the "has_shop_guide_04" flag so onClick skips this next time, restores the back
     * button and removes the guide.
     */
    private void hideGuide() {
    	PrefsManager.getInstance(GoodsShelvesActivity.this).putBoolean("has_shop_guide_04", true);
    	backButton.setEnabled(true);
    	highlightView.setVisibility(View.GONE);
    	if(guideOverlay != null){
    		guideOverlay.dismiss();
    		// Clearing the field matters: onKeyDown and handleShelvesResult both treat a non-null
    		// guideOverlay as "guide still showing".
    		guideOverlay = null;
    	}
    }
	
	/**
	 * Reads the launching Intent: the title extra picks the mode and labels, "GoodsInfo" fills the
	 * item views and starting commission, and "MessageBean" fills a subset of the same views.
	 */
	private void loadIntentData(){
		String title = getIntent().getStringExtra("extra_title_text");
		if(!TextUtils.isEmpty(title)){
			if(TextUtils.equals(title, "edit_goods")){
				actionType = "shop_goods_edit";
				titleView.setText(R.string.edit_goods);
				rightActionView.setText(R.string.save);
			}else if(TextUtils.equals(title, "shelve_goods")){
				actionType = "add_goods";
				titleView.setText(R.string.goods_shelves);
				rightActionView.setText(R.string.shelves_goods);
			}
		}
		
		// The item's own brokerage wins over its max brokerage; a value that is present but not
		// numeric leaves brokerage at 0 and does not fall through to the max.
		goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("GoodsInfo");
		if(goodsInfo != null){
			Logger.error(GoodsShelvesActivity.class, " >>> 传过来的 mGoodsInfo = " + goodsInfo);
			this.imageLoader.displayImage("http://img.shop.example" + goodsInfo.getPicUrl(), goodsPicView);
			goodsNameView.setText("" + goodsInfo.getName());
			goodsDescView.setText("" + goodsInfo.getOneWord());
			reasonInput.setText("" + goodsInfo.getOneWord());
			goodsSaleNumView.setText("" + goodsInfo.getDistributeNum());
			String price = String.format(getResources().getString(R.string.price_comm), goodsInfo.getSellPrice());
			costPriceView.setText("" + price);
			if(!FormatUtils.isNullOrEmptyOrNullLiteral(goodsInfo.getBrokerage())){
				if(FormatUtils.isNumeric(goodsInfo.getBrokerage())){
					brokerage = FormatUtils.parseFloatOrZero(goodsInfo.getBrokerage());
				}
			}else if(!FormatUtils.isNullOrEmptyOrNullLiteral(goodsInfo.getMaxBrokerage())){
				if(FormatUtils.isNumeric(goodsInfo.getMaxBrokerage())){
					brokerage = FormatUtils.parseFloatOrZero(goodsInfo.getMaxBrokerage());
				}
			}
			
			// The hint carries the current brokerage string, which submitShelves uses as its
			// fallback when the input box is empty.
			commissionInput.setHint("" + goodsInfo.getBrokerage());
			String commission = String.format(getResources().getString(R.string.commission_scope), goodsInfo.getMinBrokerage(), goodsInfo.getMaxBrokerage());
			commissionScopeView.setText("" + commission);
			// Edit mode previews the existing commission clamped to the range; add mode previews
			// the price with the maximum commission.
			if(TextUtils.equals(actionType, "shop_goods_edit")){
				updateCommissionPrice(goodsInfo.getMinBrokerage(), goodsInfo.getMaxBrokerage(), goodsInfo.getBrokerage());
			}else if(TextUtils.equals(actionType, "add_goods")){
				sellPriceView.setText("" + buildPriceText());
			}
		}
		
		// Applied after goodsInfo, so when both extras are present these fields overwrite the ones
		// set above; the price is shown unformatted here.
		messageBean = (MessageBean) getIntent().getSerializableExtra("MessageBean");
		if(messageBean != null){
			this.imageLoader.displayImage("http://img.shop.example" + messageBean.getPicUrl(), goodsPicView);
			goodsNameView.setText(messageBean.getName());
			goodsSaleNumView.setText("" + messageBean.getDistributeNum());
			costPriceView.setText("" + messageBean.getSellPrice());
			reasonInput.setText("" + messageBean.getOneWord());
		}
	}
	
	/**
	 * Preview price for a new listing: sell price plus max brokerage, with non-numeric values as
	 * 0. Example: "20" and "5" format 25 with the price_comm string.
	 */
	final String buildPriceText() {
		String text = "";
		String orignalPrice = getResources().getString(R.string.price_comm);
		float costPrice = 0f;
		if(FormatUtils.isNumeric(goodsInfo.getSellPrice())){
			costPrice = FormatUtils.parseFloatOrZero(goodsInfo.getSellPrice());
		}
		float comm = 0f;
		if(FormatUtils.isNumeric(goodsInfo.getMaxBrokerage())){
			comm = FormatUtils.parseFloatOrZero(goodsInfo.getMaxBrokerage());
		}
		
		float sellPrice = costPrice + comm;
		text = String.format(orignalPrice, sellPrice);
		
		return text;
	}
	
	/**
	 * 商品上架
	 */
	private void submitShelves() {
		// Silently does nothing without an item or without user, shop and token in AppService,
		// since the request needs all of them.
		if(goodsInfo == null && messageBean == null)
			return;

		if(AppService.currentUser == null || AppService.shopInfo == null
				|| TextUtils.isEmpty(AppService.token)){
			return;
		}
		
		String reason = reasonInput.getText().toString();
		// Commission priority: numeric typed text first, then a numeric hint, otherwise the max
		// brokerage. Typed text out of the item's range is sent clamped; the chosen string is also
		// stored in brokerage.
		String comm = goodsInfo != null ? goodsInfo.getMaxBrokerage() : "";
		if(!FormatUtils.isNullOrEmptyOrNullLiteral(commissionInput.getText().toString())){
			if(FormatUtils.isNumeric(commissionInput.getText().toString())){
				comm = commissionInput.getText().toString();
				if(goodsInfo != null){
					updateCommissionPrice(goodsInfo.getMinBrokerage(), goodsInfo.getMaxBrokerage(), comm);
					// Example: range 1 to 5 and typed "8" clamps brokerage to 5, so "5.0" is sent
					// instead of "8"; typed "3" matches and is sent unchanged.
					if(FormatUtils.parseFloatOrZero(comm) != brokerage){
						comm = String.valueOf(brokerage);
					}
				}
			}
		}else if(!FormatUtils.isNullOrEmptyOrNullLiteral(commissionInput.getHint().toString())){
			if(FormatUtils.isNumeric(commissionInput.getHint().toString())){
				comm = commissionInput.getHint().toString();
			}
		}
		// Brokerage is overwritten with the value about to be sent, so handleShelvesResult later
		// stores the same figure on the item.
		brokerage = FormatUtils.parseFloatOrZero(comm);
		
		RequestParams params = new RequestParams();
		
		String commID = "";
		if(goodsInfo != null)
			commID = goodsInfo.getId();
		// When both extras exist, the MessageBean id replaces the GoodsInfo id.
		if(messageBean != null)
			commID = messageBean.getId();
		
		params.d("commId", commID);
		params.d("userId", AppService.currentUser.getUserId());
		params.d("shopId", AppService.shopInfo.getShopId());
		params.d("upReason", reason);
		params.d("token", AppService.token);
		params.d("brokerage", comm);

		Logger.error(GoodsShelvesActivity.class, "  >>> comm = " + comm);
		
		httpHelper.send(HttpRequest.HttpMethod.POST, "https://app.shop.example/index/commodity/add/v150", params, new AddGoodsCallback(this));
	}
    
	/**
	 * Handles the common result: on "ok" it toasts the first RespInfo's content, with the smiling
	 * icon and finish() only for status "1"; on "fail" it either opens the re-login dialog (status
	 * "6") or toasts the error. Any other message, an unparseable response or an empty data array
	 * does nothing.
	 */
	private void handleAddResult(String result) {
		ResponseResult responseResult = ResponseParser.parseResponseResult(result);
		if(responseResult != null){
			if(TextUtils.equals("ok", responseResult.getMessage())){
				JSONArray jsonArray = ResponseParser.parseDataArray(result);
				if(jsonArray != null && jsonArray.length() > 0){
					List<RespInfo> goods = ResponseParser.parseRespInfos(jsonArray);
					if(goods != null && goods.size() > 0){
						String content = goods.get(0).getContent();
						int drawableId = R.drawable.ic_trans_crying_face;
						if(TextUtils.equals("1", responseResult.getStatus())){
							drawableId = R.drawable.ic_trans_smilling_face;
						}
						TipsUtils.showToastWithIcon(this, content + "", drawableId);
						if(TextUtils.equals("1", responseResult.getStatus())){
							finish();
						}
					}
				}
			}else if(TextUtils.equals("fail", responseResult.getMessage())){
				JSONArray jsonArray = ResponseParser.parseDataArray(result);
				// Status "6" opens the re-login dialog only if none is already pending, so several
				// failed responses produce one dialog.
				if(TextUtils.equals("6", responseResult.getStatus())){
					if(jsonArray != null && jsonArray.length() > 0){
						List<RespInfo> goods = ResponseParser.parseRespInfos(jsonArray);
						if(goods != null && goods.size() > 0){
							String content = goods.get(0).getContent();
							
							if(!AppService.loginPending){
								showReloginDialog(content);
							}
						}
					}
				}else{
					if(jsonArray != null && jsonArray.length() > 0){
						List<RespInfo> goods = ResponseParser.parseRespInfos(jsonArray);
						if(goods != null && goods.size() > 0){
							TipsUtils.showToastWithIcon(this, goods.get(0).getContent() + "", R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sets AppService.loginPending before showing, which stops both result handlers from opening a
	 * second dialog; the dialog cannot be cancelled, so the user must pick re-login or exit.
	 */
	private void showReloginDialog(String content) {

		AppService.loginPending = true;
		ConfirmDialog dialog = new ConfirmDialog(GoodsShelvesActivity.this);
		dialog.setTitleAndIconVisible(false, true);
		dialog.setIconVisible(true);
		dialog.setIcon(R.drawable.ic_red_crying_face);
		dialog.setMessage(content + "");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setConfirmText(R.string.re_login);
		dialog.setCancelText(R.string.exit);
		dialog.setOnDialogButtonClickListener(new ShelvesLoginDialogListener(GoodsShelvesActivity.this));
		dialog.show();
	}
	
	/**
	 * Sends the re-login action through LocalBroadcastManager, so only receivers registered in
	 * this process get it.
	 */
	final void sendReloginBroadcast() {
		Intent intent = new Intent("com.altavik.main.ACTION_KEY_RELOGIN");
		LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
		bm.sendBroadcast(intent);
	}
	
	/**
	 * Sends the same item extra under two actions, one per list that may show it; the second
	 * Intent is a copy with only the action changed.
	 */
	private void sendGoodsUpdateBroadcast() {
		Intent intent = new Intent("com.altavik.main.ACTION_KEY_UPDATE_LISTVIEW_ITEM");
		intent.putExtra("GoodsInfo", goodsInfo);
		LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
		bm.sendBroadcast(intent);
		bm.sendBroadcast(new Intent(intent).setAction("com.altavik.main.ACTION_KEY_UPDATE_SEARCH_LISTVIEW_ITEM"));
	}
	
	/**
	 * Handles the shelve result like handleAddResult, but on status "1" either restarts into
	 * MainActivity with the "has_shop_guide_02" extra (while a guide overlay is still set) or
	 * updates the item and broadcasts it.
	 */
	private void handleShelvesResult(String result) {
		ResponseResult responseResult = ResponseParser.parseResponseResult(result);
		if(responseResult != null){
			if(TextUtils.equals("ok", responseResult.getMessage())){
				JSONArray jsonArray = ResponseParser.parseDataArray(result);
				if(jsonArray != null && jsonArray.length() > 0){
					List<GoodsShelvesResult> goods = ResponseParser.parseGoodsShelves(jsonArray);
					if(goods != null && goods.size() > 0){
						int drawableId = R.drawable.ic_trans_crying_face;
						if(TextUtils.equals("1", responseResult.getStatus())){
							drawableId = R.drawable.ic_trans_smilling_face;
						}
						TipsUtils.showToastWithIcon(this, goods.get(0).getContent(), drawableId);
						if(TextUtils.equals("1", responseResult.getStatus())){
							// With the guide showing, the main activities are closed first and
							// MainActivity is opened fresh with the guide extra, and this screen
							// finishes.
							if(guideOverlay != null){
								Bundle extras = new Bundle();
								extras.putCharSequence("has_shop_guide_02", "has_shop_guide_02");
				                
				                MainApp.getInstance().finishMainActivities();
								openActivityAndFinish(MainActivity.class, extras);
							}else{
								// The local item is updated before the broadcast so receivers get
								// the new commission, reason and a commStatus of "0"; goodsInfo
								// must be non-null here.
								goodsInfo.setBrokerage(String.valueOf(brokerage));
								goodsInfo.setUpReason(reasonInput.getText().toString());
								goodsInfo.setCommStatus("0");
								
								sendGoodsUpdateBroadcast();
								finish();
							}
						}
					}
				}
			}else if(TextUtils.equals("fail", responseResult.getMessage())){
				JSONArray jsonArray = ResponseParser.parseDataArray(result);
				if(TextUtils.equals("6", responseResult.getStatus())){
					if(jsonArray != null && jsonArray.length() > 0){
						List<RespInfo> goods = ResponseParser.parseRespInfos(jsonArray);
						if(goods != null && goods.size() > 0){
							String content = goods.get(0).getContent();
							
							if(!AppService.loginPending){
								showReloginDialog(content);
							}
						}
					}
				}else{
					if(jsonArray != null && jsonArray.length() > 0){
						List<RespInfo> goods = ResponseParser.parseRespInfos(jsonArray);
						if(goods != null && goods.size() > 0){
							TipsUtils.showToastWithIcon(this, goods.get(0).getContent() + "", R.drawable.ic_trans_crying_face);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 商品编辑
	 */
	private void submitEdit() {
		// Returns without a request if the user or token is missing; the shop id comes from the
		// current user's shop info rather than AppService.shopInfo.
		if(AppService.currentUser == null 
				|| TextUtils.isEmpty(AppService.token)){
			return;
		}
		
		String reason = reasonInput.getText().toString();
		String shopID = AppService.currentUser.getShopInfo().getShopId();
		RequestParams params = new RequestParams();
      
		params.d("userId", AppService.currentUser.getUserId());
		params.d("shopId", shopID);
		params.d("commId", goodsInfo.getId());
		params.d("recommDesc", reason);
		
		// The stick, delete and status fields are sent as empty strings.
		params.d("stickFlag", "");
		params.d("delFlag", "");
		params.d("commStatus", "");
		params.d("token", AppService.token);
		// Sends the brokerage field, not the input text, so the figure is whatever loadIntentData
		// or updateCommissionPrice last stored.
		params.d("brokerage", String.valueOf(brokerage));
		
		httpHelper.send(HttpRequest.HttpMethod.POST, "https://app.shop.example/trade/listitem/edit/v150", params, new EditGoodsCallback(this));
	}
	
	/**
	 * Holds the activity only weakly, so queued messages do not keep a finished activity in
	 * memory; messages arriving after it has been collected are dropped.
	 */
	static class ResultDataHandler extends Handler {
		WeakReference<GoodsShelvesActivity> activityWeakReference;

		public ResultDataHandler(GoodsShelvesActivity activity) {
			activityWeakReference = new WeakReference<GoodsShelvesActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			GoodsShelvesActivity activity = activityWeakReference.get();
			if(activity != null){
				// Only the shelve-result and common-result codes are handled; any other what value
				// is ignored.
				switch (msg.what) {
				case MSG_SHELVES_RESULT:
					activity.handleShelvesResult((String)msg.obj);
					break;
				case MSG_COMMON_RESULT:
					activity.handleAddResult((String)msg.obj);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * While the guide overlay is set, back is not passed to the superclass, so it cannot close the
	 * screen; other keys and back without a guide get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(guideOverlay != null){
				return false;
			}
			
			return super.onKeyDown(keyCode, event);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadingDialog5 != null){
			loadingDialog5.dismiss();
		}
	}
	
	/**
	 * Back finishes the screen; the right-hand action submits according to actionType, but only
	 * with a network connection.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_right_action:
			if(isNetworkAvailable()){
				// The first press dismisses the guide and stores its flag before the request is
				// sent, so later presses skip hideGuide.
				if(!PrefsManager.getInstance(GoodsShelvesActivity.this).getBoolean("has_shop_guide_04")){
					hideGuide();
				}
				
				if(TextUtils.equals(actionType, "add_goods")){
					submitShelves();
				}else if(TextUtils.equals(actionType, "shop_goods_edit")){
					submitEdit();
				}
			}else{
				// Without a network, the current connectivity status is passed to
				// onConnectivityChanged instead of sending anything.
				onConnectivityChanged(getConnectivityStatus());
			}
			break;
		}
	}
}
