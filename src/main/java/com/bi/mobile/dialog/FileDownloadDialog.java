/*
 * Shows a progress dialog for downloading either an app install package or a zip of web resources.
 * apkDownload and fileDownLoad record the file type and the caller's listener, then hand the
 * shared downloadListener to HttpPhManager. That listener updates the views and, on finish, either
 * unzips into the web file path's "www" folder and reports downSuccess, or dismisses the dialog
 * and starts the install. The callbacks use views found in onCreate, so the dialog should be shown
 * before a download starts. show and dismiss mirror the dialog's visibility into a flag on the
 * shared config singleton.
 */
package com.bi.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.bi.mobile.dream_http.service.HttpPhManager;
import com.bi.mobile.utils.BiConfig;
import com.bi.mobile.utils.DownloadListener;
import com.bi.mobile.utils.DownloadUtil;
import com.bi.mobile.utils.StringUtils;
import com.bi.mobile.utils.SystemUtil;
import com.bi.mobile.view.MyNestedScrollView;
import com.torronex.hybridmobilelib.R;

import java.io.File;

public class FileDownloadDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept as an Activity so callbacks can post to its UI thread, show toasts and launch the
     * install.
     */
    private Activity context;
    private LinearLayout llButton;
    TextView downcount, updateTitle, updateDescription;
    Button updateDelay, updateNow;
    ProgressBar updateProgressBar;
    private View viewBottomSeparate, viewUpdateSeparate;
    private static final String TAG = "FileDownloadDialog";

    public static final String ZIP = "zip";
    public static final String APK = "apk";
    MainDownloadListener homeDownloadListener;

    public FileDownloadDialog(Activity context) {
        this(context, R.style.Dialog);
        this.context = context;
    }

    public FileDownloadDialog(Activity context, int theme) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_dialog);

        downcount = findViewById(R.id.downcount);
        updateTitle = findViewById(R.id.update_title);

        MyNestedScrollView nvScrollView = findViewById(R.id.nv);
        updateTitle.setText("系统提示");
        updateDescription = findViewById(R.id.update_discrap);
        updateDescription.setText("文件下载");
        updateProgressBar = findViewById(R.id.update_prograssbar);
        updateDelay = findViewById(R.id.update_delay);
        updateNow = findViewById(R.id.update_now);
        llButton = findViewById(R.id.ll_button);
        viewUpdateSeparate = findViewById(R.id.view_update_separate);
        viewBottomSeparate = findViewById(R.id.view_bottom_separate);
        updateDelay.setOnClickListener(this);
        updateNow.setOnClickListener(this);
        // Back key and outside taps don't close the dialog; it closes through the update_delay
        // button, a finished apk download or a completed unzip.
        setCancelable(false);
        // Max 100 lets the percent from inProgress be set directly.
        updateProgressBar.setMax(100);
        windowDeploy();
        nvScrollView.setContext(context);
    }

    public void windowDeploy() {
        Window window = getWindow();
        //设置弹出框位置
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();
        lp.x = 0;
        lp.y = 0;
        // Width is 80% of the display, e.g. 1080 px gives 864 px.
        lp.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(lp);
    }

    /**
     * 应用安装包下载
     *
     * @param description 提示文字
     * @param apkFlag 1：强制更新
     */
    public void apkDownload(String description, String apkFlag, String appVersionId, MainDownloadListener homeDownloadListener) {
        // Set before the download starts so onStart and onFinish pick the apk branch.
        fileType = APK;
        this.homeDownloadListener = homeDownloadListener;
        if (updateDescription != null) {
            if (StringUtils.isNotBlank(description)) {
                updateDescription.setText(description);
            }
        }
        if (llButton != null) {
            llButton.setVisibility(View.VISIBLE);
        }
        if (updateDelay != null) {
            if (StringUtils.isNotBlank(apkFlag)) {
                // Flag "1" hides the later button and its separator, so the user has no way to
                // skip the update.
                if (apkFlag.equals("1")) {//强制更新
                    updateDelay.setVisibility(View.GONE);
                    viewUpdateSeparate.setVisibility(View.GONE);//下载框分割线
                }
            }
        }
        if (updateNow != null) {
            // Replaces the listener set in onCreate, so tapping update_now hides the buttons and
            // starts the apk request.
            updateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llButton.setVisibility(View.GONE);
                    viewBottomSeparate.setVisibility(View.INVISIBLE);
                    updateNow.setVisibility(View.GONE);
                    BiConfig config = BiConfig.getInstance();
                    // A leftover dafa.apk under the apk path is removed before the new download.
                    String loader = config.getApkFilePath() + File.separator + "dafa.apk";
                    File file = new File(loader);
                    if (file.exists()) {
                        file.delete();
                    }
                    Log.e("MSG", "开始下载");
                    HttpPhManager.downloadApk(appVersionId, downloadListener);
                }
            });
        }
    }

    /**
     * 文件压缩包文件下载
     *
     * @param webFilesJsonArray 要下载的资源文件列表
     */
    public void fileDownLoad(JSONArray webFilesJsonArray, MainDownloadListener homeDownloadListener) {
        // Unlike the apk path, the zip download starts at once with no button press.
        fileType = ZIP;
        this.homeDownloadListener = homeDownloadListener;
        Log.e("MSG", "开始下载");
        HttpPhManager.downloadWebFiles(webFilesJsonArray, downloadListener);
    }

    /**
     * While empty, neither the zip nor the apk branch runs in onStart or onFinish.
     */
    String fileType = "";
    /**
     * 文件下载
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart() {
            if (StringUtils.isNotBlank(fileType) && fileType.equals(ZIP)) {
                updateDescription.setText("资源下载中");
            } else if (StringUtils.isNotBlank(fileType) && fileType.equals(APK)) {
                updateDescription.setText("应用下载中");
            }
            updateDescription.setGravity(Gravity.CENTER_HORIZONTAL);
            updateProgressBar.setVisibility(View.VISIBLE);
            downcount.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(int currentLength) {
            // Only logs; visible progress comes from inProgress.
            Log.e(TAG, "onLoading: " + currentLength);
        }

        @Override
        public void inProgress(final int progress, final long current, final long total) {
            // Posted to the UI thread because it changes views.
            runOnUiThread(context, new Runnable() {
                @Override
                public void run() {
                    // E.g. 1572864 of 10485760 bytes shows "1.5 MB/10.0 MB".
                    downcount.setText(KB2MB(current) + "/" + KB2MB(total));
                    updateProgressBar.setProgress(progress);
                }
            });
        }

        @Override
        public void onFinish(String localPath) {
            Log.e(TAG, "onFinish: " + localPath);
            if (StringUtils.isNotBlank(fileType) && fileType.equals(ZIP)) {
                updateDescription.setText("资源下载完成");
                // The dialog stays open here; unZip dismisses it when extraction completes.
                unZip(localPath, homeDownloadListener);
            } else if (StringUtils.isNotBlank(fileType) && fileType.equals(APK)) {
                updateDescription.setText("应用下载完成");
                // Dismissed first, which also clears the config's showing flag, before the
                // installer is launched.
                FileDownloadDialog.this.dismiss();
                File file = new File(localPath);
                SystemUtil.installApk(context, file);
            }
        }

        @Override
        public void onFailure(final String erroInfo) {
            Log.e(TAG, "onFailure: " + erroInfo);
            // The caller hears of the failure first; the dialog then stays open with the progress
            // bar hidden and the error shown as a toast.
            if (homeDownloadListener != null) {
                homeDownloadListener.downFail("" + erroInfo);
            }
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressBar.setVisibility(View.GONE);
                    Toast.makeText(context, erroInfo, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * 自动解压压zip 压缩包
     *
     * @param loader 压缩包本地路径
     */
    public void unZip(final String loader, final MainDownloadListener homeDownloadListener) {
        final File file = new File(loader);
        // If the zip file is missing, nothing happens and the listener gets no callback.
        if (file.exists()) {
            DownloadUtil.unZipFile(loader, BiConfig.getInstance().getWebFilePath() + File.separator + "www", new DownloadUtil.UnZipListener() {
                @Override
                public void onUnZipProgress(int progress, long current, long total) {
                    // Reaching current == total counts as completion: the zip is deleted, the
                    // dialog closes and downSuccess receives the zip's path, which no longer
                    // exists.
                    if (current == total) {
                        downcount.setText("解压成功：" + progress + "%");
                        deleteZipFile(file);
                        FileDownloadDialog.this.dismiss();
                        if (homeDownloadListener != null) {
                            homeDownloadListener.downSuccess(loader);
                        }
                    } else {
                        downcount.setText("解压中：" + progress + "%");
                    }
                }

                @Override
                public void unZipFail(String erroInfo) {
                    if (homeDownloadListener != null) {
                        homeDownloadListener.downFail(erroInfo);
                    }
                }
            });
        }
    }

    /**
     * Callbacks to the caller: downSuccess after a completed unzip, downFail with the download or
     * unzip error text, downCancel when update_delay is pressed.
     */
    public interface MainDownloadListener {
        void downSuccess(String message);

        void downFail(String message);

        void downCancel();
    }

    /**
     * 打开下载框
     */
    public void open() {
        // Guards against showing an already visible dialog.
        if (!isShowing()) {
            this.show();
        }
    }

    @Override
    public void show() {
        super.show();
        // Together with dismiss, keeps the config's download flag in step with visibility.
        BiConfig.getInstance().setDownloadShowing(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        BiConfig.getInstance().setDownloadShowing(false);
    }


    private void deleteZipFile(File file) {
        if (file == null) {
            return;
        }
        file.delete();
    }


    /**
     * 文件大小转化
     *
     * @param kbs 字节数
     * @return 带单位的大小文字
     */
    public String KB2MB(long kbs) {
        // Takes a byte count; values over 100 in a unit drop the decimal, e.g. 204800 gives "200
        // KB", 51200 gives "50.0 KB", 500 gives "500 B".
        String result = "";
        // 1024 * 1024 * 1024 still fits in an int, so the comparison doesn't overflow.
        if (kbs >= 1024 * 1024 * 1024) {//大于等于1024M
            float f = (float) kbs / (1024 * 1024 * 1024);
            result = String.format("%.1f GB", f);
        } else if (kbs >= 1024 * 1024) {
            float f = (float) kbs / (1024 * 1024);
            if (f > 100) {
                result = String.format("%.0f MB", f);
            } else {
                result = String.format("%.1f MB", f);
            }
        } else if (kbs >= 1024) {
            float f = (float) kbs / 1024;
            if (f > 100) {
                result = String.format("%.0f KB", f);
            } else {
                result = String.format("%.1f KB", f);
            }
        } else {
            result = String.format("%d B", kbs);
        }
        return result;
    }

    private static void runOnUiThread(Context context, Runnable runnable) {
        // A context that isn't an Activity drops the runnable without running it.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).runOnUiThread(runnable);
        }
    }

    @Override
    public void onClick(View view) {
        // Only update_delay is handled here; the caller is told of the cancel before the dialog
        // closes.
        if (view.getId() == R.id.update_delay) {//不更新
            if (homeDownloadListener != null) {
                homeDownloadListener.downCancel();
            }
            dismiss();
        }
    }
}
