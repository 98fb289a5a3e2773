package com.altavik.main.http;

/**
 * 本地存的一些key 和 文件名
 *
 */
public interface StorageKeys {
    /** 用户账号 */
    String USER_NAME_KEY = "userName";
    /** 用户密码 */
    String USER_PASSWORD_KEY = "userPassword";
    /** 用户登录成功后  服务器返回的 access token */
    String APP_ACCESS_TOKEN_KEY = "app_access_token";
    /**登录成功的用户的银行卡账号信息*/
    String BANK_CARD_INFO_KEY = "bank_card_number_info";
    /**登录成功的用户的  支付宝账号信息*/
    String ALIPAY_ACCOUNT_INFO_KEY = "alipay_account_info";
    /**微信用户信息 本地化key*/
    String WEIXIN_USER_INFO_KEY = "weixin_user_info";
    /**上传设备的 DEVICE_TOKEN 缓存的key*/
    String DEVICE_TOKEN_KEY = "device_token";

    /**商店初始化信息 本地化key*/
    String SHOP_INIT_KEY = "shop_init";

    /** 首页顶部了解详情  图标 的文件名*/
    String INDEX_TOP_HOT_FILE_NAME = "Index_top_hot_file_name";
    /** 首页代售爆品精选 文件名*/
    String INDEX_GOODS_TYPE_FILE_NAME = "IndexGoodsType_File_Name";
    /** 首页 商品列表 文件名*/
    String INDEX_GOODS_LIST_FILE_NAME = "index_goods_list_file_name";
    /** 首页广告轮播图 数据文件名 */
    String INDEX_AD_PIC_LIST_FILE_NAME = "IndexAdPicList_File_Name";

    /**首页顶部了解详情  图标  e_code 值 本地化设置的key*/
    String TYPE_HOT_TOP_KEY = "type_hot_top";
    /**首页顶部代售爆品精选e_code 值 本地化设置的key*/
    String GOODS_CLASSIC_TYPES_KEY = "goods_classic_types";

    /** 上次请求时的 mcode 参数 key  ad_pic 列表 */
    String  INDEX_PAGER_AD_PIC_MCODE = "index_pager_ad_pic_mcode";
    /** 上次请求时的 mcode 参数 key  代售类型 */
    String INDEX_PAGER_GOODS_TYPE_MCODE = "index_pager_goods_type_mcode";

    /** 上次请求时的 mcode 参数 key 首页 顶部了解详情（User Hot des）*/
    String INDEX_TOP_HOT_MCODE = "index_top_hot_mcode";

    /**activity 间跳转值传递 key 值*/
    String AD_PIC_INFO_KEY = "ad_pic_info";
    /**页面跳转类型 extra key*/
    String JUMP_TYPE_EXTRA_KEY = "jump_type_extra_key";

	/** 每页多少条数据 */
	String PAGE_SIZE = "10";
    /** 上次缓存成功的日期文件标示尾缀*/
    String  DLA_SUFFIX = "_dla";

}
