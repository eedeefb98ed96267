/*
 * Bitmap helpers for signatures. They tint an icon, flatten a transparent drawing onto a solid
 * colour, and write a bitmap as PNG or JPEG into the cache directory.
 */
package com.bi.mobile.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class BitmapUtil {

    /**
     * 设置图标并着色
     */
    public static void setImage(ImageView imageView, int resId, int color) {
        imageView.setImageResource(resId);
        // SRC_IN keeps the icon's shape from its alpha and replaces its colours with color.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * 把透明背景的签名画到指定底色上
     */
    public static Bitmap drawBgToBitmap(Bitmap src, int color) {
        if (src == null) {
            return null;
        }
        // Draws onto a new ARGB bitmap of the same size; src itself is not changed.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The fill must come first: drawing the signature over it lets transparent pixels show the
        // colour.
        canvas.drawColor(color);
        canvas.drawBitmap(src, 0, 0, null);
        return result;
    }

    /**
     * 保存到应用缓存目录的 sign 下，返回路径；失败返回 null
     */
    public static String saveImage(Context context, Bitmap bitmap, int quality, String format) {
        // Any format other than PNG, in any letter case, gives JPEG. A null format throws before
        // the try block, so the caller gets an exception rather than null.
        boolean png = "PNG".equals(format.toUpperCase(Locale.ROOT));
        File dir = new File(context.getCacheDir(), "sign");
        dir.mkdirs();
        // Named by millisecond timestamp; files pile up in the cache directory until the cache is
        // cleared.
        File file = new File(dir, "sign_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // quality affects only JPEG, because PNG is lossless and ignores it.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
