package com.altavik.main.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片处理工具类: decoding, scaling, compressing, QR code drawing and picked-image paths.
 */
public class BitmapTransformer {

	/** Side of a generated QR code, in pixels; callers scale it to their view. */
	private static final int QR_CODE_SIZE = 400;

	/**
	 * Scales bitmap to reqWidth pixels wide, keeping its aspect ratio.
	 */
	public static Bitmap transform(Bitmap bitmap, int reqWidth) {
		int height = Math.round((float) bitmap.getHeight() * reqWidth / bitmap.getWidth());
		return resizeBitmap(bitmap, reqWidth, height);
	}

	/**
	 * Decodes the image file at path, keeping one pixel in inSampleSize along each side (1 = full
	 * size). Returns null when the file cannot be decoded.
	 */
	public static Bitmap decodeBitmap(String path, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Size of the bitmap's pixels in bytes.
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	/**
	 * Re-encodes bitmap as JPEG, lowering the quality in steps of 10 until it takes at most maxKb
	 * kilobytes (or the quality reaches 10), and returns the decoded result.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > maxKb * 1024 && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] bytes = out.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Draws content as a black-on-white QR code bitmap.
	 */
	public static Bitmap createQrCode(String content) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_CODE_SIZE,
				QR_CODE_SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * File path of a picked or captured image: the path of a file Uri, or the media store's data
	 * column for a content Uri; null when the provider has none.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
