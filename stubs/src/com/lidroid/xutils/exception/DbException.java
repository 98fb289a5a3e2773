// Stand-in for xUtils 2 (not served by any registry): only the members this app calls.
package com.lidroid.xutils.exception;

/** A database operation of DbUtils failed. */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
