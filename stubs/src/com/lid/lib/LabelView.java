// Stand-in for LabelView (com.lid.lib, not served by any registry): only the members this app calls.
package com.lid.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LabelView extends TextView {

    public enum Gravity {
        LEFT_TOP, RIGHT_TOP
    }

    public LabelView(Context context) {
        super(context);
        setGravity(android.view.Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    /**
     * Puts this label over a corner of the target, as a band turned 45 degrees whose inner edge
     * lies distanceDip from the corner. The target is wrapped in a FrameLayout that takes its
     * place (and its layout params) in the parent.
     */
    public void a(View target, int targetWidthDip, int distanceDip, Gravity gravity) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
        parent.addView(frame, index, params);

        float density = getResources().getDisplayMetrics().density;
        int length = (int) (targetWidthDip * density);
        float corner = distanceDip * density / (float) Math.sqrt(2);
        boolean left = gravity == Gravity.LEFT_TOP;
        frame.addView(this, new FrameLayout.LayoutParams(length, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.TOP | (left ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT)));
        setPivotX(length / 2f);
        setPivotY(0);
        setRotation(left ? -45 : 45);
        setTranslationX(left ? corner - length / 2f : length / 2f - corner);
        setTranslationY(corner);
    }
}
