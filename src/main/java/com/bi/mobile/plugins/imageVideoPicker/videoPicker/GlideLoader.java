/*
 * Adapts Glide to the image picker library's ImageLoader interface. Both load methods stream the
 * given path into the ImageView using the view's own context, and clearing the memory cache goes
 * through the application-wide Glide instance.
 */
package com.bi.mobile.plugins.imageVideoPicker.videoPicker;

import android.widget.ImageView;

import com.bi.mobile.app.BIApplication;
import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;

public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {

        Glide.with(imageView.getContext())
                .load(imagePath)
                .into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext())
                .load(imagePath)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(BIApplication.getInstance().getApplicationContext()).clearMemory();
    }
}
