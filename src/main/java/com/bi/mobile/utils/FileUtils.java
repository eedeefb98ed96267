/*
 * Small null-safe checks for files and directories.
 */
package com.bi.mobile.utils;

import java.io.File;

public class FileUtils {

    public static boolean createOrExistsDir(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File file = new File(dirPath);
        // An existing path passes only if it is a directory, so an existing regular file gives
        // false and is left as it is; a missing path gives the result of mkdirs.
        return file.exists() ? file.isDirectory() : file.mkdirs();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }
}
