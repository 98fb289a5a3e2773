/*
 * Lets the user type a new shop subdomain and passes it to other screens in the app. The save
 * button starts disabled, and UpdateShopDomainTextWatcher, built with this activity, watches the
 * input. Saving joins the typed text with the suffix label, broadcasts the result locally and
 * finishes, with no network request here.
 */
package com.altavik.main.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.view.widget.ClearEditText;

@ContentView(R.layout.update_shop_domain_layout)
public class UpdateShopDomainActivity extends BaseIMEActivity implements View.OnClickListener, AppConstants {
    @ViewInject(R.id.iv_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;
    @ViewInject(R.id.cet_input_new_shop_domain)
    private ClearEditText domainInput;
    @ViewInject(R.id.tv_shop_domain_suffix)
    private TextView domainSuffixText;
    @ViewInject(R.id.btn_save_new_shop_domain)
    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.getInstance().addActivity(this);
        ViewUtils.inject(this);
        backIcon.setOnClickListener(this);
        titleText.setText(R.string.update_shop_domain);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        domainInput.addTextChangedListener(new UpdateShopDomainTextWatcher(this));
    }

    /**
     * A local broadcast reaches only receivers registered in this app process; they read the value
     * from the "extra_personality_domain" extra.
     */
    private void sendDomainUpdateBroadcast(String domain) {
        Intent intent = new Intent("com.altavik.main.ACTION_KEY_UPDATE_PERSONALITY_DOMAIN");
        intent.putExtra("extra_personality_domain", domain);
        LocalBroadcastManager.getInstance(UpdateShopDomainActivity.this).sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save_new_shop_domain:
                // The sent value is the input followed by the suffix label's text, with no
                // separator; for example, typing "abc" with a label of "-xyz" sends "abc-xyz".
                sendDomainUpdateBroadcast(domainInput.getText() + domainSuffixText.getText().toString());
                finish();
                break;
        }
    }
}
