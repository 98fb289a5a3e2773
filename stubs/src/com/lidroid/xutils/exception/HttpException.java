// Stand-in for xUtils 2 (not served by any registry): only the members this app calls.
package com.lidroid.xutils.exception;

/** Why a request failed: an HTTP error status, or the I/O error that stopped it. */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
