// Stand-in for the Umeng push SDK (not served by any registry): the app only names this type.
package com.umeng.message;

public interface IUmengUnregisterCallback {
}
