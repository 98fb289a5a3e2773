// Stand-in for xUtils 2 (not served by any registry): only the members this app calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Receives the outcome of an HttpUtils request; every method is called on the main thread. */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onCancelled() {
    }

    /** onLoading: progress of a download, in bytes (total is -1 when the length is unknown). */
    public void a(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
