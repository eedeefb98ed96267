/*
 * Shows a non-cancelable dialog that downloads either an app package or a bundle of web resource
 * files, and updates its views from the download callbacks. The view fields stay null until
 * onCreate runs on the first show, so the entry methods null-check them and skip any view that is
 * not yet bound. apkDownload, apkDownloadUrl and fileDownLoad each record the file type and the
 * caller's listener in shared fields, and all three hand the same downloadListener to
 * HttpPhManager. When a download finishes, that listener either unzips the archive into the web
 * file directory or dismisses the dialog and installs the package. show and dismiss copy the
 * dialog's visibility into BiConfig's download-showing flag.
 */
package com.bi.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.bi.mobile.dream_http.service.HttpPhManager;
import com.bi.mobile.listener.MainDownloadListener;
import com.bi.mobile.utils.BiConfig;
import com.bi.mobile.utils.DownloadListener;
import com.bi.mobile.utils.DownloadUtil;
import com.bi.mobile.utils.StringUtils;
import com.bi.mobile.utils.SystemUtil;
import com.bi.mobile.view.MyNestedScrollView;
import com.torronex.hybridmobilelib.R;

import java.io.File;

public class FileNormalDownloadDialogImp extends UpdateDownloadDialog implements View.OnClickListener {
    /**
     * Kept as an Activity so that callbacks can post work to its UI thread and so that the install
     * can be started from it.
     */
    private Activity context;
    private static final String TAG = "FileDownloadDialog";
    TextView updateTitle;
    TextView updateDescription;
    TextView downcount;
    ProgressBar loadingProgressBar;
    ProgressBar updateProgressBar;
    Button updateNow;
    Button updateDelay;
    MainDownloadListener homeDownloadListener;
    private View viewUpdateSeparate;
    private View viewBottomSeparate;

    private LinearLayout llButton;
    public static final String APK = "apk";
    public static final String ZIP = "zip";
    /**
     * Set to APK or ZIP by whichever entry method ran last. It is empty until one of them runs,
     * and onFinish then takes neither branch.
     */
    String fileType = "";

    /**
     * The themeResId argument is not passed on, so the dialog is always built with R.style.Dialog.
     */
    public FileNormalDownloadDialogImp(Activity context, int themeResId) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    public FileNormalDownloadDialogImp(Activity context) {
        this(context, R.style.Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view field is bound here, on the first show, so calls made before show find them
        // null.
        setContentView(R.layout.download_dialog);
        downcount = findViewById(R.id.downcount);
        updateTitle = findViewById(R.id.update_title);
        MyNestedScrollView nv = findViewById(R.id.nv);
        updateTitle.setText("系统提示");
        updateDescription = findViewById(R.id.update_discrap);
        updateDescription.setText("文件下载");
        loadingProgressBar = findViewById(R.id.loading_prograssbar);
        updateProgressBar = findViewById(R.id.update_prograssbar);
        updateDelay = findViewById(R.id.update_delay);
        updateNow = findViewById(R.id.update_now);
        llButton = findViewById(R.id.ll_button);
        viewUpdateSeparate = findViewById(R.id.view_update_separate);
        viewBottomSeparate = findViewById(R.id.view_bottom_separate);
        updateDelay.setOnClickListener(this);
        updateNow.setOnClickListener(this);
        // With this set, the back key and outside taps do not close the dialog. It closes only
        // through the later button, the end of an APK download or the end of an unzip.
        this.setCancelable(false);
        // Matches the 0 to 100 percentage that inProgress passes as currentLength.
        updateProgressBar.setMax(100);

        windowDeploy();
        nv.setContext(context);
    }

    public void windowDeploy() {
        Window dialogWindow = getWindow(); //得到对话框窗口
        WindowManager.LayoutParams wl = dialogWindow.getAttributes(); //获取对话框当前的参数值
        WindowManager wm = dialogWindow.getWindowManager();
        Display display = wm.getDefaultDisplay(); //得到屏幕
        wl.x = 0; //对话框窗口为屏幕窗口水平居中
        wl.y = 0; //对话框窗口为屏幕窗口垂直居中
        // The dialog takes 80% of the display width, truncated to whole pixels; a 1080 px display
        // gives (int)(1080 * 0.8) = 864.
        wl.width = (int) (display.getWidth() * 0.8); //宽度设置为屏幕0.8
        dialogWindow.setAttributes(wl); //应用对话框窗口的属性
    }

    @Override
    public void apkDownload(String remind, String updateForce, String appVersionId, MainDownloadListener homeDownloadListener) {
        // The type is recorded before the download starts so that onFinish later takes the install
        // branch.
        fileType = APK;
        this.homeDownloadListener = homeDownloadListener;
        if (updateDescription != null) {
            if (StringUtils.isNotBlank(remind)) {
                updateDescription.setText(remind);
            }
        }
        if (llButton != null) {
            llButton.setVisibility(View.VISIBLE);
        }
        if (updateDelay != null) {
            // An updateForce of "1" hides the later button. Because the dialog cannot be
            // cancelled, the user then has no way to close it except to update.
            if (StringUtils.isNotBlank(updateForce) && updateForce.equals("1")) {
                //强制更新
                updateDelay.setVisibility(View.GONE);
                viewUpdateSeparate.setVisibility(View.GONE);
            }
        }
        if (updateNow != null) {
            // Replaces the listener set in onCreate; the shared onClick only reacts to
            // update_delay, so updateNow needs its own handler.
            updateNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hides the buttons before the download starts so it cannot be triggered a
                    // second time.
                    llButton.setVisibility(View.GONE);
                    viewBottomSeparate.setVisibility(View.INVISIBLE);
                    updateNow.setVisibility(View.GONE);
                    // Removes any package left at the fixed download path so the new download does
                    // not mix with an old file.
                    final File file = new File(BiConfig.getApkFilePath() + File.separator + "dafa.apk");
                    if (file.exists()) {
                        file.delete();
                    }
                    Log.e("MSG", "开始下载");
                    // Progress, failure and completion all come back through downloadListener.
                    HttpPhManager.downloadApk(appVersionId, downloadListener);
                }

            });
        }
    }

    @Override
    public void apkDownloadUrl(String url, String remind, String updateForce, MainDownloadListener homeDownloadListener) {
        fileType = APK;
        this.homeDownloadListener = homeDownloadListener;
        if (updateDescription != null) {
            if (StringUtils.isNotBlank(remind)) {
                updateDescription.setText(remind);
            }
        }
        if (llButton != null) {
            llButton.setVisibility(View.VISIBLE);
        }
        if (updateDelay != null) {
            if (StringUtils.isNotBlank(updateForce) && updateForce.equals("1")) {
                //强制更新
                updateDelay.setVisibility(View.GONE);
                viewUpdateSeparate.setVisibility(View.GONE);
            }
        }
        if (updateNow != null) {
            updateNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    llButton.setVisibility(View.GONE);
                    viewBottomSeparate.setVisibility(View.INVISIBLE);
                    updateNow.setVisibility(View.GONE);
                    final File file = new File(BiConfig.getInstance().getApkFilePath() + File.separator + "dafa.apk");
                    if (file.exists()) {
                        file.delete();
                    }
                    Log.e("MSG", "开始下载");
                    HttpPhManager.downloadApkUrl(url, downloadListener);
                }

            });
        }
    }

    @Override
    public void fileDownLoad(JSONArray jsonArray, MainDownloadListener homeDownloadListener) {
        fileType = ZIP;
        this.homeDownloadListener = homeDownloadListener;
        Log.e("MSG", "开始下载");
        HttpPhManager.downloadWebFiles(jsonArray, downloadListener);
    }

    /**
     * Extracts the archive into the www folder under the web file path. If the file does not
     * exist, neither listener method is called and the dialog stays open.
     */
    public void unZip(String apkUrl, MainDownloadListener mainDownloadListener) {
        final File file = new File(apkUrl);
        if (file.exists()) {
            DownloadUtil.unZipFile(apkUrl, BiConfig.getInstance().getWebFilePath() + File.separator + "www", new DownloadUtil.UnZipListener() {
                @Override
                public void onUnZipProgress(int progress, long currentProgress, long totalProgress) {
                    // Completion is detected when the current count equals the total. The archive
                    // is then deleted, the dialog closed and success reported with the archive's
                    // path.
                    if (currentProgress == totalProgress) {
                        downcount.setText("解压成功：" + progress + "%");
                        deleteZipFile(file);
                        dismiss();
                        if (mainDownloadListener != null) {
                            mainDownloadListener.downSuccess(apkUrl);
                        }
                    } else {
                        downcount.setText("解压中：" + progress + "%");
                    }
                }

                @Override
                public void unZipFail(String str) {
                    if (mainDownloadListener != null) {
                        mainDownloadListener.downFail(str);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show so the flag turns true only once the dialog is showing.
        BiConfig.setDownloadShowing(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        BiConfig.setDownloadShowing(false);
    }

    /**
     * A single instance serves all three entry points; fileType decides which branch onFinish
     * takes.
     */
    DownloadListener downloadListener = new DownloadListener() {

        /**
         * 下载成功
         *
         * @param apkUrl 下载文件的本地路径
         */
        @Override
        public void onFinish(String apkUrl) {
            Log.e(TAG, "onFinish: " + apkUrl);
            // A ZIP download continues into unZip, which closes the dialog only when extraction
            // completes.
            if (StringUtils.isNotBlank(fileType) && fileType.equals(ZIP)) {
                updateDescription.setText("资源下载完成");
                unZip(apkUrl, homeDownloadListener);
            } else if (StringUtils.isNotBlank(fileType) && fileType.equals(APK)) {
                updateDescription.setText("应用下载完成");
                // An APK download closes the dialog before handing the package to the system
                // installer.
                dismiss();
                File file = new File(apkUrl);
                SystemUtil.installApk(context, file);
            }

        }

        /**
         * @param currentLength 0~100
         * @param progress      已下载大小
         * @param max           总大小
         */
        @Override
        public void inProgress(int currentLength, long progress, long max) {
            //进度条
            runOnUiThread(context, new Runnable() {
                @Override
                public void run() {
                    // Only the first progress callback swaps the spinner for the bar and sets the
                    // text; later calls find the bar visible and only update the numbers.
                    if (updateProgressBar.getVisibility() != View.VISIBLE) {
                        loadingProgressBar.setVisibility(View.GONE);
                        if (StringUtils.isNotBlank(fileType) && fileType.equals(ZIP)) {
                            updateDescription.setText("资源下载中");
                        } else if (StringUtils.isNotBlank(fileType) && fileType.equals(APK)) {
                            updateDescription.setText("应用下载中");
                        }
                        updateDescription.setGravity(Gravity.CENTER_HORIZONTAL);
                        updateProgressBar.setVisibility(View.VISIBLE);
                        downcount.setVisibility(View.VISIBLE);
                    }

                    // Shows downloaded and total sizes, for example 5242880 and 157286400 bytes
                    // give "5.0 MB/150 MB".
                    downcount.setText(KB2MB(progress) + "/" + KB2MB(max));
                    updateProgressBar.setProgress(currentLength);
                }
            });

        }

        @Override
        public void onStart() {
            // Unlike inProgress, this touches views directly, without posting to the UI thread.
            updateDescription.setText("正在获取更新文件");
            updateDescription.setGravity(Gravity.CENTER_HORIZONTAL);
            loadingProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onFailure(String erroInfo) {
            Log.e(TAG, "onFailure: " + erroInfo);
            // The listener is told before the toast is posted. The dialog stays open with its
            // buttons hidden.
            if (homeDownloadListener != null) {
                homeDownloadListener.downFail(erroInfo + "");
            }
            //失败
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hides the bar so the stalled progress is no longer shown.
                    updateProgressBar.setVisibility(View.GONE);
                    Toast.makeText(context, erroInfo, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    private void deleteZipFile(File zipFile) {
        if (zipFile == null) {
            return;
        }
        zipFile.delete();
    }

    // 将字节数转换为合适的单位
    public String KB2MB(long size) {
        // The input is a byte count. Each unit shows one decimal up to 100 and none above, e.g.
        // 2048 gives "2.0 KB", 157286400 gives "150 MB", and 512 gives "512 B".
        if (size >= 1024L * 1024 * 1024) {
            return String.format("%.1f GB", (float) size / (1024L * 1024 * 1024));
        } else if (size >= 1024 * 1024) {
            float mb = (float) size / (1024 * 1024);
            return String.format(mb > 100 ? "%.0f MB" : "%.1f MB", mb);
        } else if (size >= 1024) {
            float kb = (float) size / 1024;
            return String.format(kb > 100 ? "%.0f KB" : "%.1f KB", kb);
        } else {
            return String.format("%d B", size);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the later button is handled here; it reports a cancel and then closes the dialog.
        if (v.getId() == R.id.update_delay) {//暂不更新
            if (homeDownloadListener != null) {
                homeDownloadListener.downCancel();
            }
            FileNormalDownloadDialogImp.this.dismiss();
        }
    }

    /**
     * Any context that is not an Activity, null included, drops the runnable without running it.
     */
    private static void runOnUiThread(Context context, Runnable runnable) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).runOnUiThread(runnable);
        }
    }
}
