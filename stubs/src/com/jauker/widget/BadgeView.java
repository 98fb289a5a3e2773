// Stand-in for jauker BadgeView (not served by any registry): only the members this app calls.
package com.jauker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the count; hidden at 0 or below. */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : INVISIBLE);
    }
}
