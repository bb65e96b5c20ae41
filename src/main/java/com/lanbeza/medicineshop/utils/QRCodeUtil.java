/*
 * Encodes the text to a zxing BitMatrix using UTF-8, high error correction and a narrow margin. It
 * copies each module into an ARGB pixel array as black or white and builds a bitmap from it. If a
 * logo is given, it is drawn scaled into a centred square.
 */
package com.lanbeza.medicineshop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code bitmaps drawn with zxing.
 */
public class QRCodeUtil {

    /**
     * Encodes text at width x height with high error correction, so a logo over the middle fifth
     * still scans. Returns null for empty text or a failed encoding; a null logo draws none.
     */
    public static Bitmap getLogoQRCodeImg(Context context, String text, int width, int height, Bitmap logo) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone one module wide instead of zxing's default of four, so the code fills more
        // of the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            LogUtil.e("QRCodeUtil", "encode:" + e);
            return null;
        }
        // Row-major order matches setPixels with a stride of width. For example, with width 200,
        // the pixel at x=3, y=2 goes to index 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // For example, a 300x400 bitmap gives a size of 60, left 120 and top 170.
            float size = Math.min(width, height) / 5f;
            float left = (width - size) / 2, top = (height - size) / 2;
            // The null source rectangle scales the whole logo into the square.
            new Canvas(bitmap).drawBitmap(logo, null, new RectF(left, top, left + size, top + size), null);
        }
        return bitmap;
    }
}
