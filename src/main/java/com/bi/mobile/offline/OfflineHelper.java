/*
 * Processes an offline data package: data.zip under the BiConfig offline path is unzipped into
 * that same directory, the extracted .db files replace the app's databases, and then the extracted
 * copies are removed. An instance fixes its archive, extract and external paths in the
 * constructor, and execute runs copy-then-delete before notifying the callback. Checking for the
 * archive, extracting, copying images and deleting the archive are separate public steps that the
 * caller orders. Instance methods catch exceptions, print them, and report through a boolean or
 * String return.
 */
package com.bi.mobile.offline;

import android.content.Context;

import com.bi.mobile.app.BIApplication;
import com.bi.mobile.utils.BiConfig;
import com.bi.mobile.utils.FileHelper;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 离线包操作帮助类
 */
public class OfflineHelper {

    /**
     * The archive is expected at <offline path>/data.zip and is unzipped into extractPath, which
     * is the same directory.
     */
    private String srcFile = "";
    private String extractPath = "";
    private String externalExtractPath = "";

    private Context context = null;

    public OfflineHelper(Context context) {
        this.context = context;
        srcFile = BiConfig.getInstance().getOaOfflinePath() + "/data.zip";
        extractPath = BiConfig.getInstance().getOaOfflinePath();
        externalExtractPath = getPackagePath(this.context);
    }

    /**
     * 获取应用中的文件目录，没有则创建
     */
    public static String getPackagePath(Context mContext) {
        // Ends with a slash so callers can append a relative name such as files/.
        String path = mContext.getExternalFilesDir(null).getPath() + "/";
        return path;
    }

    /**
     * 清除本地离线包数据库文件
     */
    public static void clearDatabases() {
        File dir = new File("/data/data/" + BIApplication.getInstance().getApplicationContext().getPackageName() + "/databases");
        deleteFilesByDirectory(dir);
    }

    /**
     * 删除目录下的直接子文件（不递归）
     */
    private static void deleteFilesByDirectory(File directory) {
        // listFiles is only called once the path is confirmed to be an existing directory; a
        // missing directory makes this a no-op.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    public static void execute(Context context, CompleteCallback callback) {
        OfflineHelper helper = new OfflineHelper(context);

        // Copying must run before deleting the extracted .db files, or there is nothing left to
        // copy; a failed copy keeps them.
        if (helper.copyDatabaseFiles()) {
            helper.deleteDatabaseFiles();
        }
        // Runs even when the copy failed, so the callback marks the end of the step, not its
        // success.
        if (callback != null) {
            callback.onComplete();
        }
    }

    public boolean existSourceFile() {
        try {
            File file = new File(srcFile);
            System.out.println("[OfflineHelper] srcFile=" + file);
            // True only when data.zip exists; any exception is printed and counts as absent.
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns an empty result on success, otherwise the exception's message, which can itself be
     * null.
     */
    public String extract() {
        String result = "";
        try {
            ZipUtils.unzip(srcFile, extractPath, "");
        } catch (Exception e) {
            e.printStackTrace();
            result = e.getMessage();
        }
        return result;
    }

    public void deleteDatabaseFiles() {
        try {
            File file = new File(extractPath);
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name.endsWith(".db"))
                        return true;
                    return false;
                }
            });

            // files is null when extractPath is missing or not a directory, which the loop
            // condition turns into no deletions; only direct children ending in .db are removed.
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean copyDatabaseFiles() {
        boolean copied = true;
        try {
            File file = new File(extractPath);
            // The filter calls clearDatabases once for each .db name it sees, so the databases
            // directory is emptied before any copy; the filtered array itself is not kept.
            if (file.exists()) {
                // 存在数据库文件时先清除本地数据库
                file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (name.endsWith(".db")) {
                            clearDatabases();
                            return true;
                        }

                        return false;
                    }
                });
            }

            file = new File(extractPath);
            File[] files = file.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                File child = files[i];
                if (child.getName().endsWith(".db")) {
                    // copyDatabaseFile sits before the && so every .db file is attempted even
                    // after a failure: with three files where the second fails, all three are
                    // tried and the result is false. A directory with no .db files leaves the
                    // result true.
                    copied = copyDatabaseFile(child, child.getName()) && copied;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception during listing or clearing makes the whole step report failure.
            copied = false;
        }
        return copied;
    }

    public boolean copyDatabaseFile(File file, String name) {
        boolean result = false;
        try {
            // The destination is the context's database path for the same file name; an existing
            // file there is deleted first so the copy replaces it.
            File dest = context.getDatabasePath(name);
            if (!dest.getParentFile().exists()) {
                boolean create = dest.getParentFile().mkdirs();
                System.out.println("[copyDatabaseFile] 创建父文件夹：" + create);
            }
            System.out.println("[copyDatabaseFile] database destination path=" + dest);
            if (dest.exists()) {
                boolean tf = dest.delete();
                LogUtil.printLog(name + "---已存在，删除结果==" + tf);
            }
            // A missing source leaves the result false; otherwise FileHelper.copyFile's result is
            // returned.
            if (file.exists()) {
                result = FileHelper.copyFile(file, dest);
                if (result) {
                    System.out.println("[copyDatabaseFile] 数据库已复制" + name);
                }
            } else {
                System.out.println("[copyDatabaseFile] 数据库不存在" + file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Deprecated
    public boolean copyFiles() {
        // There is nothing to copy when the external directory is the extract directory itself.
        if (externalExtractPath != null && externalExtractPath.equals(extractPath)) {
            return true;
        }

        boolean result = false;
        try {
            File dest = new File(externalExtractPath + "files/");
            result = copy(new File(extractPath + "files/"), dest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean copyImages() {
        boolean result = false;
        try {
            // Copies the extracted images/ folder into www/images/ within the same extract
            // directory.
            File dest = new File(extractPath + "www/images/");
            result = copy(new File(extractPath + "images/"), dest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public boolean copy(File src, File dest) {
        boolean result = false;
        try {
            if (dest != null)
                dest.mkdirs();
            File file = src;
            File[] files = file.listFiles();
            int count = 0;
            // count only rises for files copied successfully, so the result is true only when
            // every entry is such a file: three copied files give 3 == 3, an empty source gives 0
            // == 0 and true, and a missing source yields null files and false.
            for (int i = 0; files != null && i < files.length; i++) {
                File child = files[i];
                if (child.isDirectory()) {
                    copy(child, new File(dest, child.getName()));
                } else {
                    String fileName = child.getName();
                    boolean copy = FileHelper.copyFile(child, new File(dest, fileName));
                    if (copy) {
                        count++;
                    }
                }
            }
            if (files != null && count == files.length) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean deleteSourceFile() {
        boolean result = false;
        try {
            File file = new File(srcFile);
            result = file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
