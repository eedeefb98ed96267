/*
 * Installs a single shared handler as the process-wide default for uncaught exceptions. init must
 * run first, because uncaughtException uses the stored application context to find the files
 * folder. On a crash it logs the exception, writes the stack trace to a timestamped file, and then
 * passes the exception to the handler that was default before init.
 */
package com.bi.mobile.crash;

import android.content.Context;

import com.bi.mobile.utils.LogHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常：写入 files/crash 下的日志后交还系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Created eagerly, so getInstance always returns the same object.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // Skipping the swap when this handler is already installed keeps a repeated init from
        // saving itself as defaultHandler, which would make it call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogHelper.e(TAG, String.valueOf(ex));
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        // Locale.ROOT keeps the digits ASCII. Two crashes in the same second get the same name,
        // and FileWriter overwrites the earlier file.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date()) + ".log";
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)))) {
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passing the exception on lets the previously installed default handling still run after
        // the log is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
