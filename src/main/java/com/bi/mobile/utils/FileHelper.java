/*
 * Groups file helpers. Raw resources and files are copied through one shared 8 KB buffer loop,
 * directories are created, app storage paths are resolved, and the offline data.zip is unpacked.
 * unOaZip runs ZipUtils on a new thread and passes the outcome to UnZipListener on the activity's
 * UI thread.
 */
package com.bi.mobile.utils;

import android.app.Activity;
import android.content.Context;

import com.bi.mobile.offline.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {

    /**
     * unOaZip calls only onSuccess or onFail on this listener.
     */
    public interface UnZipListener {
        void onProgress(int progress);

        void onFail(String s);

        void onSuccess(String successMsg);
    }

    /**
     * 把 raw 资源复制到目标路径；目标已存在或资源不存在时不复制
     */
    public static boolean copyRawFile(Context context, String destPath, String rawName) {
        File dest = new File(destPath);
        // An existing destination is never overwritten and counts as success, even if its content
        // differs from the resource.
        if (dest.exists()) {
            return true;
        }
        // Resolves the raw resource by name at run time; 0 means no such resource exists.
        int id = context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
        if (id == 0) {
            return false;
        }
        dest.getParentFile().mkdirs();
        try (InputStream in = context.getResources().openRawResource(id);
             OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Deletes the partly written file so a later call does not find it, treat it as done
            // and skip the copy.
            dest.delete();
            return false;
        }
    }

    public static void mkdirs(String[] paths) {
        for (String path : paths) {
            // mkdirs results are ignored, so this reports nothing about failures.
            new File(path).mkdirs();
        }
    }

    public static boolean copyFile(File src, File dest) {
        // A parent can be null for a bare relative name, which is why it is checked first.
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 在后台解压离线目录中的 data.zip，结果回到主线程
     */
    public static void unOaZip(final Activity activity, final UnZipListener listener) {
        // The offline path is resolved, and its folder created, on the calling thread before the
        // worker starts.
        final String oaPath = BiConfig.getInstance().getOaOfflinePath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    // Extracts into the same folder that holds data.zip. A false result becomes a
                    // fixed message, and an exception becomes its message.
                    if (!ZipUtils.unzip(oaPath + File.separator + "data.zip", oaPath)) {
                        error = "解压失败";
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final String result = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            // On success the listener receives the extraction folder.
                            listener.onSuccess(oaPath);
                        } else {
                            listener.onFail(result);
                        }
                    }
                });
            }
        }).start();
    }

    public static String getAppDataPath(Activity activity) {
        // Ends with a separator, so callers can append a file name directly.
        return activity.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static String getAppStorageDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        // Falls back to internal storage when external storage is unavailable.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static String getAppFiles(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
