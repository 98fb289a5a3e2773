/*
 * Shows a customer-service chat screen. On creation it joins MainApp's activity list, injects the
 * layout views and reads the chat target and title from the query of the Intent's data Uri. A
 * missing title shows as empty text, and a missing Uri leaves the title untouched and logs a null
 * target. Analytics follow resume and pause, and onDestroy takes the screen off MainApp's list.
 */
package com.altavik.main.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.base.BaseIMEActivity;
import com.altavik.main.util.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 在线客服（融云）会话界面：RongIM.startConversation 打开的会话，会话对象和标题在 Intent 的 Uri 中
 * （targetId、title）。
 */
@ContentView(R.layout.kefu_ry_main_layout)
public class KeFuRYActivity extends BaseIMEActivity {

    @ViewInject(R.id.iv_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_title_content)
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApp.getInstance().addActivity(this);
        // Must run before backIcon or titleText is used, since both fields are null until
        // injection fills them.
        ViewUtils.inject(this);
        backIcon.setOnClickListener(new KeFuBackClickListener(this));

        Uri uri = getIntent().getData();
        String targetId = null;
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
            String title = uri.getQueryParameter("title");
            // Falls back to an empty string so a Uri without a title parameter clears the title
            // instead of passing null.
            titleText.setText(title != null ? title : "");
        }
        Logger.error(KeFuRYActivity.class, "  客服会话 targetId = " + targetId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApp.getInstance().removeActivity(this);
    }
}
