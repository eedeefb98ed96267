/*
 * Turns an image file into Base64 text of a JPEG copy.
 */
package com.bi.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * 图片文件转为 JPEG 的 Base64，失败返回 null
     */
    public static String bitmapToString(String filePath) {
        // Returns null for a null path or a file that cannot be decoded.
        Bitmap bitmap = filePath == null ? null : BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Re-encodes at JPEG quality 80, whatever the original format was.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP gives a single line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
