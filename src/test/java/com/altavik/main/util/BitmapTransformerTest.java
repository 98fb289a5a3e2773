/*
 * Round-trips a URL through BitmapTransformer.createQrCode and ZXing's QR reader. The bitmap's
 * ARGB pixels are copied out, binarized from their luminance and decoded, and the exact URL must
 * come back, non-ASCII query text included.
 */
package com.altavik.main.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapTransformerTest {

    @Test
    public void qrCodeDecodesBackToTheShopAddress() throws Exception {
        String url = "http://shop.example/s/70?name=小店";
        Bitmap qr = BitmapTransformer.createQrCode(url);
        int width = qr.getWidth();
        int height = qr.getHeight();
        int[] pixels = new int[width * height];
        // getPixels fills the array row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource reads.
        qr.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        assertEquals(url, new QRCodeReader().decode(image).getText());
    }
}
