/*
 * Builds log entries framed by begin and end separator lines for a datasync.log file under the
 * BiConfig file path, and offers two file writers: one appends text, the other replaces a file's
 * whole content, which is also how an oversized log gets emptied. Errors are printed rather than
 * thrown.
 */
package com.bi.mobile.offline;

import android.util.Log;

import com.bi.mobile.utils.BiConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志工具类
 */
public class LogUtil {
    /**
     * 文件大小上限
     */
    public static final long MAX_LOG_FILE_SIZE = 1024 * 1024 * 10;

    public static final String LOG_SEPARATOR = "============================";
    public static final String LOG_FILE = "datasync.log";

    /**
     * Delegates to the private overload with isSdCard set to true.
     */
    public static void print(String path, String word) {
        print(path, word, true);
    }

    /**
     * A file over 10 MiB (10,485,760 bytes) is overwritten with no content; a missing path or a
     * directory is left untouched.
     */
    private static void ensureLogFileSize(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            if (file.length() > MAX_LOG_FILE_SIZE)
                setFileContent(file, "");
        }
    }


    public static void printLog(String word) {
        String path = BiConfig.getFilePath() +  File.separator + LOG_FILE;
        // For a word "x", the text passed on is the separator plus [Begin Log], a newline, x, a
        // newline, then the separator plus [End Log] and a newline.
        word = LOG_SEPARATOR + "[Begin Log]\n" + word + "\n";
        String  end = LOG_SEPARATOR + "[End Log]\n";
        print(path, word + end);
    }

    private static void print(String path, String word, boolean isSdCard) {
    }


    public static void appendFile(String path, String content) {
        BufferedWriter bufferedWriter = null;
        try {
            File rootPath = new File(path);
            // Append mode keeps earlier content; closing the buffered writer in finally flushes
            // the text to disk.
            FileWriter fileWriter = new FileWriter(rootPath, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false for a null file, null content or an IOException; otherwise the file is
     * truncated and rewritten, and a failure while closing is ignored.
     */
    public static boolean setFileContent(File file, String content) {
        if ((file == null) || (content == null)) {
            return false;
        }

        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            fileWriter.write(content);
            return true;
        } catch (IOException exception) {
            Log.e("IOException", exception.toString());
            return false;
        } finally {
            try {
                if ((fileWriter != null))
                    fileWriter.close();
            } catch (IOException localIOException) {
            }
        }
    }
}
