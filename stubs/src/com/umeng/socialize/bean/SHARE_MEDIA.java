// Stand-in for the Umeng social SDK (not served by any registry): only the platforms this app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
