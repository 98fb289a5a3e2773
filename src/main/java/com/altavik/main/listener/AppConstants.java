/*
 * Shared constants for the app: network timeouts, preference and intent-extra keys, string codes
 * compared against server fields, local broadcast action names and third-party sharing settings.
 * Being interface fields, every value is implicitly public, static and final, and each is a
 * compile-time constant, so a change only takes effect in classes rebuilt against it.
 */
package com.altavik.main.listener;

public interface AppConstants {
  /**
   * Value is in milliseconds; CONNECT_TIMEOUT_MS reuses it, so changing it changes both.
   */
  int REQUEST_TIMEOUT_MS = 5000;
  /**
   * Read timeout in milliseconds, three times the request timeout (15000 against 5000).
   */
  int READ_TIMEOUT_MS = 15000;
  int CONNECT_TIMEOUT_MS = REQUEST_TIMEOUT_MS;


  /**
   * TYPE_KEY and TYPE_PARAM hold the same "type" text, so either name yields the same key.
   */
  String TYPE_KEY = "type";
  String TYPE_PARAM = "type";
  String VERSION_KEY = "version";
  String COMM_INFO = "comminfo";
  String COMM_DETAIL_PAGE = "comm_detail_page";
  /**
   * These codes are strings, not ints, so checks must use string equality; CODE_ONE, VALUE_ONE and
   * STATUS_ONE all hold "1" and match the same input.
   */
  String CODE_ZERO = "0";
  String CODE_ONE = "1";
  String CODE_TWO = "2";
  String CODE_THREE = "3";
  String CODE_FOUR = "4";
  /**
   * UserLoginListener compares the login bean's oldFlag and payFlag against this value with
   * TextUtils.equals.
   */
  String VALUE_ONE = "1";
  String VALUE_TWO = "2";

  int DEFAULT_LIMIT = 5;
  String PACKAGE_NAME = "com.altavik.main";
  String TAG_MARKET = "TAG_MARKET";
  String HAS_TOUR_GUIDE_INDEX = "has_tour_guide_index";

  String SHOP_COVER_TEMP = "shop_cover_temp";
  String SHOP_AVATAR_TEMP = "shop_avatar_temp";
  String BITMAP_EXTRA_NAME = "bitmap_extra_name";
  String COUNT_KEY = "count";
  int ONE_MINUTE_MS = 60 * 1000;// 一分钟
  int ONE_SECOND_MS = 1000;// 一秒钟

  String FROM_KEY = "from";
  String ADD_GOODS_KEY = "add_goods";
  String SHOP_GOODS_EDIT_KEY = "shop_goods_edit";
  String EDIT_GOODS = "edit_goods";
  /**
   * StartupNavigator reads this preference key with getBoolean; when it is false, the splash
   * screen opens instead of the login-based routing.
   */
  String APP_FIRST_RUN = "app_first_run";
  String IS_NEW_USER = "is_new_user";
  String UMENG_SHARE_PKG = "com.umeng.share";
  String UMENG_LOGIN_PKG = "com.umeng.login";
  String APP_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.altavik.main&g_f=991653";
  String UMENG_SECRET_ONE = "UMENG_SECRET_ONE_PLACEHOLDER";
  String UMENG_SECRET_TWO = "UMENG_SECRET_TWO_PLACEHOLDER";
  String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";
  String WEIXIN_APP_SECRET = "WEIXIN_APP_SECRET_PLACEHOLDER";
  String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
  String QQ_APP_KEY = "QQ_APP_KEY_PLACEHOLDER";
  String SINA_APP_KEY = "SINA_APP_KEY_PLACEHOLDER";
  String SINA_APP_SECRET = "SINA_APP_SECRET_PLACEHOLDER";
  String LISTVIEW_ITEM_POSITION = "listview_item_position";

  // 本地可以发送的广播
  String SHOW_DIALOG_ACTION = "com.altavik.main.ACTION_KEY_SHOW_DIALOG";
  /**
   * Like the action above, each name carries the package name held in PACKAGE_NAME as a prefix,
   * which keeps these action strings apart from those of other apps.
   */
  String RELOGIN_ACTION = "com.altavik.main.ACTION_KEY_RELOGIN";
  String UPDATE_APP_VERSION_ACTION = "com.altavik.main.ACTION_KEY_UPDATE_APP_VERSION";
  String MARKET_BOTTOM_NAVI_INTR_ACTION = "com.altavik.main.ACTION_KEY_MARKET_BOTTOM_NAVI_INTR";
  String UPDATE_LISTVIEW_ITEM_ACTION = "com.altavik.main.ACTION_KEY_UPDATE_LISTVIEW_ITEM";
  String UPDATE_SEARCH_LISTVIEW_ITEM_ACTION = "com.altavik.main.ACTION_KEY_UPDATE_SEARCH_LISTVIEW_ITEM";
  String BACK_PRESS_ACTION = "com.altavik.main.ACTION_KEY_BACK_PRESS";
  String TAB_CHANGE_ACTION = "com.altavik.main.ACTION_KEY_TAB_CHANGE";
  String UPDATE_NICKNAME_ACTION = "com.altavik.main.ACTION_KEY_UPDATE_NICKNAME";
  String UPDATE_SHOP_BG_ID_ACTION = "com.altavik.main.ACTION_KEY_UPDATE_SHOP_BG_ID";
  String UPDATE_SHOP_BG_LOCAL_IMG_ACTION = ".ACTION_KEY_UPDATE_SHOP_BG_LOCAL_IMG";
  String UPDATE_SHOP_AVATAR_LOCAL_IMG_ACTION = ".ACTION_KEY_UPDATE_SHOP_AVATAR_LOCAL_IMG";
  String UPDATE_SHOP_BG_IMG_URL_ACTION = ".ACTION_KEY_UPDATE_SHOP_BG_IMG_URL";
  String UPDATE_SHOP_NAME_ACTION = "com.altavik.main.ACTION_KEY_UPDATE_SHOP_NAME";
  String UPDATE_SHOP_INTRODUCE_ACTION = "com.altavik.main.ACTION_KEY_UPDATE_SHOP_INTRODUCE";
  String UPDATE_AUTH_INFO_ACTION = "com.altavik.main.ACTION_KEY_UPDATE_AUTH_INFO";
  String UPDATE_PERSONALITY_DOMAIN_ACTION = "com.altavik.main.ACTION_KEY_UPDATE_PERSONALITY_DOMAIN";
  String HAS_NEW_MESSAGE_ACTION = "com.altavik.main.ACTION_KEY_HAS_NEW_MESSAGE";
  String ADD_NEW_MESSAGE_ACTION = "com.altavik.main.ACTION_KEY_ADD_NEW_MESSAGE";
  String REMOVE_NEW_MESSAGE_ACTION = "com.altavik.main.ACTION_KEY_REMOVE_NEW_MESSAGE";
  String REFRESH_SHOP_WEBVIEW_ACTION = "com.altavik.main.ACTION_KEY_REFRESH_SHOP_WEBVIEW";
  String REFRESH_SHOP_WEBVIEW_URL_ACTION = "com.altavik.mainACTION_KEY_REFRESH_SHOP_WEBVIEW_URL";



  /**
   * Status codes share the "0", "1" and "2" values of the CODE_ constants above, so a field
   * compared against one set matches the other.
   */
  String STATUS_TWO = "2";
  String STATUS_ONE = "1";
  String STATUS_ZERO = "0";

  String HAS_SHOP_GUIDE_01 = "has_shop_guide_01";
  String MARKET_BOTTOM_NAVI_INTR = "market_bottom_navi_intr";
  String HAS_SHOP_GUIDE_02 = "has_shop_guide_02";
  String HAS_SHOP_GUIDE_03 = "has_shop_guide_03";
  String HAS_SHOP_GUIDE_04 = "has_shop_guide_04";
  String NOT_NETWORK = "not_network";
  String HAS_SHOP_GUIDE = "has_shop_guide";
  String HAS_GOODS_SHELVES = "has_goods_shelves";

  String SHELVE_GOODS = "shelve_goods";
  String SHOP_QRCODE_STICKER_FILE = "shop_qrcode_sticker.png";
  String IMG_FILE_NAME_SHOP_QRCODE_STICKER = "img_file_name_shop_qrcode_sticker";
  String DEFAULT_DEPOSIT_CASH_ACCOUNT = "default_depositcash_account";
  /**
   * Modes and states are ints, unlike the string codes; the STATE_ values start at 1, so zero is
   * not one of them.
   */
  int MODE_ZERO = 0;
  int MODE_ONE = 1;
  int MODE_TWO = 2;
  int MODE_THREE = 3;
  int STATE_ONE = 1;
  int STATE_TWO = 2;
  int STATE_THREE = 3;
  int STATE_FOUR = 4;

  // 网络变化类型常量
  String NETWORK_TYPE_UNKNOWN = "network_type_unknown";
  /**
   * Network-change values are string tags rather than numbers, so receivers must compare them by
   * equality.
   */
  String NETWORK_DISCONNECT = "network_disconnect";
  String NETWORK_TYPE_WIFI = "network_type_wifi";
  String NETWORK_TYPE_MOBILE_2G = "network_type_mobile_2g";
  String NETWORK_TYPE_MOBILE_3G = "network_type_mobile_3g";
  String NETWORK_TYPE_MOBILE_WAP = "network_type_mobile_wap";

  String BROADCAST_EXTRA_TAB_TAG = "broadcast_extra_tab_tag";
  String TABS_STR = "tabs_str";
  String TOTAL_DEPOSIT_CASH = "total_deposit_cash";

  /**
   * Extra keys are plain lowercase strings with no prefix; two keys with the same text would
   * collide in one Intent or Bundle.
   */
  String BUNDLE_EXTRA_NAME = "bundle_extra_name";
  String EXTRA_TITLE_TEXT = "extra_title_text";
  String EXTRA_INFO_TEXT = "extra_info_text";

  String EXTRA_SET_WEIXIN = "extra_set_weixin";
  String SET_WEIXIN_ACTION = "com.altavik.main.ACTION_KEY_SET_WEIXIN";
  String EXTRA_SET_BANK = "extra_set_bank";
  String SET_BANK_ACTION = "com.altavik.main.ACTION_KEY_SET_BANK";
  String EXTRA_SET_ALIPAY = "extra_set_alipay";
  String SET_ALIPAY_ACTION = "com.altavik.main.ACTION_KEY_SET_ALIPAY";

  String SELECT_BANK_ACTION = "com.altavik.main.ACTION_KEY_SELECT_BANK";

  String EXTRA_SHOP_NAME = "extra_shop_name";
  String EXTRA_SHOP_INTRODUCE = "extra_shop_introduce";
  String EXTRA_SHOP_AUTH_INFO = "extra_shop_auth_info";
  String EXTRA_PERSONALITY_DOMAIN = "extra_personality_domain";
  String EXTRA_UPDATE_NICKNAME = "extra_update_nickname";
  String EXTRA_NEW_MESSAGE_TIPS_SHOW_OR_HIDE = "extra_new_message_tips_show_or_hide";
  String EXTRA_REFRESH_SHOP_WEBVIEW_URL = "extra_refresh_shop_webview_url";
}
