// Stand-in for TakePhoto (org.devio.takephoto), not served by any registry: starts the system camera or picker and turns the
// answer into images, compressed to the CompressConfig's limits when compression is on.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CompressConfig compressConfig;
    private TakePhotoOptions options;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putSerializable("compressConfig", compressConfig);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        File file = new File(outPutUri.getPath());
        file.getParentFile().mkdirs();
        Uri target = "file".equals(outPutUri.getScheme())
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file) : outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickMultiple(int limit) {
        // The limit only switches the system picker between one image and several. More than limit
        // can still come back, unlike TakePhoto, which caps the selection at limit in its own
        // album.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, REQUEST_PICK_MULTIPLE);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // The dialog flag is ignored here, and compression runs later without a progress dialog.
        // TakePhoto can show one while it compresses.
        this.compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.options = options;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        List<String> paths = new ArrayList<>();
        try {
            if (requestCode == REQUEST_CAPTURE) {
                paths.add(outPutUri.getPath());
            } else if (data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        paths.add(toFile(clip.getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    paths.add(toFile(data.getData()));
                }
            }
        } catch (Exception e) {
            listener.takeFail(null, "读取图片失败:" + e.getMessage());
            return;
        }
        List<TImage> images = new ArrayList<>();
        for (String path : paths) {
            if (!new File(path).exists()) {
                listener.takeFail(TResult.of(images), "图片不存在");
                return;
            }
            TImage image = new TImage(path);
            if (compressConfig != null) {
                String compressed = compressConfig.compress(path, activity.getCacheDir());
                if (compressed == null) {
                    listener.takeFail(TResult.of(images), "压缩失败");
                    return;
                }
                image.setCompressPath(compressed);
            }
            images.add(image);
        }
        listener.takeSuccess(TResult.of(images));
    }

    private String toFile(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(activity.getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file.getAbsolutePath();
    }
}
