/*
 * Shows one ImageView per page in a centred row and keeps each dot's image in step with the
 * current page index and two drawable resource ids. The three setters can be called in any order,
 * because each one reapplies the images to whatever dots exist at that moment.
 */
package com.altavik.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of page dots; the current page's dot uses the selected drawable.
 */
public class DotsView extends LinearLayout {

    private int selectedDrawable;
    private int normalDrawable;
    private int currentPage;

    public DotsView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorDrawables(int selectedDrawable, int normalDrawable) {
        this.selectedDrawable = selectedDrawable;
        this.normalDrawable = normalDrawable;
        updateDots();
    }

    public void setNumberOfPage(int numberOfPage) {
        removeAllViews();
        // A 4dp margin on each side, converted to pixels by the screen density, so neighbouring
        // dots sit 8dp apart; for example, density 2 gives 8 px per side.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < numberOfPage; i++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(new ImageView(getContext()), params);
        }
        updateDots();
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        updateDots();
    }

    /**
     * A current page outside 0 to count-1 leaves every dot on the normal drawable.
     */
    private void updateDots() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == currentPage ? selectedDrawable : normalDrawable);
        }
    }
}
