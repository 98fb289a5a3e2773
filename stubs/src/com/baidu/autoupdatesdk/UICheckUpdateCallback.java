// Stand-in for the Baidu autoupdate SDK (not served by any registry): only the interface this app implements.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
