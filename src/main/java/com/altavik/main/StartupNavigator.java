/*
 * Picks the screen that follows the welcome screen. It first cancels any pending login task, then
 * routes by the first-run preference and by the three flags that UserLoginListener wrote on the
 * activity.
 */
package com.altavik.main;

import com.altavik.main.activitys.LoginActivity;
import com.altavik.main.activitys.PayDepositActivity;
import com.altavik.main.listener.AppConstants;

class StartupNavigator implements Runnable {
  final WelcomeActivity activity;

  StartupNavigator(WelcomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.loginTask != null) {
      activity.loginTask.cancel();
    }
    if (!activity.prefs.getBoolean(AppConstants.APP_FIRST_RUN)) {
      activity.openSplashActivity();
    } else {
      // When the first-run flag is true and no login response has arrived, the user goes to login;
      // after a response, either flag leads to the main screen, and neither leads to the deposit
      // screen.
      if (activity.timeoutReached) {
        if (activity.loginStarted) {
          activity.openActivityAndFinish(MainActivity.class);
        } else if (activity.initialized) {
          activity.openActivityAndFinish(MainActivity.class);
        } else {
          activity.openActivityAndFinish(PayDepositActivity.class);
        }
      } else {
        activity.openActivityAndFinish(LoginActivity.class);
      }
    }
  }
}
