package com.altavik.main.view.viewimage.sliders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * One page of a SliderLayout. It carries a Bundle for the caller's own data and reports a tap on
 * its view to its OnSliderClickListener.
 */
public abstract class BaseSlider {

    protected final Context context;
    private final Bundle bundle = new Bundle();
    private OnSliderClickListener onSliderClickListener;

    protected BaseSlider(Context context) {
        this.context = context;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        this.onSliderClickListener = listener;
    }

    /**
     * Builds the slider's view; SliderLayout calls it for each page it shows.
     */
    public abstract View getView();

    /**
     * Makes a tap on the view call the click listener with this slider.
     */
    protected void bindClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(BaseSlider.this);
                }
            }
        });
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSlider baseSlider);
    }
}
