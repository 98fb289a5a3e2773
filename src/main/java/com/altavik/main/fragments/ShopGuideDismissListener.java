/*
 * On click, removes the guide image from its layout. If the "has_shop_guide" preference is not yet
 * true, it then asks the fragment to show the share guide through a delayed
 * ShopGuideMessageRunnable.
 */
package com.altavik.main.fragments;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.altavik.main.util.PrefsManager;

class ShopGuideDismissListener implements View.OnClickListener {

    final ShopFragment fragment;

    final FrameLayout layout;

    final ImageView imageView;

    final PrefsManager preferences;

    ShopGuideDismissListener(ShopFragment fragment,
                             FrameLayout layout,
                             ImageView imageView,
                             PrefsManager preferences) {
        this.fragment = fragment;
        this.layout = layout;
        this.imageView = imageView;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        layout.removeView(imageView);
        if (!preferences.getBoolean("has_shop_guide")) {
            // new Handler() binds to the looper of the thread running onClick, so the runnable
            // runs on that same thread at least 100 ms after this click.
            new Handler().postDelayed(new ShopGuideMessageRunnable(this), 100L);
        }
    }

}
