/*
 * Base FragmentActivity that gives subclasses a shared loading dialog, toasts, activity
 * navigation, connectivity tracking and soft-keyboard dismissal. Dialog and toast calls may come
 * from any thread: each wraps its work in a Runnable (ShowDialogTask, DismissDialogTask,
 * UpdateDialogMessageTask, ShowToastTask) and runs it with runOnUiThread, and those tasks read and
 * replace the loadingDialog field. Connectivity is observed only between onResume and onPause.
 * ConnectivityStatusAction records each status into connectivityStatus and calls
 * onConnectivityChanged, which updates networkAvailable and may show a toast.
 */
package com.altavik.main.activitys.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.altavik.main.MainApp;
import com.altavik.main.R;
import com.altavik.main.activitys.listener.CancelListener;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;
import com.altavik.main.view.dialog.LoadingDialog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseIMEActivity extends FragmentActivity {

    protected ReactiveNetwork networkMonitor;
    protected Subscription networkSubscription;
    protected LoadingDialog loadingDialog;
    /**
     * Set on each ACTION_DOWN to whether the touch fell outside a focused EditText; stays false
     * when the focused view is not an EditText.
     */
    protected boolean touchOutsideEditText = false;
    /**
     * Starts true and changes only in onConnectivityChanged; status values that method does not
     * test leave it unchanged.
     */
    protected boolean networkAvailable = true;
    /**
     * When false, onConnectivityChanged still updates networkAvailable but shows no error toast.
     */
    protected boolean showNetworkError = true;
    /**
     * Called through DialogCancelAdapter when the user cancels a dialog from showDialogMessage;
     * while null, cancels trigger nothing further.
     */
    protected CancelListener cancelListener = null;
    protected ConnectivityStatus connectivityStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.umeng.analytics.MobclickAgent.setDebugMode(Logger.enabled);
    }

    protected void showDialogMessage(String summary) {
        showDialogMessage(summary, false);
    }

    /**
     * A resource id of 0 shows nothing and creates no dialog.
     */
    public void showDialog(int messageResId, boolean cancelable) {
        if (messageResId != 0) {
            showDialogMessage(getResources().getString(messageResId), cancelable);
        }
    }

    protected void showDialogMessage(String message, boolean cancelable) {
        runOnUiThread(new ShowDialogTask(this, message, cancelable));
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void dismissDialog() {
        runOnUiThread(new DismissDialogTask(this));
    }

    /**
     * An id of 0 doubles as a dismiss request; any other id replaces the current dialog's message,
     * or does nothing if no dialog exists.
     */
    public void updateDialog(int messageResId) {
        if (messageResId == 0) {
            dismissDialog();
        } else {
            updateDialogMessage(getResources().getString(messageResId));
        }
    }

    protected void updateDialogMessage(String message) {
        runOnUiThread(new UpdateDialogMessageTask(this, message));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new monitor and subscription are made on every resume, and onPause unsubscribes, so
        // only one subscription is live while the activity is in the foreground. The check runs on
        // the io scheduler and results arrive on the main thread, where the toasts are shown.
        networkMonitor = new ReactiveNetwork();
        networkMonitor.enableInternetCheck();
        networkSubscription = networkMonitor.observeConnectivity(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConnectivityStatusAction(this));
    }

    /**
     * Example: OFFLINE or WIFI_CONNECTED_HAS_NO_INTERNET sets networkAvailable false and, with
     * showNetworkError on, shows network_error; UNKNOWN also sets false but shows
     * unknown_network_error instead. The connected states set true and show nothing.
     */
    public void onConnectivityChanged(ConnectivityStatus connectivityStatus) {
        if (connectivityStatus == ConnectivityStatus.WIFI_CONNECTED) {
            networkAvailable = true;
        }
        if (connectivityStatus == ConnectivityStatus.WIFI_CONNECTED_HAS_INTERNET) {
            networkAvailable = true;
        }
        if (connectivityStatus == ConnectivityStatus.MOBILE_CONNECTED) {
            networkAvailable = true;
        }
        if (connectivityStatus == ConnectivityStatus.OFFLINE) {
            networkAvailable = false;
        }
        if (connectivityStatus == ConnectivityStatus.WIFI_CONNECTED_HAS_NO_INTERNET) {
            networkAvailable = false;
        }
        if (connectivityStatus == ConnectivityStatus.UNKNOWN) {
            networkAvailable = false;
            if (showNetworkError) {
                TipsUtils.showToastResIdIconFlag(this, R.string.unknown_network_error, R.drawable.ic_trans_crying_face, false);
            }
        } else if (!networkAvailable) {
            if (showNetworkError) {
                TipsUtils.showToastResIdIconFlag(this, R.string.network_error, R.drawable.ic_trans_crying_face, false);
            }
        }
    }

    public void setShowNetworkError(boolean showNetworkError) {
        this.showNetworkError = showNetworkError;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public ConnectivityStatus getConnectivityStatus() {
        return connectivityStatus;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (networkSubscription != null) {
            networkSubscription.unsubscribe();
        }
    }

    /**
     * Only ACTION_DOWN is checked: a tap that starts outside the focused EditText hides the
     * keyboard, then the event is dispatched normally, so the tapped view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            touchOutsideEditText = isTouchOutsideEditText(focus, event);
            if (isTouchOutsideEditText(focus, event)) {
                hideKeyboard(focus.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchOutsideEditText(View focus, MotionEvent event) {
        boolean outSide = false;
        // location[0] is the focused view's x and location[1] its y in the window. A touch counts
        // as inside only when it lies strictly within x..x+width and y..y+height, so a touch
        // exactly on an edge counts as outside.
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
        // A null token, as when the focused view is not attached to a window, hides nothing.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, 2);
        }
    }

    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle bundle) {
        Intent $_intent = new Intent(this, pClass);
        if (bundle != null) {
            $_intent.putExtras(bundle);
        }
        startActivity($_intent);
    }

    public void openActivityAndFinish(Class<?> pClass) {
        openActivityAndFinish(pClass, null);
    }

    protected void openActivityAndFinish(Class<?> pClass, Bundle bundle) {
        Intent $_intent = new Intent(this, pClass);
        if (bundle != null) {
            $_intent.putExtras(bundle);
        }
        startActivity($_intent);
        // The activity is removed from MainApp's list before it finishes.
        MainApp.getInstance().removeActivity(this);
        finish();
    }

    protected void openActivityForResult(Class<?> cls, int requestCode) {
        openActivityForResult(cls, requestCode, null);
    }

    /**
     * Extras are copied into the intent only when a bundle is given, and requestCode comes back to
     * onActivityResult.
     */
    protected void openActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent $_intent = new Intent(this, cls);
        if (bundle != null) {
            $_intent.putExtras(bundle);
        }
        startActivityForResult($_intent, requestCode);
    }

    /**
     * The one-argument showToast overloads use the long duration and showToast2 the short one;
     * every path ends in showToast(String, boolean).
     */
    protected void showToast(int resId) {
        showToast(resId, true);
    }

    public void showToast2(int resId) {
        showToast(resId, false);
    }

    protected void showToast(String text) {
        showToast(text, true);
    }

    protected void showToast2(String text) {
        showToast(text, false);
    }

    protected void showToast(int resId, boolean longToast) {
        showToast(getResources().getString(resId), longToast);
    }

    protected void showToast(final String msg, final boolean longToast) {
        runOnUiThread(new ShowToastTask(this, longToast, msg));
    }
}
