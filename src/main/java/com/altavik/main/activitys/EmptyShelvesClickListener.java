/*
 * A click listener for GoodsShelvesActivity whose onClick does nothing, so a view it is set on
 * handles clicks without any effect.
 */
package com.altavik.main.activitys;

import android.view.View;

class EmptyShelvesClickListener implements View.OnClickListener {

    final GoodsShelvesActivity shelvesActivity;

    EmptyShelvesClickListener(GoodsShelvesActivity activity) {
        shelvesActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // 空点击无操作
    }
}
