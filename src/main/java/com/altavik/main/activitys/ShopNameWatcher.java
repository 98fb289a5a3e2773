/*
 * Watches the shop-name field of ShopInitActivity and sets its next button after every edit; the
 * two earlier callbacks do nothing.
 */
package com.altavik.main.activitys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Next is enabled only while the shop name, trimmed, is not empty.
 */
class ShopNameWatcher implements TextWatcher {

    private final ShopInitActivity activity;

    ShopNameWatcher(ShopInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A name of only spaces, such as "   ", trims to empty and keeps Next disabled.
        activity.nextText.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
