package com.altavik.main.activitys;

import android.app.Activity;

/**
 * 账户管理主页
 */
public class AccountMgrActivity extends Activity {
}
