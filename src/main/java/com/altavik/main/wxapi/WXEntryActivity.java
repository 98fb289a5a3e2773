package com.altavik.main.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信 回调
 */
public class WXEntryActivity extends WXCallbackActivity {

}
