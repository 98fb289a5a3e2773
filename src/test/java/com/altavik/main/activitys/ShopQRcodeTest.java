/*
 * Tests the QR screens: the shop's own code reached from shop management, the sticker that lays
 * the code over the shop avatar, and the invitation. decode reads the bitmap shown in an ImageView
 * back into text with ZXing, so each test checks what the code actually encodes against the shop
 * info. confirm answers the latest confirm dialog and returns its message. Saving is checked
 * through the file written to the app's cache directory and the toast that names it.
 */
package com.altavik.main.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.services.AppService;
import com.altavik.main.util.CacheFiles;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop's QR code, the QR sticker and the invitation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopQRcodeTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    /** The text of the QR code that the image shows. */
    private static String decode(ImageView image) throws Exception {
        // The cast expects a BitmapDrawable; any other drawable fails the test here.
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        // A stride equal to the width fills the array row by row, the layout RGBLuminanceSource
        // takes.
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        // HybridBinarizer turns luminance into black and white; decode throws when it finds no
        // readable code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
    }

    /** Answers the dialog that shows last with its confirm button and returns the message it showed. */
    private static String confirm() {
        // Only the latest dialog is read, so this must run right after the dialog it answers
        // appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_confirm_dialog_message)).getText().toString();
        dialog.findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        return message;
    }

    /** The code holds the shop's address; a long press saves it; saving again asks first. */
    @Test
    public void qrCodeHoldsTheShopAddressAndSaves() throws Exception {
        MainActivity main = AppStart.logInOwner("13800000741");
        Activity manage = ShopManageTest.openShopManage(main);
        manage.findViewById(R.id.ll_look_qr_code).performClick();
        Activity qr = AppStart.follow(manage);
        ImageView code = (ImageView) qr.findViewById(R.id.iv_shop_qr_img);
        String shopId = server.user("13800000741").shopId;
        assertEquals(AppService.shopInfo.getWapShopUrl(), decode(code));
        // The shop address ends with the shop id as a query parameter.
        assertTrue(decode(code).endsWith("home?shopId=" + shopId));

        // A long press first asks with the save tip; the file is written only after confirming.
        code.performLongClick();
        assertEquals(qr.getString(R.string.save_tips), confirm());
        // The expected path repeats the naming used for the saved file: the cache directory, user
        // id, shop id and a fixed suffix.
        File saved = new File(CacheFiles.getCacheDir(qr) + AppService.currentUser.getUserId() + shopId + "_my_shop_qr_code.png");
        assertTrue(saved.exists());
        assertEquals(qr.getString(R.string.toast_save_shop_qr_img) + saved.getPath(), AppStart.toast());
        // The save icon on an already saved code asks with the exists message instead, and the
        // file stays.
        qr.findViewById(R.id.iv_save_qr_code_img).performClick();
        assertEquals(qr.getString(R.string.the_shop_qr_img_exists), confirm());
        assertTrue(saved.exists());
    }

    /** The sticker puts the code on the avatar; the invitation shows it, saves it and offers it to share. */
    @Test
    public void stickerOnTheAvatarLeadsToTheInvitation() throws Exception {
        server.registerUser("13800000742", "secret1");
        // The deposit is marked paid and a banded avatar is stored before logging in, so the
        // sticker has a picture to draw on.
        server.markDepositPaid("13800000742");
        File avatar = ShopManageTest.bands("avatar.png", 300, 300);
        // storeFile returns the path under which the bytes are served, and that path becomes the
        // avatar.
        server.user("13800000742").shopAvatar = server.storeFile("/upload/742/avatar.png", Files.readAllBytes(avatar.toPath()));
        AppStart.logIn("13800000742", "secret1");
        Activity sticker = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), ShopQRCodeStickerActivity.class));
        // 2000 ms lets the sticker screen finish loading before its right action is checked as
        // enabled.
        AppStart.runFor(2000);
        assertTrue(sticker.findViewById(R.id.tv_right_action).isEnabled());
        sticker.findViewById(R.id.tv_right_action).performClick();
        Activity invite = AppStart.follow(sticker);
        assertTrue(invite instanceof InviteFriendsActivity);

        // The invitation shows the avatar with the shop's code on it.
        ImageView shown = (ImageView) invite.findViewById(R.id.iv_invite_qr_img);
        Bitmap picture = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // Five pixels in on the middle row shows the avatar's red left band, so the avatar lies
        // under the code.
        ShopManageTest.assertColour(Color.RED, picture.getPixel(5, picture.getHeight() / 2));
        // The invitation encodes getShopUrl, where the QR screen above encodes getWapShopUrl.
        assertEquals(AppService.shopInfo.getShopUrl(), decode(shown));
        shown.performLongClick();
        assertEquals(invite.getString(R.string.save_tips), confirm());
        assertTrue(AppStart.toast().startsWith(invite.getString(R.string.toast_save_shop_qr_img)));
        invite.findViewById(R.id.tv_right_action).performClick();
        // The invitation's right action starts no activity that follow can return, so it gives
        // null.
        assertEquals(null, AppStart.follow(invite));
    }

    /** Without a sticker, the invitation shows the code of the invitation link. */
    @Test
    public void invitationWithoutStickerShowsTheInvitationLink() throws Exception {
        AppStart.logInOwner("13800000743");
        Activity invite = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), InviteFriendsActivity.class));
        // With no sticker, the code holds the invitation link ending in the owner's shop id.
        assertEquals("http://api.shopapp.example/act/invite?shopId=" + server.user("13800000743").shopId,
                decode((ImageView) invite.findViewById(R.id.iv_invite_qr_img)));
    }
}
