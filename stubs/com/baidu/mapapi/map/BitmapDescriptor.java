// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry and not rebuilt: an image for a marker or line, from a bitmap or
// an asset read when first drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapDescriptor {
    private Bitmap bitmap;
    private final String asset;

    BitmapDescriptor(Bitmap bitmap, String asset) {
        this.bitmap = bitmap;
        this.asset = asset;
    }

    public Bitmap getBitmap(Context context) {
        if (bitmap == null && asset != null) {
            try (InputStream in = context.getAssets().open(asset)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
        }
        return bitmap;
    }
}
