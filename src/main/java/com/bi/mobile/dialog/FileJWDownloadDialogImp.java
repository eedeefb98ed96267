/*
 * Shows a dialog that downloads either an app update or a web resource archive, tracks its
 * progress, then installs or unpacks the result. Callers create and show it, then call
 * apkDownload, apkDownloadUrl or fileDownLoad. The first two only arm the "update now" button,
 * while fileDownLoad starts at once. All three record fileType and the caller's
 * MainDownloadListener and pass the shared downloadListener to HttpPhManager, whose onFinish
 * chooses install or unzip by fileType. show and dismiss mirror the dialog's visibility into
 * BiConfig's download-showing flag.
 */
package com.bi.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.torronex.hybridmobilelib.R;
import com.torronex.hybridmobilelib.databinding.DownloadDialogJwBinding;

import java.io.File;

public class FileJWDownloadDialogImp extends UpdateDownloadDialog implements View.OnClickListener {
    private static final String TAG = "FileDownloadDialog";
    private DownloadDialogJwBinding binding;
    /**
     * Stays empty until a download method sets it; with an empty value, onFinish matches neither
     * branch and does nothing.
     */
    String fileType = "" ;
    /**
     * Holds the listener from the most recent download call; it receives downSuccess, downFail and
     * downCancel.
     */
    MainDownloadListener homeDownloadListener;
    private Activity context;
    public static final String APK = "apk";
    public static final String ZIP = "zip";
    public FileJWDownloadDialogImp(Activity context) {
        this(context,R.style.Dialog);
        this.context = context;
    }

    /**
     * The themeResId argument is not passed on; super always receives R.style.Dialog.
     */
    public FileJWDownloadDialogImp(Activity context, int themeResId) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding exists only after onCreate, so the download methods change no views if they are
        // called before the dialog has been created, for example by show.
        binding = DownloadDialogJwBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.updateDelay.setOnClickListener(this);
        binding.updateNow.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        // Back press and outside touches cannot close the dialog; it closes only through onClick
        // or the finish paths.
        setCancelable(false);
        // Both download and unzip progress arrive as percentages, so the bar's range is 0 to 100.
        binding.updatePrograssbar.setMax(100);
        windowDeploy();
    }


    public void windowDeploy() {
        Window window = getWindow(); // 得到对话框
        WindowManager.LayoutParams wl = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay();
        wl.x = 0;
        wl.y = 0; // 获取屏幕宽度，并将宽度的4/5设置给dialog
        // Uses 80% of the display width; for example, a 1080 px display gives a dialog 864 px
        // wide.
        wl.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(wl);
    }

    @Override
    public void apkDownload(String updateDescription,String delay,String appVersionId,MainDownloadListener mainDownloadListener) {
        fileType = APK;
        this.homeDownloadListener = mainDownloadListener;
        if(binding!=null&& StringUtils.isNotBlank(updateDescription)){
            binding.updateDiscrap.setText(updateDescription);
        }
        // A delay of "1" hides the postpone button so the update cannot be deferred; any other
        // value leaves it visible.
        if(binding!=null&& StringUtils.isNotBlank(delay)&&delay.equals("1")){
            binding.updateDelay.setVisibility(View.GONE);
        }
        if (binding!=null){
            // Replaces the onClick(this) listener set in onCreate, so tapping this button starts
            // the download instead.
            binding.updateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDownloadView();
                    //先删除本地文件
                    File loadFile = new File(BiConfig.getApkFilePath() + File.separator + "dafa.apk");
                    if (loadFile.exists()){
                        loadFile.delete();
                    }
                    Log.e("MSG","开始下载");
                    // Fetches by version id; progress, completion and errors come back through
                    // downloadListener, which then installs the APK.
                    HttpPhManager.downloadApk(appVersionId,downloadListener);
                }
            });
        }
    }

    @Override
    public void apkDownloadUrl(String apkUrl,String updateDescription, String delay, MainDownloadListener mainDownloadListener) {
        fileType = APK;
        this.homeDownloadListener = mainDownloadListener;
        if(binding!=null&& StringUtils.isNotBlank(updateDescription)){
            binding.updateDiscrap.setText(updateDescription);
        }
        if(binding!=null&& StringUtils.isNotBlank(delay)&&delay.equals("1")){
            binding.updateDelay.setVisibility(View.GONE);
        }
        if (binding!=null){
            binding.updateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDownloadView();
                    //先删除本地文件
                    File loadFile = new File(BiConfig.getApkFilePath() + File.separator + "dafa.apk");
                    if (loadFile.exists()){
                        loadFile.delete();
                    }
                    Log.e("MSG","开始下载");
                    HttpPhManager.downloadApkUrl(apkUrl,downloadListener);
                }
            });
        }
    }

    @Override
    public void fileDownLoad(JSONArray jsonArray,MainDownloadListener mainDownloadListener) {
        fileType = ZIP;
        this.homeDownloadListener = mainDownloadListener;
        Log.e("MSG","开始下载");
        //服务器文件 下载
        HttpPhManager.downloadWebFiles(jsonArray,downloadListener);

        showDownloadView();
    }

    /***
     * @param unzipFileName 压缩的文件
     */
    public void unZip(final String unzipFileName, MainDownloadListener mainDownloadListener) {
        // A missing archive is silently ignored: no unzip runs and the listener is not told.
        File f = new File(unzipFileName);
        if (f.exists()) {
            //srcFile, destDir, listener
            DownloadUtil.unZipFile(unzipFileName, BiConfig.getInstance().getWebFilePath()+ File.separator+"www", new DownloadUtil.UnZipListener() {
                @Override
                public void onUnZipProgress(int progress,long curr,long total) {
                    // Completion is signalled by curr equal to total: the archive is deleted, the
                    // dialog closes, and the listener then receives the archive's path.
                    if (curr==total){
                        binding.updateHint.setText("解压成功");
                        binding.downcount.setText(progress+"%");
                        deleteZipFile(f);
                        dismiss();
                        if (mainDownloadListener!=null)mainDownloadListener.downSuccess(unzipFileName);
                    }else{
                        binding.updateTitle.setText("文件下载完成");
                        binding.updateHint.setText("文件解压中");
                        binding.updatePrograssbar.setProgress(progress);
                        binding.downcount.setText(progress+"%");
                    }
                }
                @Override
                public void unZipFail(String msg) {
                    // Only the listener is told; the dialog stays open.
                    if (mainDownloadListener!=null)mainDownloadListener.downFail(msg);
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        BiConfig.setDownloadShowing(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        BiConfig.setDownloadShowing(false);
    }

    private void deleteZipFile(File file){
        // Guards against null; the result of delete is not checked.
        if (file==null)return;
        file.delete();
    }

    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart() {

        }
        @Override
        public void onProgress(int currentLength) {
            Log.e("FileDownloadDialog","onLoading: "+currentLength);
        }
        @Override
        public void inProgress(final int progress, long total, long curr) {
            // Progress may arrive off the main thread, so view updates are posted through the
            // helper below.
            runOnUiThread(context,new Runnable() {
                @Override
                public void run() {
                    binding.downcount.setText(progress+"%");
                    binding.updatePrograssbar.setProgress(progress);
                }
            });
        }
        @Override
        public void onFinish(final String localPath) {
            Log.e("FileDownloadDialog","onFinish: "+localPath);
            // Chooses by the type recorded when the download began: an archive goes to unZip, an
            // APK closes the dialog and is handed to the system installer.
            if (StringUtils.isNotBlank(fileType)&&fileType.equals(ZIP)){
                binding.updateHint.setText("资源下载完成");
                unZip(localPath,homeDownloadListener);
            }else if (StringUtils.isNotBlank(fileType)&&fileType.equals(APK)){
                binding.updateHint.setText("应用下载完成");
                dismiss();
                File file = new File(localPath);
                SystemUtil.installApk(context,file);
            }
        }

        @Override
        public void onFailure(final String erroInfo) {
            Log.e("FileDownloadDialog","onFailure: "+erroInfo);
            // The listener is told first, and then the progress bar is hidden and the error is
            // shown as a toast on the UI thread.
            if (homeDownloadListener!=null){
                homeDownloadListener.downFail(""+erroInfo);
            }
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    binding.updatePrograssbar.setVisibility(View.INVISIBLE);
                    Toast.makeText(context,erroInfo, Toast.LENGTH_SHORT).show();
                }
            });
        }


    };


    private static void runOnUiThread(Context context,Runnable r){
        // Posts to the UI thread only when the context is an Activity; for any other context, r is
        // dropped.
        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(r);
        } else if (context instanceof FragmentActivity) {
            ((FragmentActivity)context).runOnUiThread(r);
        }
    }

    //转换文件大小（GB,MB,KB）工具类方法
    public String KB2MB(long size){
        // Picks the largest unit that fits and uses one decimal place unless the value exceeds
        // 100. For example, 5242880 gives "5.0 MB", 157286400 gives "150 MB", and 500 gives "500
        // B".
        if (size >= 1024*1024*1024) {
            return String.format("%.1f GB", (float) size / (1024*1024*1024));
        } else if (size >= 1024*1024) {
            float value = (float) size / (1024*1024);
            return String.format(value > 100 ? "%.0f MB" : "%.1f MB", value);
        } else if (size >= 1024) {
            float value = (float) size / 1024;
            return String.format(value > 100 ? "%.0f KB" : "%.1f KB", value);
        }
        return String.format("%d B", size);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Closing and postponing both report a cancel to the listener before dismissing, so the
        // caller can carry on without the update.
        if (id == R.id.update_delay || id == R.id.iv_close) {//延迟升级 / 关闭
            if (homeDownloadListener!=null){
                homeDownloadListener.downCancel();
            }
            dismiss();
        } else if (id == R.id.iv_back) {//返回
            if (homeDownloadListener!=null)homeDownloadListener.downCancel();
            dismiss();
        }
    }

    /**
     * 显示下载view
     */
    private void showDownloadView(){
        // Hides the choice buttons and the close icon so the user cannot interrupt a running
        // download, and reveals the progress views.
        binding.updateNow.setVisibility(View.INVISIBLE);
        binding.updateDelay.setVisibility(View.INVISIBLE);
        binding.updateDiscrap.setVisibility(View.INVISIBLE);
        binding.ivClose.setVisibility(View.INVISIBLE);
        binding.updateHint.setVisibility(View.VISIBLE);
        binding.downcount.setVisibility(View.VISIBLE);
        binding.updatePrograssbar.setVisibility(View.VISIBLE);
        binding.updateTitle.setText("版本下载中");
        binding.updateHint.setText("新版本正在努力更新中\n请耐心等待…");
    }
}
