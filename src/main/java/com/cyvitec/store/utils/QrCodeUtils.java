/*
 * Renders QR codes into bitmaps with the ZXing library, and checks whether the package named by
 * WEIXIN_PACKAGE is installed; the two helpers share no state.
 */
package com.cyvitec.store.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

import logging.ErrorLogger;

/**
 * 二维码生成、微信是否安装
 */
public final class QrCodeUtils {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    /** 宽高不是正数（如布局里是wrap_content）时用的边长 */
    private static final int DEFAULT_SIZE = 400;

    private QrCodeUtils() {
    }

    /**
     * A black-on-white QR code of the content, width x height px (at least the code's own size);
     * null for empty content or when encoding fails.
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Each side is replaced separately, so 0 x 300 becomes 400 x 300.
        if (width <= 0) {
            width = DEFAULT_SIZE;
        }
        if (height <= 0) {
            height = DEFAULT_SIZE;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A one-module quiet zone keeps the code close to the bitmap's edges.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The matrix can be larger than requested when the code needs more modules, so the
            // bitmap takes the matrix's size rather than width and height.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Fills the array row by row: pixel (x, y) sits at y * w + x, black for a set
                    // module and white otherwise.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public static boolean isWeixinInstalled(Context context) {
        try {
            // Looking up the package info is enough to tell; a missing package throws, which maps
            // to false.
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
