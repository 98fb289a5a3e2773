/*
 * Click handler for the skip control on the guide pages; it leaves the splash flow for the login
 * screen through the adapter's owning activity.
 */
package com.altavik.main;

import android.view.View;

import com.altavik.main.activitys.LoginActivity;

class SplashSkipClickListener implements View.OnClickListener {
  final SplashActivity.GuidePagerAdapter owner;

  SplashSkipClickListener(SplashActivity.GuidePagerAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.splashActivity.openActivityAndFinish(LoginActivity.class);
  }
}
