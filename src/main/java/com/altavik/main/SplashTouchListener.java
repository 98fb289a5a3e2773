/*
 * Turns a horizontal swipe on the splash screen into navigation. The touch-down x position is kept
 * in the activity's pageOffset, and on lift the signed distance decides between opening login and
 * going back into the guide pages.
 */
package com.altavik.main;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.util.Logger;

class SplashTouchListener implements View.OnTouchListener {
  final SplashActivity activity;

  SplashTouchListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        activity.pageOffset = ev.getX();
        break;

      case MotionEvent.ACTION_UP:
        float x = ev.getX();
        // A leftward move of more than 8 units opens login; for example, down at 100 and up at 80
        // gives 100 - 80 = 20, which is more than 8.
        if ((activity.pageOffset - x) > 8) {
          // 手指向左滑动
          Logger.error(SplashActivity.class, " setOnTouchListener  左滑  ");
          activity.startActivity(new Intent(activity, LoginActivity.class));
          activity.finish();
        }
        if ((x - activity.pageOffset) > 8) {
          Logger.error(SplashActivity.class, " setOnTouchListener  右滑  ");
          activity.guideImage.setVisibility(View.GONE);
          // Jumps to the second-to-last guide page; with 4 guide views this selects index 2.
          activity.viewPager.setCurrentItem(activity.guideViews.size() - 2);
        }
        break;
    }
    return true;
  }
}
