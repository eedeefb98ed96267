/*
 * Shows a non-cancelable progress dialog that downloads the configured zip with OkHttpUtils and
 * forwards results to an optional ZipCallBack. fileDownLoad derives fileName and savePath and
 * prepares the target folder. It then hands zipFile to an anonymous ZipFileCallBack: its
 * inProgress drives the download bar, and its getProgress drives extraction, deleting the zip and
 * dismissing once the fraction reaches 1.0. onCreate binds the views and runs on the first show(),
 * so open or openDownload must show the dialog before anything touches the views.
 */
package com.bi.mobile.syn;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bi.mobile.utils.FileHelper;
import com.torronex.hybridmobilelib.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class ZipFileDialog extends Dialog implements View.OnClickListener {

    public static final int DOWNLOAD_SUCCESS = 1;
    public static final int DOWNLOAD_ERROR = 2;
    public static final int UNZIP_SUCCESS = 3;
    public static final int UNZIP_ERROR = 4;
    TextView downcount;
    TextView updateDescription;
    ProgressBar updateProgressBar;
    Button updateDelay;
    Button updateNow;
    TextView updateTitle;
    private static double pos;//当前下载文件长度
    private static double total;//下载文件总长度
    private Context context;
    private LoadZipFile zipFile;
    private ZipCallBack zipCallBack;

    public void setZipCallBack(ZipCallBack zipCallBack) {
        this.zipCallBack = zipCallBack;
    }


    private SoftReference<Handler> softReference;

    public ZipFileDialog(Context context, LoadZipFile loadZipFile) {
        this(context, R.style.Dialog);
        this.context = context;
        this.zipFile = loadZipFile;
    }


    public ZipFileDialog(Context context) {
        this(context, R.style.Dialog);
        this.context = context;
    }

    public ZipFileDialog(Context context, int theme) {
        super(context, R.style.Dialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        downcount = findViewById(R.id.downcount);
        updateTitle = findViewById(R.id.update_title);
        updateTitle.setText("系统提示");
        updateDescription = findViewById(R.id.update_discrap);
        updateDescription.setText("文件下载");
        updateProgressBar = findViewById(R.id.update_prograssbar);
        updateDelay = findViewById(R.id.update_delay);
        updateNow = findViewById(R.id.update_now);
        updateDelay.setOnClickListener(this);
        updateNow.setOnClickListener(this);
        // Back presses and outside touches cannot close the dialog while it works; a download
        // failure turns this back on.
        this.setCancelable(false);
        updateProgressBar.setMax(100);
        windowDeploy();
    }

    // 设置窗口显示
    public void windowDeploy() {
        Window window = getWindow(); // 得到对话框
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        Display display = wm.getDefaultDisplay(); // 获取屏幕宽、高度
        wl.x = 0; // 设置窗口初始位置 x坐标
        wl.y = 0; // 窗口初始位置y坐标
        wl.height = (int) (display.getHeight() * 0.3); // 窗口高度为屏幕0.3
        wl.width = (int) (display.getWidth() * 0.8); // 窗口宽度为屏幕0.8
        window.setAttributes(wl);

    }

    public void doUpdate() {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage it returns quietly: no download starts and no callback
        // fires.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return;
        }

        fileDownLoad();
    }


    public void fileDownLoad() {
        Log.e("MSG", "开始下载");
        // fileName is everything after the last slash of the URL, so a URL ending in
        // /files/bundle.zip gives bundle.zip.
        int index = zipFile.loadUrl.lastIndexOf("/");
        String fileName = zipFile.loadUrl.substring(index + 1, zipFile.loadUrl.length());
        zipFile.fileName = fileName;
        zipFile.savePath = FileHelper.getAppStorageDirectory(context) + "/apk/";
        File file = new File(zipFile.savePath + zipFile.fileName);
        // If the file already exists, delete is called on its parent folder. Otherwise the folder
        // and an empty file are created; if that creation throws, savePath switches to
        // FileHelper.getAppFiles and the same steps are repeated there.
        if (file.exists()) {
            file.getParentFile().delete();
        } else {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                zipFile.savePath = FileHelper.getAppFiles(context) + "/apk/";
                File fallbackFile = new File(zipFile.savePath + zipFile.fileName);
                if (fallbackFile.exists()) {
                    fallbackFile.getParentFile().delete();
                } else {
                    fallbackFile.getParentFile().mkdirs();
                }

                try {
                    fallbackFile.createNewFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // savePath and fileName must be final before this point, because the ZipFileCallBack
        // constructor passes them to the downloader.
        OkHttpUtils.get().url(zipFile.loadUrl).build().execute(new ZipFileCallBack(zipFile) {
            @Override
            public void onSuccess(File file) {
                if (zipCallBack != null) {
                    zipCallBack.onSuccess(DOWNLOAD_SUCCESS);
                }
            }

            @Override
            public void onFail(String msg, Exception e) {
                if (zipCallBack != null) {
                    zipCallBack.onFail(DOWNLOAD_ERROR);
                }
                // Shows the error and makes the dialog cancelable again so the user can close it.
                downcount.setText("下载失败,请重新下载");
                e.printStackTrace();
                setCancelable(true);
            }

            @Override
            public void getProgress(float progress, long count, boolean unZip) {
                if (unZip) {
                    updateTitle.setText("正在解压");
                    downcount.setText(KB2MB((long) (progress * count)) + "/" + KB2MB(count));
                    updateProgressBar.setProgress((int) (progress * 100));
                    if (progress == 1.0f) {
                        /*解压成功*/
                        if (zipCallBack != null) {
                            zipCallBack.onSuccess(UNZIP_SUCCESS);
                        }
                        deleteZipFile(new File(zipFile.savePath + "/" + fileName));
                        dismiss();
                    }
                } else {
                    updateTitle.setText("解压中...");
                    if (progress == 1.0f) {
                        updateTitle.setText("解压完成");
                        if (zipCallBack != null) {
                            zipCallBack.onSuccess(UNZIP_SUCCESS);
                        }
                        deleteZipFile(new File(zipFile.savePath + "/" + fileName));
                        dismiss();
                    }
                }
            }

            @Override
            public void unZipFail(String msg) {
                // The dialog is dismissed only when a ZipCallBack is set; without one it stays
                // open.
                if (zipCallBack != null) {
                    zipCallBack.onFail(UNZIP_ERROR);
                    dismiss();
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // progress is the downloaded fraction, so 0.5 of 4194304 bytes shows 2.0 MB/4.0
                // MB.
                downcount.setText(KB2MB((long) (progress * total)) + "/" + KB2MB(total));
                updateProgressBar.setProgress((int) (progress * 100));
            }
        });
    }

    public void open() {
        if (isShowing()) {
            return;
        }
        // The first show() runs onCreate, which binds the views; the dialog then waits for one of
        // its two buttons.
        show();
    }

    public void openDownload() {
        if (isShowing()) {
            return;
        }
        // show() comes first so that onCreate has bound the views before they change. Unlike the
        // button path, this skips doUpdate's storage check and downloads at once.
        show();
        updateTitle.setText("正在下载");
        updateDescription.setVisibility(View.GONE);
        downcount.setVisibility(View.VISIBLE);
        updateProgressBar.setVisibility(View.VISIBLE);
        updateDelay.setVisibility(View.GONE);
        updateNow.setVisibility(View.GONE);
        fileDownLoad();
    }


    private void deleteZipFile(File file) {
        if (file == null) {
            return;
        }
        file.delete();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_delay) {
            this.dismiss();
        } else if (id == R.id.update_now) {
            updateTitle.setText("正在下载");
            updateDescription.setVisibility(View.GONE);
            downcount.setVisibility(View.VISIBLE);
            updateProgressBar.setVisibility(View.VISIBLE);
            updateDelay.setVisibility(View.GONE);
            updateNow.setVisibility(View.GONE);
            updateNow.setClickable(false);
            doUpdate();
        }
    }

    /**
     * Receives one of the four code constants above; onSuccess can be called twice in one run,
     * once with DOWNLOAD_SUCCESS and once with UNZIP_SUCCESS.
     */
    public interface ZipCallBack {
        void onSuccess(int code);

        void onFail(int code);

    }

    /**
     * Formats a count in 1024-based units. Values below 1024 print as whole bytes; larger values
     * print to one decimal, dropping the decimal for KB or MB values above 100. Examples: 500
     * gives 500 B, 1536 gives 1.5 KB, 157286400 gives 150 MB.
     */
    public String KB2MB(long KB) {
        //定义GB的计算常量
        long GB = 1024 * 1024 * 1024;
        //定义MB的计算常量
        long MB = 1024 * 1024;
        //定义KB的计算常量
        long KB1 = 1024;
        if (KB >= GB) {
            float result = (float) KB / GB;
            return String.format("%.1f GB", result);
        } else if (KB >= MB) {
            float result = (float) KB / MB;
            return String.format((result > 100 ? "%.0f MB" : "%.1f MB"), result);
        } else if (KB >= KB1) {
            float result = (float) KB / KB1;
            return String.format((result > 100 ? "%.0f KB" : "%.1f KB"), result);
        } else {
            return String.format("%d B", KB);
        }
    }
}
