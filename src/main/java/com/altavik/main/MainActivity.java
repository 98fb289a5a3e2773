package com.altavik.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.activitys.DialogActivity;
import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.AppVersionInfo;
import com.altavik.main.bean.ResponseResult;
import com.altavik.main.fragments.MarketFragment;
import com.altavik.main.fragments.MessageFragment;
import com.altavik.main.fragments.ShopFragment;
import com.altavik.main.fragments.UserCenterFragment;
import com.altavik.main.http.ResponseParser;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.AppUtils;
import com.altavik.main.util.FormatUtils;
import com.altavik.main.util.Logger;
import com.altavik.main.util.PrefsManager;
import com.altavik.main.view.dialog.ConfirmDialog;
import com.altavik.main.view.dialog.LoadingDialog;
import com.altavik.main.view.widget.guide.GuideOverlay;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

import org.json.JSONArray;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseIMEActivity implements AppConstants{
	/**
	 * Stays null until a version response passes every check in handleVersionResponse.
	 */
	public static AppVersionInfo latestVersion = null;
	
	@ViewInject(R.id.ll_bottom_navi_bar)
	private LinearLayout bottomNaviBar;
	
	@ViewInject(R.id.re_market)
	RelativeLayout marketTab;
	
	@ViewInject(R.id.re_shop)
	private RelativeLayout shopTab;
	
	@ViewInject(R.id.re_message)
	private RelativeLayout messageTab;
	
	@ViewInject(R.id.re_usercenter)
	private RelativeLayout userCenterTab;
	
	@ViewInject(R.id.ib_market)
	private ImageView marketIcon;
	
	@ViewInject(R.id.ib_shop)
	private ImageView shopIcon;
	
	@ViewInject(R.id.ib_message)
	private ImageView messageIcon;
	
	@ViewInject(R.id.ib_usercenter)
	private ImageView userCenterIcon;
	
	private ImageView[] tabIcons;
	
	@ViewInject(R.id.tv_market)
	private TextView marketText;
	
	@ViewInject(R.id.tv_shop)
	private TextView shopText;
	
	@ViewInject(R.id.tv_message)
	private TextView messageText;
	
	@ViewInject(R.id.tv_usercenter)
	private TextView userCenterText;
	
	@ViewInject(R.id.bgv_msg_notify)
	BadgeView msgBadge;
	
	private TextView[] tabTexts;
	
	MarketFragment marketFragment;
	ShopFragment shopFragment;
	Fragment[] fragments;
	private MessageFragment messageFragment;
	private UserCenterFragment userCenterFragment;
	
	private Bundle extras = null;
	
	int selectedTab;
	private int shownTab;

	private LocalBroadcastManager localBroadcastManager;
	
	private BroadcastReceiver tabReceiver = new MainActivityReceiver(this);

	String pendingMessage = "";

	LoadingDialog waitDialog;

	private GuideOverlay guideOverlay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainApp.getInstance().addActivity(this);
		
		ViewUtils.inject(this);

		extras = getIntent().getExtras();

		// 统计的
		MobclickAgent.updateOnlineConfig(this);

		// 友盟推送服务的开启--关于推送消息的
		pushAgent = PushAgent.getInstance(this);
		if (pushAgent != null) {
			pushAgent.enable();
			pushAgent.onAppStart();// 友盟的统计
			
			Logger.error(MainActivity.class, " device_token >>>> = " + UmengRegistrar.getRegistrationId(this));
		}
		
		initFragments();
		
		registerTabReceiver();
		
		// This flag is written as true on every onCreate.
		PrefsManager.getInstance(this).putBoolean("app_first_run", true);
		// The beta notice appears only when logging is enabled.
		if (Logger.enabled) {
			showBetaDialog();
		}
	}

	private void showBetaDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleVisible(true);
		dialog.setIcon(R.drawable.ic_red_smilling_face);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setMessage(R.string.test_beta_version_tips);
		dialog.setConfirmText(R.string.confirm);
		dialog.setTitleAndIconVisible(false, true);
		dialog.setOnDialogButtonClickListener(new MainDialogListener(this));
		dialog.show();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Offline, the update check is skipped and the network error state is shown instead.
		if (isNetworkAvailable()) {
			// ----------------自动升级---------------- //
			checkAppUpdate();
		}else{
			setShowNetworkError(true);
			onConnectivityChanged(getConnectivityStatus());
		}
	}

	/**
	 * 初始化不同的Fragment，并设置背景信息
	 * @return void
	 */
	private void initFragments() {
		marketFragment = new MarketFragment();
		shopFragment = new ShopFragment();
		messageFragment = new MessageFragment();
		userCenterFragment = new UserCenterFragment();
		// Fixes the tab index order used everywhere: 0 shop, 1 market, 2 message, 3 user center.
		// tabIcons, tabTexts, selectedTab and shownTab all use these same indices.
		fragments = new Fragment[] { shopFragment, marketFragment, messageFragment, userCenterFragment };
		
		tabIcons = new ImageView[4];
		tabIcons[0] = shopIcon;
		tabIcons[1] = marketIcon;
		tabIcons[2] = messageIcon;
		tabIcons[3] = userCenterIcon;
		// Shop is highlighted by default. The notification branch below moves the highlight to the
		// message tab.
		tabIcons[0].setSelected(true);
		
		tabTexts = new TextView[4];
		tabTexts[0] = shopText;
		tabTexts[1] = marketText;
		tabTexts[2] = messageText;
		tabTexts[3] = userCenterText;
		tabTexts[0].setTextColor(getResources().getColor(R.color.bottom_navi_toorbar_radiobutton_text_color_select));

		// With a pending notification and a logged-in user, the message fragment is shown first
		// instead of shop. All four fragments are added in both branches, so later tab switches
		// only hide and show them.
		if(AppService.loggedIn && MainApp.hasPendingNotification){//If there's pending notification, jump the the msgTab
			getSupportFragmentManager().beginTransaction().add(R.id.fl_main_container, marketFragment)
			.add(R.id.fl_main_container, shopFragment).add(R.id.fl_main_container, messageFragment)
			.add(R.id.fl_main_container, userCenterFragment).hide(shopFragment).hide(marketFragment)
			.hide(userCenterFragment).show(messageFragment).commit();
			
			// Matches the message fragment shown by the transaction above, so the next tab click
			// hides the right fragment.
			shownTab = 2;
			selectedTab = 2;
			for (int i = 0; i < 3; i++) {
				if (i == shownTab) {
					tabIcons[i].setSelected(true);
					tabTexts[i].setTextColor(getResources()
							.getColor(R.color.bottom_navi_toorbar_radiobutton_text_color_select));// 获取不同选中颜色
				} else {
					tabIcons[i].setSelected(false);
					tabTexts[i].setTextColor(getResources()
							.getColor(R.color.bottom_navi_toorbar_radiobutton_text_color_normal));// 获取不同未选中颜色
				}
			}
		}else{
			getSupportFragmentManager().beginTransaction().add(R.id.fl_main_container, shopFragment)
			.add(R.id.fl_main_container, marketFragment).add(R.id.fl_main_container, messageFragment)
			.add(R.id.fl_main_container, userCenterFragment).hide(marketFragment).hide(messageFragment)
			.hide(userCenterFragment).show(shopFragment).commit();
		}
	}

	/**
	 * 对于每一个Tab的监听都要处理一下
	 * @param v
	 */
	public void onTabClicked(View v) {
		switch (v.getId()) {
		case R.id.re_shop:
			// Returning here leaves selectedTab, shownTab and the highlight unchanged, so the
			// current tab stays on screen while login opens.
			if (!AppService.loggedIn) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			selectedTab = 0;
			if (shopFragment != null) {
				shopFragment.refreshShop();
			}
			break;
		case R.id.re_market:
			if(!isNetworkAvailable()){
				onConnectivityChanged(getConnectivityStatus());
			}
			if(!PrefsManager.getInstance(this).getBoolean("market_bottom_navi_intr")){
				// A market tab click before the intro flag is stored ends the intro. It re-enables
				// every tab and stores the flag.
				dismissMarketIntro();
			}

			selectedTab = 1;
			if (marketFragment != null) {
				marketFragment.showShopGuide();
			}
			break;
		case R.id.re_message:
			if(!isNetworkAvailable()){
				onConnectivityChanged(getConnectivityStatus());
			}
			if (!AppService.loggedIn) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			 //if a tab is clicked,the badge should dismiss
			msgBadge.setVisibility(View.INVISIBLE);
			msgBadge.setBadgeCount(0);
			selectedTab = 2;
			if (messageFragment != null) {
				messageFragment.refresh();
			}
			break;
		case R.id.re_usercenter:
			if(!isNetworkAvailable()){
				onConnectivityChanged(getConnectivityStatus());
			}
			if (!AppService.loggedIn) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			selectedTab = 3;
			if (userCenterFragment != null) {
				userCenterFragment.refresh();
			}
			break;
		default:
			break;
		}
		// The fragment transaction runs only on a real tab change. Clicking the current tab again
		// still runs that tab's refresh above.
		if (shownTab != selectedTab) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.hide(fragments[shownTab]);
			if (!fragments[selectedTab].isAdded()) {
				ft.add(R.id.fl_main_container, fragments[selectedTab]);
			}
			ft.show(fragments[selectedTab]).commit();
		}
		// The old highlight is cleared before the new one is set, so re-selecting the same tab
		// still ends selected.
		tabIcons[shownTab].setSelected(false);
		tabIcons[selectedTab].setSelected(true);

		tabTexts[shownTab].setTextColor(getResources().getColor(R.color.bottom_navi_toorbar_radiobutton_text_color_normal));
		tabTexts[selectedTab].setTextColor(getResources().getColor(R.color.bottom_navi_toorbar_radiobutton_text_color_select));
		shownTab = selectedTab;
	}
	
	/**
	 * 检查app是否需要更新
	 */
	private void checkAppUpdate() {
		waitDialog = LoadingDialog.create(this);
		waitDialog.setMessage(R.string.wait_min);
		// The connection timeout is 5000 ms.
		HttpUtils httpUtils = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.d("version", AppUtils.getVersionName(this));
		params.d("type", "2");

		httpUtils.send(HttpRequest.HttpMethod.POST, "https://update.example/sys/app/version_update", params, new UpdateCallback(this));
	}
	
	private class UpdateCheckCallback implements UICheckUpdateCallback {
		@Override
		public void onCheckComplete() {
			if (MainActivity.this.waitDialog != null)
				MainActivity.this.waitDialog.dismiss();
		}
	}

	void handleVersionResponse(String response) {
		if(!TextUtils.isEmpty(response)){
			ResponseResult result = ResponseParser.parseResponseResult(response);
			
			if (result != null) {
				// Only a response whose message is exactly "ok" and whose data array is non-empty
				// can trigger an update prompt.
				if(TextUtils.equals("ok", result.getMessage())){
					JSONArray data = ResponseParser.parseDataArray(response);
					if(data != null && data.length() > 0){
						List<AppVersionInfo> updateInfos = ResponseParser.parseAppVersions(data);
						if(updateInfos != null && updateInfos.size() > 0){
							// The first parsed entry is treated as the latest version. It is kept
							// in the static field, so it outlives this activity instance.
							latestVersion = updateInfos.get(0);
							showUpdateDialog(latestVersion);
						}
					}
				}
			}
		}
	}
	

	private void showUpdateDialog(AppVersionInfo versionInfos){
		if(versionInfos != null && !TextUtils.isEmpty(versionInfos.getFlag())){
			// Only flags "1" and "2" open the update dialog. Any other or empty flag shows no
			// prompt.
			if(TextUtils.equals(versionInfos.getFlag(), "1") || TextUtils.equals(versionInfos.getFlag(), "2")){
			Intent intent = new Intent(this, DialogActivity.class);
			intent.putExtra("AppVersionInfo", versionInfos);
			startActivity(intent);
			}
		}
	}
	
	/**
	 * 注册广播
	 * @return void
	 */
	private void registerTabReceiver(){
		// Local broadcasts reach only receivers in this process. The receiver is unregistered in
		// onDestroy.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.altavik.main.ACTION_KEY_BACK_PRESS");
		filter.addAction("com.altavik.main.ACTION_KEY_TAB_CHANGE");
		filter.addAction("com.altavik.main.ACTION_KEY_HAS_NEW_MESSAGE");
		filter.addAction("com.altavik.main.ACTION_KEY_REFRESH_SHOP_WEBVIEW");
		filter.addAction("com.altavik.mainACTION_KEY_REFRESH_SHOP_WEBVIEW_URL");
		filter.addAction("com.altavik.main.ACTION_KEY_ADD_NEW_MESSAGE");
		filter.addAction("com.altavik.main.ACTION_KEY_REMOVE_NEW_MESSAGE");
		filter.addAction("com.altavik.main.ACTION_KEY_MARKET_BOTTOM_NAVI_INTR");
		filter.addAction("com.altavik.main.ACTION_KEY_UPDATE_LISTVIEW_ITEM");
		localBroadcastManager.registerReceiver(tabReceiver, filter);
	}
	
	/**
	 * 设置消息提示的数目大于等于0.如果小于1的话就不显示了
	 * @param num
	 * @return void
	 */
	public void setBadgeCount(int num){
		// For counts of 1 or more the badge shows the number. For 0 or below it is hidden and the
		// pending-notification flag is cleared. For example, decrementing from "1" gives 0 and
		// hides it.
		if(num >= 1){
			if(msgBadge != null){
				msgBadge.setVisibility(View.VISIBLE);
				msgBadge.setBadgeCount(num);
			}
		}else {
			msgBadge.setBadgeCount(0);
			MainApp.hasPendingNotification = false;
			msgBadge.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 未读消息数--
	 * @return void
	 */
	final void decrementBadge(){
		// The unread count is read back from the badge text. Empty or non-numeric text leaves the
		// badge unchanged.
		String num = msgBadge.getText().toString();
		if(!TextUtils.isEmpty(num) && FormatUtils.isNumeric(num)){
			setBadgeCount(FormatUtils.parseIntOrZero(num) - 1);
		}
	};
	
	/**
	 * 未读消息数++
	 * @return void
	 */
	final void incrementBadge(){
		String num = msgBadge.getText().toString();
		// An empty badge counts from "0".
		if(TextUtils.isEmpty(num)){
			num = "0";
		}
		if(!TextUtils.isEmpty(num) && FormatUtils.isNumeric(num)){
			setBadgeCount(FormatUtils.parseIntOrZero(num) + 1);
		}
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Fragments the framework attaches are kept only when the field is still null. Instances
		// created in initFragments are never replaced.
		if(marketFragment == null && fragment instanceof MarketFragment){
			marketFragment = (MarketFragment)fragment;
		}else if(shopFragment == null && fragment instanceof ShopFragment){
			shopFragment = (ShopFragment)fragment;
		}else if(messageFragment == null && fragment instanceof MessageFragment){
			messageFragment = (MessageFragment)fragment;
		}else if(userCenterFragment == null && fragment instanceof UserCenterFragment){
			userCenterFragment = (UserCenterFragment)fragment;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.error(MainActivity.class, "  onActivityResult()  ");
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 控制底部Bar的隐藏和显示。目前只在ShopFragment的时候才会用到。
	 * @param isShow
	 * @return void
	 */
	public void setBottomNaviBarVisible(boolean isShow){
		Logger.error(MainActivity.class, "  setBottomNaviBarVisibale isShow = " + isShow);
		// Acts only while the selected tab's fragment is the ShopFragment. On other tabs the bar
		// keeps its current visibility.
		if (fragments[selectedTab] != null && fragments[selectedTab] instanceof ShopFragment && bottomNaviBar != null) {
			if(isShow){
				bottomNaviBar.setVisibility(View.VISIBLE);
			}else {
				bottomNaviBar.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The market intro shows only while its flag is unset and the app reports a logged-out
		// state. During the intro only the market tab is clickable and shop navigation is
		// disabled.
		if(!PrefsManager.getInstance(this).getBoolean("market_bottom_navi_intr") && MainApp.getInstance().getLoggedOut()){
			if(shopFragment != null){
				shopFragment.setNavEnabled(false);
			}
			setTabsEnabled(false, true, false, false);
			showMarketIntro();
		}
	}
	
	public Bundle getExtras() {
		return extras;
	}
	
	public void setTabsEnabled(boolean shopTabEnabled, boolean marketTabEnabled, 
			boolean msgTabEnabled, boolean userCenterTabEnabled){
		shopTab.setEnabled(shopTabEnabled);
		marketTab.setEnabled(marketTabEnabled);
		messageTab.setEnabled(msgTabEnabled);
		userCenterTab.setEnabled(userCenterTabEnabled);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}
	
	private void showMarketIntro(){
		// The overlay is built once and reused on later onStart calls until dismissMarketIntro
		// clears it.
		if(guideOverlay == null){
			guideOverlay = new GuideOverlay(this).
					setOutsideDismiss(false).
					addHighlightView(marketTab, R.layout.market_bottom_navi_intr, new MainLayoutCallback(this));
		}
		guideOverlay.show();
		View layout = guideOverlay.getTipLayout();
		// The overlay view may be null, so the animation is started only when both the view and
		// its image exist.
		if (layout != null) {
			ImageView moveView = (ImageView) layout.findViewById(R.id.iv_market_bottom_intr_move);
			if (moveView != null) {
				moveView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_top_bottom_repeat_01));
			}
		}
	}
	
	private void dismissMarketIntro(){
		setTabsEnabled(true, true, true, true);
		if(shopFragment != null){
			shopFragment.setNavEnabled(true);
		}
		// Once stored, this flag stops the intro from showing again in onStart or onTabClicked.
		PrefsManager.getInstance(this).putBoolean("market_bottom_navi_intr", true);
		if(guideOverlay != null){
			guideOverlay.dismiss();
			guideOverlay = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// On the shop tab, back first steps back through the WebView history. The exit dialog
			// appears only when there is no history to consume.
			if (fragments[selectedTab] != null && fragments[selectedTab] instanceof ShopFragment) {
				if (((ShopFragment) fragments[selectedTab]).goBackInWebView()) {
					// 如果处理了返回按钮事件，就直接返回true。程序不会再除理事件
					return true;
				}
				showExitDialog();
			} else {
				showExitDialog();
			}
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void showExitDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleAndIconVisible(false, true);
		dialog.setTitleVisible(true);
		dialog.setIcon(R.drawable.ic_red_crying_face);
		dialog.setMessage(R.string.app_exit_tips);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setConfirmText(R.string.ok);
		dialog.setCancelText(R.string.cancel);
		dialog.setOnDialogButtonClickListener(new MainDialogConfirmListener(this));
		dialog.show();
	}
	

	/**
	 * 切换到备前Launcher应用程序
	 * @return void
	 */
	final void goHome() {
		// Sends the user to the home screen without finishing this activity.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// While the shop guide flag is unset and the app is logged out, each resume goes through
		// the shop tab handler. When AppService.loggedIn is false, that handler opens login.
		if(!PrefsManager.getInstance(this).getBoolean("has_shop_guide_04") && MainApp.getInstance().getLoggedOut()){
			onTabClicked(shopTab);
		}

	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// ---------- 友盟推送服务实例对象----------//
	PushAgent pushAgent;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(localBroadcastManager != null && tabReceiver != null){
			localBroadcastManager.unregisterReceiver(tabReceiver);
		}
	}

}
