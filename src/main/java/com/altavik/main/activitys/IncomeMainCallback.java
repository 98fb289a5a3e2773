/*
 * Reports the income message request to IncomeMainActivity. It holds the activity's isLoading flag
 * for the request's lifetime, and the empty-view and more-button listeners check that flag before
 * starting another load. It stops the list's refresh or load-more spinner according to
 * isInitialLoad, and it forwards results and failures as resultHandler messages.
 */
package com.altavik.main.activitys;

import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.altavik.main.util.Logger;

class IncomeMainCallback extends com.lidroid.xutils.http.callback.RequestCallBack<Object> {

    final IncomeMainActivity incomeActivity;

    IncomeMainCallback(IncomeMainActivity activity) {
        incomeActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // isLoading is cleared in onSuccess, onFailure and onCancelled, so a request that ends in
        // any of these ways unblocks further taps.
        incomeActivity.isLoading = true;
        // The state view is switched only for the initial load, and only when the activity has
        // one.
        if (incomeActivity.isInitialLoad() && incomeActivity.stateView != null) {
            incomeActivity.stateView.setViewState(3);
        }
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<Object> responseInfo) {
        incomeActivity.isLoading = false;
        if (incomeActivity.isInitialLoad()) {
            incomeActivity.listView.stopRefresh();
        } else {
            incomeActivity.listView.stopLoadMore();
        }
        String result = (String) responseInfo.result;
        Logger.error(IncomeMainActivity.class, " 收益消息列表 onSuccess() result = " + result);
        // An empty body is reported as what 1604 with no obj, while a non-empty body goes out as
        // MSG_RESULT_DATA. The shelves and category callbacks instead post nothing for an empty
        // body.
        if (TextUtils.isEmpty(result)) {
            Message resultMsg = incomeActivity.resultHandler.obtainMessage();
            resultMsg.what = 1604;
            resultMsg.sendToTarget();
        } else {
            Message resultMsg = incomeActivity.resultHandler.obtainMessage();
            resultMsg.what = IncomeMainActivity.MSG_RESULT_DATA;
            resultMsg.obj = result;
            resultMsg.sendToTarget();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        incomeActivity.isLoading = false;
        if (incomeActivity.isInitialLoad()) {
            incomeActivity.listView.stopRefresh();
        } else {
            incomeActivity.listView.stopLoadMore();
        }
        // setViewState(1) applies only when the initial load fails with an empty adapter, so rows
        // already shown stay visible; what 1603 is posted in every failure case.
        if (incomeActivity.isInitialLoad() && incomeActivity.adapter.getDatas().size() == 0
                && incomeActivity.stateView != null) {
            incomeActivity.stateView.setViewState(1);
        }
        Message resultMsg = incomeActivity.resultHandler.obtainMessage();
        resultMsg.what = 1603;
        resultMsg.sendToTarget();
    }

    @Override
    public void onCancelled() {
        // Cancelling only clears isLoading; it posts nothing and touches neither spinner.
        super.onCancelled();
        incomeActivity.isLoading = false;
    }
}
