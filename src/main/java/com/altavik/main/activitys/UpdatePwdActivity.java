/*
 * Shows three password fields and a confirm button that starts disabled. A single
 * UpdatePwdTextWatcher, built with this activity, watches all three fields. The back icon and the
 * confirm button both just call finish.
 */
package com.altavik.main.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.listener.AppConstants;
import com.altavik.main.view.widget.ClearEditText;

@ContentView(R.layout.update_pwd_main_layout)
public class UpdatePwdActivity extends Activity implements View.OnClickListener, AppConstants {
    @ViewInject(R.id.iv_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;
    @ViewInject(R.id.cet_input_old_pwd)
    ClearEditText oldPwdInput;
    @ViewInject(R.id.cet_input_new_pwd)
    ClearEditText newPwdInput;
    @ViewInject(R.id.cet_again_input_new_pwd)
    ClearEditText confirmPwdInput;
    @ViewInject(R.id.btn_confirm_update)
    Button confirmButton;
    /**
     * Built during field initialisation, before onCreate runs, and shared by all three inputs, so
     * an edit in any of them triggers the same watcher.
     */
    private TextWatcher passwordWatcher = new UpdatePwdTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.getInstance().addActivity(this);
        // Views stay null until injection, so all listener wiring comes after this call.
        ViewUtils.inject(this);
        backIcon.setOnClickListener(this);
        titleText.setText(R.string.update_pwd);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
        oldPwdInput.addTextChangedListener(passwordWatcher);
        newPwdInput.addTextChangedListener(passwordWatcher);
        confirmPwdInput.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm_update:
                finish();
                break;
        }
    }
}
