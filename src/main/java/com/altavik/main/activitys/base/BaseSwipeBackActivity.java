/*
 * AppCompatActivity base that wraps every layout set by resource id in a SwipeBackLayout over a
 * background ImageView, fading that background as the user swipes. setContentView builds a
 * RelativeLayout holding the background and then the swipe layout, and inflates the given layout
 * into the swipe layout. The activity listens to its own swipe progress. It also hides the soft
 * keyboard when a touch starts outside a focused EditText.
 */
package com.altavik.main.activitys.base;

import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.altavik.main.R;
import com.altavik.main.view.widget.SwipeBackLayout;

public class BaseSwipeBackActivity extends AppCompatActivity implements SwipeBackLayout.SwipeBackListener {
    private SwipeBackLayout swipeBackLayout;
    private ImageView backgroundView;

    @Override
    public void setContentView(int layoutResID) {
        // setDragEdge uses swipeBackLayout, which exists only after this has run, so it must be
        // called after setContentView.
        super.setContentView(createContentLayout());
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        swipeBackLayout.addView(view);
    }

    private View createContentLayout() {
        RelativeLayout contentLayout = new RelativeLayout(this);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setOnSwipeBackListener(this);
        backgroundView = new ImageView(this);
        backgroundView.setBackgroundColor(getResources().getColor(R.color.trans));
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Adding the background first places it beneath the swipe layout, so it shows through as
        // the content is dragged away.
        contentLayout.addView(backgroundView, imageParams);
        contentLayout.addView(swipeBackLayout);
        return contentLayout;
    }

    public void setDragEdge(SwipeBackLayout.DragEdge edge) {
        swipeBackLayout.setDragEdge(edge);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (isTouchOutsideEditText(focus, event)) {
                hideKeyboard(focus.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Same bounds test as in BaseIMEActivity: a touch is inside only strictly between the view's x
     * and x+width and between its y and y+height.
     */
    private boolean isTouchOutsideEditText(View focus, MotionEvent event) {
        boolean outSide = false;
        if (focus != null && focus instanceof EditText) {
            int[] location = new int[]{0, 0};
            focus.getLocationInWindow(location);
            int topMargin = location[0];
            int leftMargin = location[1];
            int bottomMargin = leftMargin + focus.getHeight();
            int rightMargin = topMargin + focus.getWidth();
            if (event.getX() > topMargin
                    && event.getX() < rightMargin
                    && event.getY() > leftMargin
                    && event.getY() < bottomMargin) {
                outSide = false;
            } else {
                outSide = true;
            }
        }
        return outSide;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onSwipeProgress(float progress, float swipeFraction) {
        if (backgroundView != null) {
            // Alpha is 1 minus the fraction: at swipeFraction 0.25 the background sits at 0.75,
            // and at 1 it is fully transparent.
            backgroundView.setAlpha(1 - swipeFraction);
        }
    }
}
