/*
 * Dismisses one guide image on GoodsShelvesActivity and records under guideKey in PrefsManager
 * that it was seen, then may chain to another guide.
 */
package com.altavik.main.activitys;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.altavik.main.MainApp;
import com.altavik.main.util.PrefsManager;

class GuideDismissClickListener implements View.OnClickListener {

    final GoodsShelvesActivity shelvesActivity;
    final FrameLayout guideLayout;
    final ImageView guideImage;
    final PrefsManager prefs;
    final String guideKey;

    GuideDismissClickListener(GoodsShelvesActivity activity, FrameLayout layout, 
                              ImageView imageView, PrefsManager prefsManager, String key) {
        shelvesActivity = activity;
        guideLayout = layout;
        guideImage = imageView;
        prefs = prefsManager;
        guideKey = key;
    }

    @Override
    public void onClick(View v) {
        guideLayout.removeView(guideImage);
        prefs.putBoolean(guideKey, true);

        // showGuide runs again only while has_shop_guide_04 is still unset and MainApp reports the
        // logged-out state. If guideKey is that same key, the flag was just written, so no further
        // guide follows.
        if (!prefs.getBoolean("has_shop_guide_04")
                && MainApp.getInstance().getLoggedOut()) {
            shelvesActivity.showGuide();
        }
    }
}
