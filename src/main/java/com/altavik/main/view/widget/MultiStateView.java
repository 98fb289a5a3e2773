package com.altavik.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one view per state, its children in XML in order: content (0), error (1), empty (2) and
 * loading (3). Only the current state's view is shown.
 */
public class MultiStateView extends FrameLayout {

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getStateView(int state) {
        return getChildAt(state);
    }

    public void setViewState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == state ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setViewState(0);
    }
}
