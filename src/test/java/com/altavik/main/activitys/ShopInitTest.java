/*
 * Tests the shop set-up screen opened after logging in, a two-page ViewFlipper: page one names the
 * shop and page two sets its avatar. The first test takes the camera path with a banded picture
 * from ShopManageTest's helpers. It crops the picture on the clip screen and checks the file the
 * server received. The second test checks the skip and back buttons for an owner whose deposit is
 * unpaid. Native graphics mode lets the tests read real pixel colours back.
 */
package com.altavik.main.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.services.AppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The first shop set-up after a registration through a sign-in platform. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopInitTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    private static Activity openShopInit() throws Exception {
        return AppStart.open(new Intent(RuntimeEnvironment.getApplication(), ShopInitActivity.class));
    }

    /** Name the shop, take the avatar with the camera, crop and upload it, then open the shop. */
    @Test
    public void nameTheShopAndSetItsAvatar() throws Exception {
        AppStart.logInOwner("13800000721");
        Activity init = openShopInit();
        TextView name = (TextView) init.findViewById(R.id.cet_shop_name);
        // The name starts filled with a default that ends in the phone's last four digits.
        assertEquals("店主0721", name.getText().toString());
        name.setText("");
        assertFalse(init.findViewById(R.id.tv_next).isEnabled());
        // The trailing space is dropped before saving: the shop name read back at the end has
        // none.
        name.setText("茶馆 ");
        init.findViewById(R.id.tv_next).performClick();
        // Next shows the flipper's second page; the open-shop button stays hidden until the avatar
        // is uploaded.
        assertEquals(1, ((ViewFlipper) init.findViewById(R.id.vf_page_container)).getDisplayedChild());
        assertEquals(View.GONE, init.findViewById(R.id.tv_open_shop).getVisibility());

        init.findViewById(R.id.iv_default_avatar).performClick();
        ShopManageTest.choose(init.getString(R.string.camera_take));
        Intent camera = Shadows.shadowOf(init).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = ShopManageTest.bands("photo.png", 400, 300);
        // The camera intent names its output file in the "output" extra; copying the banded
        // picture there gives the screen a photo to read when the result arrives.
        Files.copy(photo.toPath(), new File(((Uri) camera.getParcelableExtra("output")).getPath()).toPath());
        // RESULT_OK arrives with no data, since the photo is found by the output path.
        Shadows.shadowOf(init).receiveResult(camera, Activity.RESULT_OK, null);
        Activity clip = AppStart.follow(init);
        clip.findViewById(R.id.tv_select).performClick();
        AppStart.runFor(2000);

        assertEquals("修改成功", AppStart.toast());
        String avatar = server.user("13800000721").shopAvatar;
        // The square frame holds the photo's middle: 300 by 300 pixels around the green band.
        Bitmap sent = ShopManageTest.served(avatar);
        assertEquals(300, sent.getWidth());
        assertEquals(300, sent.getHeight());
        // For a width of 400, x * 3 / 400 gives red for columns 0–133 and green for 134–266. The
        // centred 300-pixel crop starts at column 50, so sent pixel 40 is column 90 (red) and sent
        // pixel 150 is column 200 (green).
        ShopManageTest.assertColour(Color.RED, sent.getPixel(40, 150));
        ShopManageTest.assertColour(Color.GREEN, sent.getPixel(150, 150));
        assertEquals(View.VISIBLE, init.findViewById(R.id.tv_open_shop).getVisibility());
        // AppService.shopInfo holds the name without the trailing space.
        assertEquals("茶馆", AppService.shopInfo.getShopName());
        init.findViewById(R.id.tv_open_shop).performClick();
        assertTrue(AppStart.follow(init) instanceof MainActivity);
    }

    /** Skipping ahead leads an owner whose deposit is unpaid to the deposit; back leads to the login. */
    @Test
    public void unpaidDepositLeadsToPaymentAndBackToLogin() throws Exception {
        // Registered directly on the server and logged in without paying, so this owner's deposit
        // is unpaid.
        server.registerUser("13800000722", "secret1");
        AppStart.logIn("13800000722", "secret1");
        Activity init = openShopInit();
        // The skip button sends this owner to the deposit screen rather than the main screen.
        init.findViewById(R.id.tv_jump_main).performClick();
        assertTrue(AppStart.follow(init) instanceof PayDepositActivity);

        init = openShopInit();
        init.findViewById(R.id.tv_next).performClick();
        // Back on the second page returns to the first; back on the first page leaves for the
        // login screen.
        init.findViewById(R.id.iv_back).performClick();
        assertEquals(0, ((ViewFlipper) init.findViewById(R.id.vf_page_container)).getDisplayedChild());
        init.findViewById(R.id.iv_back).performClick();
        assertTrue(AppStart.follow(init) instanceof LoginActivity);
    }
}
