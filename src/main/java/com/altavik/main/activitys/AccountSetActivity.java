/*
 * Shows the account settings screen, with rows for binding a phone number, changing the nickname
 * and resetting the password, each opening its own activity. onResume refreshes the phone number
 * and nickname from AppService.currentUser and decides which rows are usable, so changes made on
 * the opened screens appear on return. A local receiver for nickname updates is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.altavik.main.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.services.AppService;
import com.altavik.main.util.FormatUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 账户管理主页
 */
@ContentView(R.layout.account_set_mian_layout)
public class AccountSetActivity extends BaseIMEActivity implements
        View.OnClickListener, AppConstants, StorageKeys {
    @ViewInject(R.id.iv_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;
    @ViewInject(R.id.ll_bind_phone_num)
    private LinearLayout bindPhoneLayout;
    @ViewInject(R.id.iv_arrow_right)
    private ImageView arrowIcon;
    @ViewInject(R.id.ll_update_nickname)
    private LinearLayout updateNicknameLayout;
    @ViewInject(R.id.ll_update_pwd)
    private LinearLayout updatePwdLayout;
    private LocalBroadcastManager broadcastManager;
    @ViewInject(R.id.tv_input_phone_number)
    private TextView phoneNumberText;
    @ViewInject(R.id.tv_user_name)
    TextView userNameText;
    /**
     * Created at field initialization with this activity. Registering it in onCreate and
     * unregistering this same instance in onDestroy keeps the pair matched.
     */
    private BroadcastReceiver updateReceiver = new AccountSetNicknameReceiver(
            this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Adding this activity to the task.
        MainApp.getInstance().addActivity(this);
        ViewUtils.inject(this);
        backIcon.setOnClickListener(this);
        titleText.setText(R.string.account_set_title);
        
        updateNicknameLayout.setOnClickListener(this);
        updatePwdLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        
        // Registering receiver
        registerReceiver();
        
    }

    /**
     * Registers the local receiver for nickname updates.
     */
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter accountSetFilter = new IntentFilter();
        // Only this action is delivered, and only through LocalBroadcastManager, so broadcasts
        // sent outside the app's local manager never reach the receiver.
        accountSetFilter.addAction("com.altavik.main.ACTION_KEY_UPDATE_NICKNAME");
        broadcastManager.registerReceiver(updateReceiver, accountSetFilter);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 友盟统计分析
         */
        MobclickAgent.onResume(this);
        // The placeholder is shown first, then the user's number if FormatUtils accepts it. A
        // plain empty number falls back to the placeholder again just below.
        String replacePhoneNum = getResources().getString(
                R.string.bind_phone_number);
        phoneNumberText.setText(replacePhoneNum);
        // Set the user name in account set page
        if (AppService.currentUser != null) {
            phoneNumberText
                    .setText((!FormatUtils.isNullOrEmptyOrNullLiteral(AppService.currentUser
                            .getPhoneNumber())) ? AppService.currentUser
                            .getPhoneNumber() : replacePhoneNum);
            if (TextUtils.isEmpty(AppService.currentUser.getPhoneNumber())) {
                phoneNumberText.setText(getResources().getString(
                        R.string.bind_phone_number));
            }
            userNameText.setText(AppService.currentUser.getNickName() + "");
        }
        // Once hidden, the password row is never made visible again by this class, even if
        // getReady() later becomes false; logout in AboutActivity sets it false.
        if (MainApp.getInstance().getReady()) {
            updatePwdLayout.setVisibility(View.GONE);
        }
        // False when there is no current user, so the bind row is disabled and its arrow hidden.
        // For example, a user with no number gets an enabled row with a visible arrow, while a
        // user with a bound number gets neither.
        boolean isPhoneNumberEmpty = AppService.currentUser != null && FormatUtils
                .isNullOrEmptyOrNullLiteral(AppService.currentUser
                        .getPhoneNumber());
        bindPhoneLayout.setEnabled(isPhoneNumberEmpty);
        bindPhoneLayout.setClickable(isPhoneNumberEmpty);
        if (isPhoneNumberEmpty) {
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            arrowIcon.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 友盟统计分析
         */
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an onDestroy reached before registerReceiver assigned the manager.
        if (broadcastManager != null && updateReceiver != null) {
            /**
             * Don't forget to unregister the Receiver.
             */
            broadcastManager.unregisterReceiver(updateReceiver);
        }
    }
    
    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bind_phone_num:
                // The click handler checks again with the same test as onResume, so binding opens
                // only when the number is empty at tap time.
                if (FormatUtils.isNullOrEmptyOrNullLiteral(AppService.currentUser.getPhoneNumber())) {
                    Intent intent = new Intent(this, BindPhoneNumActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_update_nickname:// 修改用户名
                Intent intentNickname = new Intent(this,
                        UpdateNickNameActivity.class);
                startActivity(intentNickname);
                break;
            case R.id.ll_update_pwd:
                Intent intentPwd = new Intent(this, ReSetPwdActivity.class);
                startActivity(intentPwd);
                break;
            case R.id.iv_back:// 返回键
                finish();
                break;
            default:
                break;
        }
    }
}
