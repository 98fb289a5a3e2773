/*
 * Holds the endpoint addresses used by the app's HTTP calls as string constants, along with a few
 * host names, base addresses and a path suffix. Most endpoints point at the API host that HOST
 * names. The ones declared after APP_BASE_URL are built by joining it with a path, while the
 * earlier ones repeat the full address as literal text. These are all constant expressions, so
 * classes that use them get the values inlined at compile time. Changing one therefore means
 * rebuilding those classes too.
 */
package com.altavik.main.http;

/**
 * Has no instances or methods; callers read the constants directly. Several paths end in a version
 * tail such as v150, v1_1_1 or v1_1_2. An endpoint's version is changed by editing its own string,
 * not through a shared setting.
 */
public class ApiUrls {

    /**认证*/
    public static final String CREDIT_AUTH_URL = "http://api.shopapp.example/user/credit_auth";
    /**添加商品代卖*/
    public static final String COMMODITY_ADD_URL = "http://api.shopapp.example/index/commodity/add/v150";
    /**检测用户登录信息*/
    public static final String CHECK_LOGIN_URL = "http://api.shopapp.example/mobeluserlogin/checklogin/v150";
    /**注册*/
    public static final String REGISTER_URL = "http://api.shopapp.example/user/register/v1_1_1";
    /**商家注册*/
    public static final String SHOP_REGISTER_URL = "http://api.shopapp.example/shop/register";
    /**修改密码*/
    public static final String ALERT_PASSWORD_URL = "http://api.shopapp.example/user/alert/password";
    /**检测短信接口*/
    public static final String CHECK_MESSAGE_URL = "http://api.shopapp.example/user/checkmessage";
    /**帮助*/
    public static final String HELP_LIST_URL = "http://api.shopapp.example/sys/help/list";
    /**商店初始化的信息*/
    public static final String SHOP_SETTING_INIT_URL = "http://api.shopapp.example/shop/setting/init";
    /***获取商品图库列表*/
    public static final String SHOP_GALLEY_LIST_URL = "http://api.shopapp.example/shop/galley/list";
    /***提交商店设置编辑的信息修改*/
    public static final String SHOP_SETTING_EDIT_URL = "http://api.shopapp.example/shop/setting/edit/v1_1_0";
    /**获取代卖中商品列表*/
    public static final String ITEMLIST_COMM_LIST_URL = "http://api.shopapp.example/trade/itemlist/comm_list";
    /**多商品下架*/
    public static final String MORE_COMMODITY_EDIT_URL = "http://api.shopapp.example/trade/morecommdity/listitem/edit";
    /**单个商品下架*/
    public static final String LISTITEM_EDIT_URL = "http://api.shopapp.example/trade/listitem/edit/v150";
    /**代卖消息*/
    public static final String SHOP_MESSAGE_LIST_URL = "http://api.shopapp.example/shop/message/list/v1_1_1";
    /**代卖消息 查看是否有新消息 获取条件 */
    public static final String SHOP_MESSAGE_TYPE_URL = "http://api.shopapp.example/shop/message/type";
    /**默认提现资金信息*/
    @Deprecated
    public static final String BANK_INIT_URL = "http://api.shopapp.example/fund/withdraw/bank/init";
    /**银行卡提现接口 */
    public static final String BANK_ADD_URL = "http://api.shopapp.example/fund/withdraw/bank/add";
    /**微信提现接口 */
    public static final String WEIXIN_WITHDRAW_ADD_URL = "http://api.shopapp.example/fund/withdraw/weixin/add/v1_1_1";
    /**支付宝提现接口 */
    public static final String ALIPAY_WITHDRAW_ADD_URL = "http://api.shopapp.example/fund/withdraw/alipay/add/v1_1_1";

    /**提现页面初始 */
    public static final String WITHDRAW_INIT_URL = "http://api.shopapp.example/fund/withdraw/init/v1_1_2";
    /**银行卡提现，微信支付宝提现修改账户*/
    public static final String WITHDRAW_UPDATE_URL = "http://api.shopapp.example/fund/withdraw/update";
    /**提现*/
    public static final String USER_WITHDRAW_URL = "http://api.shopapp.example/user/withdraw";
    /**提现记录*/
    public static final String WITHDRAW_LIST_URL = "http://api.shopapp.example/fund/withdraw/list";

    /**分享*/
    public static final String COMM_SHARE_URL = "http://api.shopapp.example/shop/comm/share";

    /**单个 分享*/
    public static final String ONE_COMM_SHARE_URL = "http://api.shopapp.example/shop/onecomm/share";
    /** web 主机名 */
    public static final String HOST = "api.shopapp.example";
    /** 反馈接口 */
    public static final String FEEDBACK_URL = "http://api.shopapp.example/user/suggestion/feedback";
    /** 分享邀请码的url  链接后面需要再拼接用户的id */
    public static final String INVITE_URL = "http://api.shopapp.example/act/invite?shopId=";

    /**搜索查询*/
    public static final String SEARCH_JSONK_URL = "http://api.shopapp.example/search/jsonk/v150";

    /**手机短信验证码验证*/
    public static final String PHONE_CODE_URL = "http://api.shopapp.example/user/phonecode";

    /**获取第三方用户token并校验用户返回登陆结果*/
    public static final String THIRD_LOGIN_URL = "http://api.shopapp.example/mobeluserlogin/thirdchecklogin";

    /**短信验证码更新手机号码*/
    public static final String UPDATE_PHONE_URL = "http://api.shopapp.example/user/updatePhoneNumber";

    /** 短连接接口 */
    public static final String SHORT_URL_CREATE_URL = "http://dwz.cn/create.php";

    /** 生成 微信支付订单 接口*/
    public static final String WEIXIN_ORDER_URL = "http://api.shopapp.example/weixin_source_pay/weixin_order.do";
    /** 生成 支付宝支付订单 接口*/
    public static final String ALIPAY_ORDER_URL = "http://api.shopapp.example/source_pay/alipay_order.do";
    /** 微信支付完成后回调服务器接口 */
    public static final String SAVE_WEIXIN_ORDER_URL = "http://api.shopapp.example/weixin_source_pay/save_weixin_order.do";

    /** 根据订单编号获取订单信息金额 接口 */
    public static final String ORDER_AMOUNT_URL = "http://api.shopapp.example/source_pay/get_order_amount.do";

    /**融云后台 token 请求 接口 */
    public static final String RONG_TOKEN_URL = "http://192.168.100.109:8080/ttg_app/rongcloud/getToken";

    /**
     * This and DEV2015_DOMAIN hold the same bare host name with no scheme. The BASE_URL constants
     * below do include the scheme.
     */
    public static final String DEV2015_HOST = "dev2015.devsite.example";
    public static final String DEV2015_DOMAIN = "dev2015.devsite.example";
    /**
     * The 2015 and 2016 development bases differ only in their year label. None of the endpoint
     * constants in this class are built from them.
     */
    public static final String DEV2015_BASE_URL = "http://dev2015.devsite.example";
    public static final String DEV2016_BASE_URL = "http://dev2016.devsite.example";
    /**
     * Unlike the development hosts, this base and LOCAL_BASE_URL have an explicit port and a
     * trailing context path. Any path added to them follows that segment.
     */
    public static final String GAMES_BASE_URL = "http://games.devsite.example:8880/ttg_app";
    /**
     * This is a private-network address. RONG_TOKEN_URL uses the same address and context path,
     * but writes it out in full rather than building it from this constant.
     */
    public static final String LOCAL_BASE_URL = "http://192.168.100.109:8080/ttg_app";
    
    /**
     * A version tail for building versioned endpoints; for example, a base plus this suffix ends
     * in /v1_1_1. It starts with a slash, so the base it is added to should not end with one.
     */
    public static final String V1_1_1_SUFFIX = "/v1_1_1";

    /** 首页 拼接用户 id 的跳转路径 */
    public static final String DEV2016_SHOP_HOME_URL = "http://dev2016.devsite.example/#/home?shopId=";
    /**
     * Like INVITE_URL and the two SHARE_TURN constants, this ends with a query parameter and "=".
     * Callers append the value, so appending 42 gives a home link ending in shopId=42.
     */
    public static final String DEV2016_ZZZZ_SHOP_HOME_URL = "http://dev2016.devsite.example/zzzz/home?shopId=";
    // 图片baseurl　
    public static final String IMG_BASE_URL = "http://img.shopapp.example";
    /**
     * Base for every constant below. Because they are built from it, changing it moves them all
     * but leaves the literal addresses above untouched. Each path added to it starts with a slash,
     * so the base has no slash at its end.
     */
    public static final String APP_BASE_URL = "http://api.shopapp.example";
    /** 18808 动态转链 */
    public static final String SHARE_TURN_18808_URL = APP_BASE_URL+"/index/18808.html?share_turn_url=";
    /** 18809 动态转链 */
    public static final String SHARE_TURN_18809_URL = APP_BASE_URL+"/index/18809.html?share_turn_url=";
    /** 检查应用的版本更新接口 */
    public static final String VERSION_UPDATE_URL = APP_BASE_URL+"/sys/app/version_update";
    /** 活动列表 */
    public static final String ACTIVITY_LIST_URL = APP_BASE_URL+"/index/list_activity";
    /** 主站分类对象集合 */
    public static final String COMM_TYPE_LIST_URL = APP_BASE_URL+"/index/comm_type_view/list";

    /** 推荐商品列表 */
    public static final String TOP_COMMODITY_LIST_URL = APP_BASE_URL+"/index/list_top_commodity";

    /** 搜索查询 */
    public static final String SEARCH_JSONP_URL = APP_BASE_URL + "/search/jsonp/v150";
    /** 余额统计 */
    public static final String BALANCE_URL = APP_BASE_URL + "/ucenter/i_balance";

    /** 订单列表 */
    public static final String ORDER_LIST_URL = APP_BASE_URL + "/ucenter/order/list";
    /** 订单明细 */
    public static final String ORDER_VIEW_URL = APP_BASE_URL + "/ucenter/order/view";

    /** 个人排行列表 */
    public static final String RANKING_LIST_URL = APP_BASE_URL + "/ucenter/ranking/list";

    /** 收益排行列表 */
    public static final String EARNING_RANK_LIST_URL = APP_BASE_URL + "/ucenter/earning_rank/list/v1_1_1";

    /** 我的客服信息 */
    public static final String CUSTOMER_LIST_URL = APP_BASE_URL + "/customer/customer_list";

}
