/*
 * Shows or hides its first child by switching that child between VISIBLE and GONE, so a collapsed
 * child takes up no space.
 */
package com.altavik.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one content view (its child in XML) that can be expanded and collapsed.
 */
public class ExpandView extends FrameLayout {

    public ExpandView(Context context) {
        super(context);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getContentView() {
        return getChildAt(0);
    }

    /**
     * Only VISIBLE counts as expanded, so an INVISIBLE child reads as collapsed. Every method here
     * reads child 0, so the view needs at least one child.
     */
    public boolean isExpanded() {
        return getContentView().getVisibility() == View.VISIBLE;
    }

    public void expand() {
        getContentView().setVisibility(View.VISIBLE);
    }

    public void collapse() {
        getContentView().setVisibility(View.GONE);
    }
}
