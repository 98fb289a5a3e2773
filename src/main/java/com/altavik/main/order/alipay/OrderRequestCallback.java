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
    public void d() {
        super.d();
        if (owner.callback != null) {
            owner.callback.onOrderFinish();
        }
    }

    @Override
    public void e() {
        super.e();
        if (owner.callback != null) {
            owner.callback.onPayStart();
        }
    }

    @Override
    public void onSuccess(ResponseInfo<Object> response) {
        Logger.error(AlipayManager.class, "" + response.a.toString());
        owner.handleResponse(response.a.toString());
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (owner.callback != null) {
            owner.callback.onPayFailed();
        }
    }
}
