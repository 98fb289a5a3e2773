/*
 * Setters return this so calls chain; getView builds a new image-and-text layout on every call
 * from the values set at that moment, so the URL and description must be set before the page is
 * built.
 */
package com.altavik.main.view.viewimage.sliders;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavik.main.util.ImageLoaderManager;

/**
 * A slider showing the picture at its image URL, loaded by the app's banner image loader, with its
 * description in a strip along the bottom.
 */
public class ImageSlider extends BaseSlider {

    private static final int DESCRIPTION_PADDING_DP = 6;
    /**
     * Black with alpha 0x66 (102 of 255, about 40%), so the picture shows through behind the white
     * text.
     */
    private static final int DESCRIPTION_BACKGROUND = 0x66000000;

    private String description;
    private String imageUrl;

    public ImageSlider(Context context) {
        super(context);
    }

    public ImageSlider setDescription(String description) {
        this.description = description;
        return this;
    }

    public ImageSlider setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    public View getView() {
        FrameLayout layout = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView descriptionText = new TextView(context);
        // dp to px: 6 dp at density 3 gives 18 px on each side.
        int padding = (int) (DESCRIPTION_PADDING_DP * context.getResources().getDisplayMetrics().density);
        descriptionText.setPadding(padding, padding, padding, padding);
        descriptionText.setTextColor(Color.WHITE);
        descriptionText.setBackgroundColor(DESCRIPTION_BACKGROUND);
        // One line keeps the strip one text line plus padding tall, however long the description.
        descriptionText.setSingleLine(true);
        descriptionText.setText(description);
        // Added after the image, so the strip is drawn over it, and Gravity.BOTTOM pins it to the
        // bottom edge.
        layout.addView(descriptionText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The image request is made with this ImageView as its target, after the layout is built.
        ImageLoaderManager.getInstance(context).initBannerImageLoader().displayImage(imageUrl, imageView);
        // The listener sits on the whole layout, so a tap on the picture or on the strip reports
        // this slider.
        bindClick(layout);
        return layout;
    }
}
