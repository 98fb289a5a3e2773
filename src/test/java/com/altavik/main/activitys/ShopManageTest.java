/*
 * Tests the shop management screen and the editors it opens, against a backend reset before each
 * test. Its static helpers are shared with ShopInitTest and ShopQRcodeTest. bands writes a picture
 * of three colour bands, the crop screens cut it, and served fetches the uploaded file back so
 * assertColour can compare pixels within a tolerance. Tests open screens as the owner would,
 * follow each started activity and advance simulated time so requests answer. They then compare
 * the screen, the server's user record and AppService.shopInfo. tearDown lifts the upload limit
 * that one test lowers.
 */
package com.altavik.main.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.services.AppService;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Shop management with its edits, the avatar and the cover. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopManageTest {

    /**
     * Band colours from left to right; bands picks one for each column.
     */
    private static final int[] BANDS = {Color.RED, Color.GREEN, Color.BLUE};

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    /** Takes all uploads again. */
    @After
    public void tearDown() throws Exception {
        // Long.MAX_VALUE lifts the limit that refusedUploadSaysItFailed lowers to 1000, before the
        // next test runs.
        server.limitUploads(Long.MAX_VALUE);
    }

    /** Opens shop management from the shop page's menu, as the owner does. */
    static Activity openShopManage(MainActivity main) throws Exception {
        // The menu opens a dialog, and the manage entry is read from the latest dialog, so no
        // other dialog may show in between.
        main.findViewById(R.id.iv_shop_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_shop_manage).performClick();
        Activity manage = AppStart.follow(main);
        // 1000 ms lets the screen load the shop from the server before callers read it.
        AppStart.runFor(1000);
        return manage;
    }

    /** Taps the entry with the text in the sheet or dialog that shows last. */
    static void choose(String text) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText searches the whole window of the latest dialog, and the first match is
        // tapped; if the text is absent, get(0) on the empty list throws
        // IndexOutOfBoundsException.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** A picture of three bands, 100 pixels each, side by side, saved where a gallery would keep it. */
    static File bands(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Integer division maps each column to band 0, 1 or 2, so each band is a third of
                // the width. For width 300, columns 0–99 are red, 100–199 green and 200–299 blue.
                bitmap.setPixel(x, y, BANDS[x * 3 / width]);
            }
        }
        // The file is written to the app's files directory, so a file Uri or path to it can be
        // handed to the screens.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the saved colours are exact; the quality argument has no effect
            // for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The picture the server serves at the path, as the image hosts hand it out. */
    static Bitmap served(String path) throws Exception {
        // The path is appended straight to the server's address; the paths used here begin with a
        // slash.
        try (InputStream in = new URL(server().address() + path).openStream()) {
            // decodeStream returns null for data it cannot decode, and callers would then fail on
            // getWidth.
            return BitmapFactory.decodeStream(in);
        }
    }

    private static BackendServer server() throws Exception {
        return BackendServer.start();
    }

    /** JPEG keeps colours only nearly. */
    static void assertColour(int expected, int actual) {
        // Each channel may differ by at most 23; on failure the message is the actual colour in
        // hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    /** The screen shows the shop as the server keeps it; name, introduction and domain are changed there. */
    @Test
    public void manageShowsTheShopAndChangesNameIntroductionAndDomain() throws Exception {
        // The owner's record is changed directly on the server before the screen opens, so the
        // screen shows these values only if it loads them.
        MainActivity main = AppStart.logInOwner("13800000701");
        BackendServer.User owner = server.user("13800000701");
        owner.shopDesc = "只卖好茶";
        // certStatus "1" brings the certified label and the credit icon.
        owner.certStatus = "1";
        Activity manage = openShopManage(main);
        assertEquals("店主0701的小店", AppStart.text(manage, R.id.tv_shop_name));
        assertEquals("只卖好茶", AppStart.text(manage, R.id.tv_shop_introduc));
        assertEquals(manage.getString(R.string.has_auth_cert), AppStart.text(manage, R.id.tv_shop_authentication_information));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.iv_credit_has_auth).getVisibility());

        manage.findViewById(R.id.ll_change_shop_name).performClick();
        Activity name = AppStart.follow(manage);
        TextView nameInput = (TextView) name.findViewById(R.id.cet_input_new_shop_name);
        assertEquals("店主0701的小店", nameInput.getText().toString());
        nameInput.setText("");
        assertFalse(name.findViewById(R.id.btn_save_new_shop_name).isEnabled());
        // The surrounding spaces are dropped; the trimmed name then appears on the server, the
        // management screen and shopInfo.
        nameInput.setText(" 茶香小铺 ");
        name.findViewById(R.id.btn_save_new_shop_name).performClick();
        AppStart.runFor(1000);
        assertTrue(name.isFinishing());
        assertEquals("修改成功", AppStart.toast());
        assertEquals("茶香小铺", owner.shopName);
        assertEquals("茶香小铺", AppStart.text(manage, R.id.tv_shop_name));
        assertEquals("茶香小铺", AppService.shopInfo.getShopName());

        manage.findViewById(R.id.ll_change_shop_introduction).performClick();
        Activity introduce = AppStart.follow(manage);
        TextView introduceInput = (TextView) introduce.findViewById(R.id.et_shop_introduce_text);
        assertEquals("只卖好茶", introduceInput.getText().toString());
        introduceInput.setText("明前龙井，当季新茶");
        // The counter reads 9: nine characters, the full-width comma counting as one.
        assertEquals("9", AppStart.text(introduce, R.id.tv_current_text_length));
        introduce.findViewById(R.id.btn_save_shop_introduce).performClick();
        AppStart.runFor(1000);
        assertEquals("明前龙井，当季新茶", owner.shopDesc);
        assertEquals("明前龙井，当季新茶", AppStart.text(manage, R.id.tv_shop_introduc));

        manage.findViewById(R.id.ll_change_shop_domain).performClick();
        Activity domain = AppStart.follow(manage);
        ((TextView) domain.findViewById(R.id.cet_input_new_shop_domain)).setText("tea");
        domain.findViewById(R.id.btn_save_new_shop_domain).performClick();
        AppStart.runFor(1000);
        assertEquals("tea.shop.example", owner.subdomain);

        // Opened again, the screen shows what the server kept.
        Activity again = openShopManage(main);
        assertEquals("tea.shop.example", AppStart.text(again, R.id.tv_shop_domain));
        assertEquals("茶香小铺", AppStart.text(again, R.id.tv_shop_name));
    }

    /** The introduction counts its characters and takes no more than the limit. */
    @Test
    public void introductionIsLimited() throws Exception {
        AppStart.logInOwner("13800000702");
        Activity introduce = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), UpdateShopIntroduceActivity.class));
        TextView input = (TextView) introduce.findViewById(R.id.et_shop_introduce_text);
        // Save starts disabled while the introduction is empty.
        assertFalse(introduce.findViewById(R.id.btn_save_shop_introduce).isEnabled());
        // new char[70] gives 70 NUL characters, each replaced by the same character. The input
        // cuts the text to the limit from resources, and the counter shows that number.
        input.setText(new String(new char[70]).replace('\0', '茶'));
        int limit = introduce.getResources().getInteger(R.integer.shop_introduce_text_max_length);
        assertEquals(limit, input.getText().length());
        assertEquals(String.valueOf(limit), AppStart.text(introduce, R.id.tv_current_text_length));
        assertTrue(introduce.findViewById(R.id.btn_save_shop_introduce).isEnabled());
    }

    /** A picture from the gallery is cropped to the square frame, uploaded and shown as the avatar. */
    @Test
    public void avatarIsCroppedAndUploaded() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000703");
        Activity manage = openShopManage(main);
        manage.findViewById(R.id.ll_change_shop_avatar).performClick();
        choose(manage.getString(R.string.get_img_from_local));
        // The gallery entry starts a pick intent; its result carries a file Uri to the banded
        // picture.
        Intent pick = Shadows.shadowOf(manage).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Shadows.shadowOf(manage).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(bands("picked.png", 300, 100))));
        Activity clip = AppStart.follow(manage);
        assertTrue(clip instanceof ClipSquareImageActivity);

        clip.findViewById(R.id.tv_select).performClick();
        AppStart.runFor(2000);
        assertEquals("修改成功", AppStart.toast());
        assertTrue(clip.isFinishing());
        String avatar = server.user("13800000703").shopAvatar;
        assertTrue(avatar, avatar.startsWith("/upload/"));
        // The square frame held the middle band: that is what was sent.
        Bitmap sent = served(avatar);
        // The 100-pixel square from the middle of 300 is columns 100–199, the green band; pixel
        // (50, 50) lies at its centre.
        assertEquals(100, sent.getWidth());
        assertEquals(100, sent.getHeight());
        assertColour(Color.GREEN, sent.getPixel(50, 50));
        // A further 1000 ms passes before AppService.shopInfo is checked for the new avatar and
        // the unchanged name.
        AppStart.runFor(1000);
        assertEquals(avatar, AppService.shopInfo.getShopAvatar());
        assertEquals("店主0703的小店", AppService.shopInfo.getShopName());
    }

    /** A cover is chosen from the gallery; then one's own picture is cropped to the cover's shape and uploaded. */
    @Test
    public void coverFromTheGalleryOrOwnPicture() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000704");
        Activity manage = openShopManage(main);
        manage.findViewById(R.id.ll_change_shop_bg).performClick();
        Activity covers = AppStart.follow(manage);
        AppStart.runFor(1000);
        GridView grid = ((PullToRefreshGridView) covers.findViewById(R.id.pgv_net_imgs_lib)).getRefreshableView();
        // The gallery offers four covers, and all four cells are laid out.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(4, grid.getChildCount());
        // Position 1 is the second cover, hence cover_02 on the server.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AppStart.runFor(1000);
        assertTrue(covers.isFinishing());
        assertEquals("修改成功", AppStart.toast());
        assertEquals("/gallery/cover_02.jpg", server.user("13800000704").shopBackUrl);
        assertEquals("/gallery/cover_02.jpg", AppService.shopInfo.getShopBackUrl());

        manage.findViewById(R.id.ll_change_shop_bg).performClick();
        covers = AppStart.follow(manage);
        covers.findViewById(R.id.rl_open_local_imgs_lib).performClick();
        Intent pick = Shadows.shadowOf(covers).getNextStartedActivity();
        Shadows.shadowOf(covers).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(bands("own.png", 300, 300))));
        Activity clip = AppStart.follow(covers);
        clip.findViewById(R.id.tv_shop_bg_set).performClick();
        AppStart.runFor(2000);
        assertEquals("修改成功", AppStart.toast());
        String cover = server.user("13800000704").shopBackUrl;
        assertTrue(cover, cover.startsWith("/upload/"));
        // The frame is twice as wide as high: the picture's middle strip across all three bands.
        Bitmap sent = served(cover);
        // A width of 300 in a frame twice as wide as high gives a height of 150. The bands are
        // vertical, so pixel 40 lies in red and pixel 150 in green on any row.
        assertEquals(300, sent.getWidth());
        assertEquals(150, sent.getHeight());
        assertColour(Color.RED, sent.getPixel(40, 75));
        assertColour(Color.GREEN, sent.getPixel(150, 75));
        AppStart.runFor(1000);
        assertEquals(cover, AppService.shopInfo.getShopBackUrl());
    }

    /** An upload the server refuses says so and keeps the crop screen open; the avatar stays. */
    @Test
    public void refusedUploadSaysItFailed() throws Exception {
        AppStart.logInOwner("13800000705");
        // With uploads limited to 1000, the server refuses this picture's upload.
        server.limitUploads(1000);
        // The clip screen is opened directly, with the picture path and the current shop and user
        // as extras under these keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipSquareImageActivity.class)
                .putExtra("bitmap_extra_name", bands("big.png", 300, 300).getPath())
                .putExtra("ShopInfo", AppService.shopInfo).putExtra("UserBean", AppService.currentUser);
        Activity clip = AppStart.open(intent);
        clip.findViewById(R.id.tv_select).performClick();
        AppStart.runFor(2000);
        assertEquals(clip.getString(R.string.upload_faild), AppStart.toast());
        // After the refusal the screen stays open, and the owner's avatar on the server is still
        // the empty string it started as.
        assertFalse(clip.isFinishing());
        assertEquals("", server.user("13800000705").shopAvatar);
    }

    /** A blank name is refused by the server; a stale session asks to log in again. */
    @Test
    public void refusedEditAndStaleSession() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000706");
        Activity manage = openShopManage(main);
        manage.findViewById(R.id.ll_change_shop_name).performClick();
        Activity name = AppStart.follow(manage);
        ((TextView) name.findViewById(R.id.cet_input_new_shop_name)).setText(" ");
        name.findViewById(R.id.btn_save_new_shop_name).performClick();
        AppStart.runFor(1000);
        assertEquals("修改内容不能为空", AppStart.toast());
        assertEquals("店主0706的小店", server.user("13800000706").shopName);

        // After the server expires the session, reopening management sets loginPending and shows
        // the confirm dialog with the log-in message.
        server.expireSession("13800000706");
        openShopManage(main);
        assertTrue(AppService.loginPending);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("登录已失效，请重新登录",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog_message)).getText().toString());
    }
}
