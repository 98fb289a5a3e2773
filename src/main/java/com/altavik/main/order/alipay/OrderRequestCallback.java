/*
 * Adapts the xUtils HTTP callback for the order request to AlipayManager. Each lifecycle event is
 * forwarded to the manager's PayCallback when one is set, and a successful body is handed to
 * handleResponse for parsing.
 */
package com.altavik.main.order.alipay;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.altavik.main.util.Logger;

class OrderRequestCallback extends RequestCallBack<Object> {
    final AlipayManager owner;

    OrderRequestCallback(AlipayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (owner.callback != null) {
            owner.callback.onOrderFinish();
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (owner.callback != null) {
            owner.callback.onPayStart();
        }
    }

    @Override
    public void onSuccess(ResponseInfo<Object> response) {
        Logger.error(AlipayManager.class, "" + response.result.toString());
        // The body is passed on as its toString text, so handleResponse always receives a string,
        // whatever type xUtils produced.
        owner.handleResponse(response.result.toString());
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Transport errors share onPayFailed with orders the server rejects, so the callback
        // cannot tell the two apart.
        if (owner.callback != null) {
            owner.callback.onPayFailed();
        }
    }
}
