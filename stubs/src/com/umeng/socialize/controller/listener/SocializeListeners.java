// Stand-in for the Umeng social SDK (not served by any registry): only the listener methods this app implements (UMAuthListener and UMDataListener are known to it only by their short names).
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }

    public interface UMAuthListener {
        /** Authorization started. */
        void a(SHARE_MEDIA platform);

        /** Authorization completed. */
        void a(Bundle values, SHARE_MEDIA platform);

        /** Authorization failed. */
        void a(SocializeException e, SHARE_MEDIA platform);

        /** Authorization cancelled. */
        void b(SHARE_MEDIA platform);
    }

    public interface UMDataListener {
        /** Fetching started. */
        void a();

        /** Fetching completed. */
        void a(int status, Map<String, Object> info);
    }

    public interface SocializeClientListener {
        void onStart();

        void onComplete(int status, SocializeEntity entity);
    }
}
