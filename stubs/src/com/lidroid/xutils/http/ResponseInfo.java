// Stand-in for xUtils 2 (not served by any registry): only the members this app calls.
package com.lidroid.xutils.http;

/** What a request delivered: the response body as a String, or the downloaded File. */
public class ResponseInfo<T> {
    public T result;
}
