/*
 * The clear icon sits in the right compound-drawable slot only while the field has focus and text;
 * updateClearIcon runs again on each focus change and, through this view's own TextWatcher, after
 * each text change. The touch handler checks that slot by identity to know whether the icon is
 * showing.
 */
package com.altavik.main.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon on its right while it has focus and text. Tapping the icon empties
 * the text and tells the {@link ClearEditTextListener}.
 */
public class ClearEditText extends EditText implements TextWatcher {

    public interface ClearEditTextListener {
        void onClear(ClearEditText editText);
    }

    private Drawable clearIcon;
    private ClearEditTextListener clearListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Icon is 1.2 times the text size, e.g. 40 px text gives a 48 px square; bounds must be
        // set because setCompoundDrawables uses them as given.
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        updateClearIcon();
    }

    public void setOnClearListener(ClearEditTextListener listener) {
        this.clearListener = listener;
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only over the icon: x from the view's left, at least width
        // minus right padding minus icon width, e.g. 500 - 20 - 48 = 432.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearIcon
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // Emptying the text fires afterTextChanged, which takes the icon off since the length
            // is now 0.
            setText("");
            if (clearListener != null) {
                clearListener.onClear(this);
            }
            // The release is consumed here and not passed on to EditText.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearIcon();
    }
}
