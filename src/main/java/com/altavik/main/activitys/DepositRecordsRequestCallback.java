/*
 * Loading-state handling for the withdrawal records list, driven by the activity's loadType and
 * records. The request phase decides the state view: onStart shows state 3, a failure picks state
 * 1, state 0 or a toast, and a cancel picks state 0 or a toast. Response strings are not parsed
 * here. loadType, records, stateView, listView and resultHandler all belong to the activity and
 * must be ready before the request starts.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.R;
import com.altavik.main.util.Logger;
import com.altavik.main.util.TipsUtils;

/**
 * Handles the records request. It stops the list animation that matches loadType and forwards the
 * outcome to resultHandler as message MSG_DEPOSIT_LIST or MSG_DEPOSIT_RETRY.
 */
class DepositRecordsRequestCallback extends RequestCallBack<Object> {

    final DepositRecordsActivity activity;

    DepositRecordsRequestCallback(DepositRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // State 3 appears on the first load or while the list is empty, so a refresh or load-more
        // over existing rows keeps them visible.
        if (TextUtils.equals("loadDataType_init", activity.loadType) ||
                activity.records.size() == 0) {
            activity.stateView.setViewState(3);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<Object> info) {
        // Any loadType other than init or refresh, including null, is treated as load-more and
        // stops the load-more footer.
        if (TextUtils.equals("loadDataType_init", activity.loadType) ||
                TextUtils.equals("loadDataType_refresh", activity.loadType)) {
            activity.listView.stopRefresh();
        } else {
            activity.listView.stopLoadMore();
        }
        // An empty body sends no message, so the handler is never told, and the state view stays
        // where onStart left it.
        String result = (String) info.result;
        Logger.error(DepositRecordsActivity.class, "  提现记录 result = " + result);
        if (!TextUtils.isEmpty(result)) {
            Message msg = activity.resultHandler.obtainMessage();
            msg.what = DepositRecordsActivity.MSG_DEPOSIT_LIST;
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (TextUtils.equals("loadDataType_init", activity.loadType) ||
                TextUtils.equals("loadDataType_refresh", activity.loadType)) {
            activity.listView.stopRefresh();
        } else {
            activity.listView.stopLoadMore();
        }

        // Example: a refresh with 5 rows gives state 0 and keeps the rows. A load-more on an empty
        // list shows the server-disconnect toast. A first load always shows state 1.
        if (TextUtils.equals("loadDataType_init", activity.loadType) ||
                ((activity.records == null || activity.records
                        .size() == 0) && TextUtils.equals("loadDataType_refresh",
                        activity.loadType))) {
            activity.stateView.setViewState(1);
        } else {
            if (activity.records != null && activity.records.size() > 0) {
                activity.stateView.setViewState(0);
            } else {
                TipsUtils.showToastResId(activity, R.string.disconnect_server,
                        R.drawable.ic_trans_crying_face);
            }
        }
        Logger.error(DepositRecordsActivity.class, "  提现记录  onFailure  s = " + s);
        // Message MSG_DEPOSIT_RETRY is sent after every failure, whichever branch ran above.
        Message msg = activity.resultHandler.obtainMessage();
        msg.what = DepositRecordsActivity.MSG_DEPOSIT_RETRY;
        msg.sendToTarget();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (TextUtils.equals("loadDataType_init", activity.loadType) ||
                TextUtils.equals("loadDataType_refresh", activity.loadType)) {
            activity.listView.stopRefresh();
        } else {
            activity.listView.stopLoadMore();
        }
        // Unlike onFailure, a cancel never shows state 1 and sends no message. Even on the first
        // load it gives state 0 or the toast.
        if (activity.records != null && activity.records.size() > 0) {
            activity.stateView.setViewState(0);
        } else {
            TipsUtils.showToastResId(activity, R.string.disconnect_server,
                    R.drawable.ic_trans_crying_face);
        }
    }
}
