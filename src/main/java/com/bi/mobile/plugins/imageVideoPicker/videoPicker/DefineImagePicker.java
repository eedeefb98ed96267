/*
 * Fluent settings for the picker screen. Each setter returns this, and start copies the title,
 * camera, image, video and maxCount settings into intent extras for DefineImagePickerActivity,
 * which it starts for a result. The image loader is not sent as an extra; it is kept in a static
 * field that the activity reads.
 */
package com.bi.mobile.plugins.imageVideoPicker.videoPicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * 图片、视频选择器的设置；start 打开 DefineImagePickerActivity，选中的路径以 extra "selectItems" 返回
 */
public class DefineImagePicker {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SHOW_CAMERA = "showCamera";
    static final String EXTRA_SHOW_IMAGE = "showImage";
    static final String EXTRA_SHOW_VIDEO = "showVideo";
    static final String EXTRA_MAX_COUNT = "maxCount";
    public static final String EXTRA_SELECT_ITEMS = "selectItems";
    /**
     * Static, so it is set by whichever builder last called setImageLoader and stays set after the
     * picker closes. When it is null, thumbnails are not loaded.
     */
    static ImageLoader imageLoader;
    private String title;
    private boolean showCamera;
    private boolean showImage = true;
    /**
     * The activity treats a missing video extra as off, but start always sends both flags, so the
     * defaults here are the ones that apply.
     */
    private boolean showVideo = true;
    /**
     * The activity raises values below 1 to 1.
     */
    private int maxCount = 1;

    /**
     * Returns a new builder on each call, so settings do not carry over between pickers; the
     * static image loader is the exception.
     */
    public static DefineImagePicker getInstance() {
        return new DefineImagePicker();
    }

    public DefineImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public DefineImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public DefineImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public DefineImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public DefineImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public DefineImagePicker setImageLoader(ImageLoader imageLoader) {
        DefineImagePicker.imageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DefineImagePickerActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_SHOW_IMAGE, showImage);
        intent.putExtra(EXTRA_SHOW_VIDEO, showVideo);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        // The caller gets the chosen paths in onActivityResult under EXTRA_SELECT_ITEMS with this
        // requestCode; backing out returns no extras.
        activity.startActivityForResult(intent, requestCode);
    }
}
