package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.rongcloud.RongCloudHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Online customer service from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class KeFuTest {

    @Before
    public void setUp() throws Exception {
        AppStart.freshStart();
        // The helper is one per process and keeps the first user centre's listener: forget an earlier test's.
        ReflectionHelpers.setStaticField(RongCloudHelper.class, "instance", null);
    }

    /** The IM token comes from the server, the IM connects, and the entry opens the chat screen; back closes it. */
    @Test
    public void customerServiceOpensTheChat() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000820");
        main.findViewById(R.id.re_usercenter).performClick();
        AppStart.runFor(1000);
        // The entry is turned off when the token is asked for and on again only when the IM connects.
        assertTrue(main.findViewById(R.id.ll_customer_manage).isEnabled());
        main.findViewById(R.id.ll_customer_manage).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        next.setComponent(next.resolveActivity(main.getPackageManager()));
        Activity chat = AppStart.open(next);
        assertEquals(KeFuRYActivity.class, chat.getClass());
        assertEquals("在线客服", ((TextView) chat.findViewById(R.id.tv_title_content)).getText().toString());
        chat.findViewById(R.id.iv_back).performClick();
        assertTrue(chat.isFinishing());
    }
}
