package com.altavik.main.rongcloud;

public class RongCloudConstants {
    /**融云 token 在服务器返回数据中的 key*/
    public static final String RONG_CLOUD_TOKEN_KEY = "rongCloudToken";
}
