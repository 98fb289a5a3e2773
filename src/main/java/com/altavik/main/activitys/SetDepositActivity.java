/*
 * Shows the user's withdrawal accounts, one row each for weixin, alipay and bank card, read from
 * AppService.depositAccounts, with each label falling back to a not-set text. The type codes used
 * throughout are "3" for weixin, "1" for alipay and "2" for bank card. Tapping a row looks up that
 * type's record and opens its setup screen with the record, or null, as the "DepositAccountInfo"
 * extra, which SetBankCardActivity uses to pick edit or add mode. A local receiver is registered
 * for the set-alipay, set-bank and set-weixin broadcasts and removed in onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.bean.DepositAccountInfo;
import com.altavik.main.http.StorageKeys;
import com.altavik.main.services.AppService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置（我的）的收款账户的页面。主要显示：微信钱包、银行卡、支付宝等方式信息。
 *
 */

@ContentView(R.layout.set_deposit_account_layout)
public class SetDepositActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants, StorageKeys {

    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;

    @ViewInject(R.id.rl_alipay_set)
    private RelativeLayout alipaySetLayout;//支付宝账户
    
    @ViewInject(R.id.tv_bank_card_set)
    TextView bankCardText;//银行卡

    @ViewInject(R.id.tv_weixin_wallet)
    TextView weixinWalletText;//微信
    
    @ViewInject(R.id.tv_alipay)
    TextView alipayText;
    
	private LocalBroadcastManager localBroadcastManager;

	@ViewInject(R.id.rl_bank_card_set)
    private RelativeLayout bankCardSetLayout;

	@ViewInject(R.id.rl_weixin_wallet_set)
    private RelativeLayout weixinSetLayout;

    /**
     * Taken from AppService once in onCreate; refreshAccountLabels and findAccountByType both read
     * this list.
     */
    private List<DepositAccountInfo> depositAccounts = null;

    @SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainApp.getInstance().addActivity(this);
		ViewUtils.inject(this);

        depositAccounts = AppService.depositAccounts;

		backButton.setOnClickListener(this);
		titleText.setText(R.string.set_deposit_account);

		bankCardSetLayout.setOnClickListener(this);
        weixinSetLayout.setOnClickListener(this);
		alipaySetLayout.setOnClickListener(this);

        refreshAccountLabels();

		registerDepositReceiver();
	}

    private BroadcastReceiver depositReceiver = new DepositSetReceiver(this);

    /**
     * 刷新账户标签内容
     */
    private void refreshAccountLabels() {
        //刷新账户显示标签
        weixinWalletText.setText(getResources().getString(R.string.not_set_shop_domain));
        alipayText.setText(getResources().getString(R.string.not_set_shop_domain));
        bankCardText.setText(getResources().getString(R.string.not_set_shop_domain));

        // Every label was first reset to the not-set text, so a type with no record keeps it. Each
        // record then overwrites its type's label, weixin with getName and the others with
        // getNameInfo; with two type "2" records, the later one is shown.
        if (depositAccounts != null && depositAccounts.size() > 0) {
            for (DepositAccountInfo depositAccount : depositAccounts) {
            	
				if (TextUtils.equals(depositAccount.getTypeName(), "3")) {
					weixinWalletText.setText("" + depositAccount.getName());
				}
				// 如果有数据就更新
				if (TextUtils.equals(depositAccount.getTypeName(), "1")) {
					alipayText.setText("" + depositAccount.getNameInfo());
				}
				
				if (TextUtils.equals(depositAccount.getTypeName(), "2")) {
					bankCardText.setText("" + depositAccount.getNameInfo());
				}

            }
        }

    }


    /**
     * 通过类型名称来查找账户信息
     *
     * @param typeName
     * @return 账户信息
     */
    private DepositAccountInfo findAccountByType(String typeName) {
        // Returns null for a type outside "3", "1", "2" or for an empty list; when several records
        // match, the last one wins, the same as in refreshAccountLabels.
        DepositAccountInfo resultAccount = null;

        List<String> types = new ArrayList<>();

        types.add("3");
        types.add("1");
        types.add("2");

        if (!types.contains(typeName) || depositAccounts == null || depositAccounts.size() == 0) {
            return null;
        }

        for (DepositAccountInfo depositAccount : depositAccounts) {
            if (TextUtils.equals(depositAccount.getTypeName(), typeName)) {
                resultAccount = depositAccount;
            }
        }
        return resultAccount;
    }

	private void registerDepositReceiver() {
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// 创建IntentFilter
		IntentFilter filter = new IntentFilter();
		// Covers the three account kinds; SetBankCardActivity sends ACTION_KEY_SET_BANK with the
		// card number after a successful add.
		filter.addAction("com.altavik.main.ACTION_KEY_SET_ALIPAY");
		filter.addAction("com.altavik.main.ACTION_KEY_SET_BANK");
        filter.addAction("com.altavik.main.ACTION_KEY_SET_WEIXIN");
		localBroadcastManager.registerReceiver(depositReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the receiver from being called after this activity is gone.
		if (localBroadcastManager != null && depositReceiver != null) {
			localBroadcastManager.unregisterReceiver(depositReceiver);
		}
	}


    /**
     * When no record matches, a null extra is passed and the target screen starts empty; for the
     * bank card this means add mode.
     */
    private void openAccountSetting(String typeStr, Class aClass)
	{
		DepositAccountInfo depositAccountInfo = findAccountByType(typeStr);
		Intent intent = new Intent(SetDepositActivity.this, aClass);
		intent.putExtra("DepositAccountInfo", depositAccountInfo);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_weixin_wallet_set:
		{
			// Each row passes its own type code, so findAccountByType picks that type's record.
			openAccountSetting("3", SetWeixinWalletActivity.class);
			break;
		} 
		case R.id.rl_alipay_set:
		{
			openAccountSetting("1", SetAliWalletActivity.class);
			break;
		}

		case R.id.rl_bank_card_set:
		{
			openAccountSetting("2", SetBankCardActivity.class);
			break;
		}
		}

	}

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
