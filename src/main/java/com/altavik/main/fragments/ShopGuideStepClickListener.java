/*
 * Steps through a sequence of guide images, one per click, using the fragment's guideImageIndex as
 * the shared cursor. While the index is within resIds, the next image is shown. Past the end, the
 * image is removed, the key is stored as true, and the fragment's share guide is dismissed.
 */
package com.altavik.main.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class ShopGuideStepClickListener implements View.OnClickListener {

    final ShopFragment fragment;

    final int[] resIds;

    final FrameLayout layout;

    final ImageView imageView;

    final String key;

    ShopGuideStepClickListener(ShopFragment fragment,
                               int[] resIds, FrameLayout layout,
                               ImageView imageView, String key) {
        this.fragment = fragment;
        this.resIds = resIds;
        this.layout = layout;
        this.imageView = imageView;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        // Example with three ids: clicks at index 0, 1 and 2 show each image in turn, and the
        // click at index 3 takes this finishing branch.
        if (fragment.guideImageIndex > (resIds.length - 1)) {
            layout.removeView(imageView);
            fragment.prefs.putBoolean(key, true);
            fragment.dismissShareGuide(fragment.guideView);
        } else {
            imageView.setBackgroundResource(resIds[fragment.guideImageIndex]);
        }
        fragment.guideImageIndex++;
    }
}
