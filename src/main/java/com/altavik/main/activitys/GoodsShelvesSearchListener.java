/*
 * When the ClearEditText reports a clear, the activity's buildPriceText is called. The cleared
 * field passed in is not used.
 */
package com.altavik.main.activitys;

import com.altavik.main.view.widget.ClearEditText;

class GoodsShelvesSearchListener implements ClearEditText.ClearEditTextListener {

    final GoodsShelvesActivity activity;

    GoodsShelvesSearchListener(GoodsShelvesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear(ClearEditText editText) {
        activity.buildPriceText();
    }
}
