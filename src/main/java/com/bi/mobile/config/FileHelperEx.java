/*
 * Wraps basic file access so that errors print stack traces instead of throwing. It covers opening
 * a bundled asset as a stream, appending text to a file, and deleting a single file with console
 * messages. The methods share no state and can be called in any order.
 */
package com.bi.mobile.config;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;

public class FileHelperEx {

    /**
     * Returns an open stream for asset path s, or null when context is null or the asset cannot be
     * opened. The caller must close the stream.
     */
    public static InputStream getAssetsFileInputStream(Context context, String s) {
        if(context != null) {
            AssetManager assetManager;
            InputStream inputStream;
            assetManager = context.getResources().getAssets();
            try {
                inputStream = assetManager.open(s);
                return inputStream;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * FileWriter in append mode creates the file if it is absent and writes after any existing
     * content. Any failure is printed and the content dropped, and the close in finally flushes
     * the buffer.
     */
    public static void appendFile(String fileName, String content)
    {
        BufferedWriter out = null;
        try {
            File f = new File(fileName);
            FileWriter fw = new FileWriter(f, true);
            out = new BufferedWriter(fw);
            out.append(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only regular files are removed. For a directory the delete is skipped and the failure
     * message is printed.
     */
    public static void deleteFile(String filePath)
    {
        File file = new File(filePath);
        boolean isDelete = false;
        if (file.exists()) {
            if (file.isFile()) {
                if (file.delete()) {
                    isDelete = true;
                }
            }
        }
        else {
            // A missing file prints this message and then also the failure message below, because
            // isDelete stays false.
            System.out.println("FileHelperEx deleteFile 文件不存在！ " + filePath);
        }
        if (isDelete) {
            System.out.println("FileHelperEx deleteFile 删除成功！ " + filePath);
        }
        else {
            System.out.println("FileHelperEx deleteFile 删除失败！ " + filePath);
        }
    }
}
