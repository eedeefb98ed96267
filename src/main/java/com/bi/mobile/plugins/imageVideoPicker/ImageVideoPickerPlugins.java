/*
 * Cordova plugin that lets web code pick images or videos from the device and optionally upload
 * them. execute checks the storage permission, then saves the callback context, action name, count
 * limit and output type in fields. It then opens the shared picker on the UI thread or, for the
 * upload action, posts the given paths at once. Selection results come back later through
 * takeSuccess or takeCancel, which read those same fields, so each picker result depends on the
 * state saved by the most recent execute. Upload results and errors are reported to the saved
 * callback context.
 */
package com.bi.mobile.plugins.imageVideoPicker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bi.mobile.activity.BaseActivity;
import com.bi.mobile.dream_http.entity.upload.UploadBackEntity;
import com.bi.mobile.dream_http.entity.upload.UploadResult;
import com.bi.mobile.dream_http.service.HttpPhManager;
import com.bi.mobile.http.api.service.HttpCallback;
import com.bi.mobile.plugins.imageVideoPicker.videoPicker.DefineImagePicker;
import com.bi.mobile.plugins.imageVideoPicker.videoPicker.GlideLoader;
import com.bi.mobile.utils.StringUtils;
import com.torronex.hybridmobilelib.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageVideoPickerPlugins extends BaseCordovaPlugin implements ImagePickerCallback {
    public static final String TAG = "MPhotoPlugin";
    /**
     * Context of the most recent accepted execute call; later picker and upload results are sent
     * here, not to the context of the call that is running.
     */
    CallbackContext callbackContext;
    PopupWindow popupWindow;
    /**
     * Action name saved by execute; takeSuccess checks it to decide between returning the paths
     * and uploading them.
     */
    private String method = "";
    /**
     * When equal to "base64", takeSuccess adds each file's Base64 content to its result entry.
     */
    private String fileType = "";
    private int limitCount ;

    /**
     * Upload target, set only by choiceVideosAndUpload and read when that selection returns.
     */
    private String url;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        ((BaseActivity) cordova.getActivity()).setImagePickerPluginCallback(this);
    }

    @Override
    public void execute(String action, JSONObject obj, CallbackContext callbackContext) throws JSONException {
        // On API 23 and later the storage permission is checked at run time; if it is not yet
        // granted, it is requested and this call fails at once, so the caller must invoke the
        // action again after the user agrees.
        if((Build.VERSION.SDK_INT >= 23)){
           if(this.cordova.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
           {//动态申请权限
               cordova.getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},102349);
               callbackContext.error("请同意访问权限");
               return;
           }
        }
        // Fields are set only after the permission check passes, so a rejected call leaves the
        // previous request's state in place.
        this.callbackContext = callbackContext;
        this.method = action;
        // limitCount defaults to 1 and fileType to an empty string when the key is absent.
        this.limitCount = this.getInt(obj,"limitCount", 1);
        this.fileType= this.getString(obj,"fileType", "");
        if ("choicePictures".equals(action)) {
            // For images, a limit of 0 or above 9 becomes 9, e.g. 12 → 9, while 5 stays 5.
            if(this.limitCount == 0 || this.limitCount > 9){
                this.limitCount = 9;
            }
            // Launching is posted to the UI thread; run reads the limitCount field when it
            // executes, after the clamp above.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    DefineImagePicker.getInstance()
                            .setTitle("图片")//设置标题
                            .showCamera(true) // 设置是否显示拍照按钮
                            .showImage(true)//设置是否展示图片
                            .showVideo(false)//设置是否展示视频
                            .setMaxCount(limitCount) // 设置最大选择数目
                            .setImageLoader(new GlideLoader())  // 设置自定义图片加载器
                            .start(cordova.getActivity(), 1001); // 请求码
                }
            });

        } else if("choiceVideos".equals(action)){
            // For videos the same out-of-range values fall back to 1 instead, e.g. 12 → 1, while 3
            // stays 3.
            if(this.limitCount == 0 || this.limitCount > 9){
                this.limitCount = 1;
            }
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DefineImagePicker.getInstance()
                            .setTitle("视频")//设置标题
                            .showCamera(true) // 设置是否显示拍照按钮
                            .showImage(false)//设置是否展示图片
                            .showVideo(true)//设置是否展示视频
                            .setMaxCount(limitCount) // 设置最大选择数目
                            .setImageLoader(new GlideLoader())  // 设置自定义图片加载器
                            .start(cordova.getActivity(), 1002); // 请求码

                }
            });

        } else if("choiceVideosAndUpload".equals(action)){
            if(this.limitCount == 0 || this.limitCount > 9){
                this.limitCount = 1;
            }
            // url is reset on each call so that a request without the key does not reuse the
            // previous target.
            this.url = "";
            if (obj.has("url")) {
                this.url = obj.getString("url");
            }
           cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DefineImagePicker.getInstance()
                            .setTitle("视频")//设置标题
                            .showCamera(true) // 设置是否显示拍照按钮
                            .showImage(false)//设置是否展示图片
                            .showVideo(true)//设置是否展示视频
                            .setMaxCount(limitCount) // 设置最大选择数目
                            .setImageLoader(new GlideLoader())  // 设置自定义图片加载器
                            .start(cordova.getActivity(), 1002); // 请求码

                }
            });
        } else if("upload".equals(action)){
            // The upload action takes each fileList entry's path field and posts the paths without
            // opening the picker; getJSONArray throws JSONException when fileList is missing, and
            // each entry must be a JSONObject.
            JSONArray jsonArray = obj.getJSONArray("fileList");
            String path = "";
            List<String> imagePaths = new ArrayList<>();
            if(jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);

                    path = object.getString("path");
                    imagePaths.add(path);
                }
            }
            // This local url shadows the field, so an upload call leaves the target stored for
            // choiceVideosAndUpload unchanged.
            String url = "";
            if (obj.has("url")) {
                url = obj.getString("url");
            }
            upload(url,imagePaths);
        }

    }

    @Override
    public void takeSuccess(List<String> paths) {
        // A null or empty selection is reported as an error.
        if (paths != null && paths.size() > 0) {
            JSONArray arr = new JSONArray();
            for(String path: paths ){
                JSONObject jsonObject = new JSONObject();
                // An entry whose encoding throws is logged and skipped, so arr can hold fewer
                // items than paths.
                try
                {
                    jsonObject.put("path", path);
                    if(StringUtils.isNotBlank(this.fileType) && this.fileType.equals("base64")){
                        jsonObject.put("base64file", encodeBase64File(path));
                    }
                    arr.put(jsonObject);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // In upload mode the original paths go to upload, and the upload response becomes the
            // result in place of arr.
            if("choiceVideosAndUpload".equals(this.method)){//上传
                upload(this.url,paths);
            } else {
                this.callbackContext.success(arr);
            }

        } else {
            this.callbackContext.error("选择失败");
        }
    }

    @Override
    public void takeCancel() {
        // A cancellation is reported as an error to the waiting JavaScript call.
        this.callbackContext.error("取消选择");
    }

   /**
    * Posts all paths to url in one request and replies through the callbackContext field. The
    * server's per-file results come back as an array when present, and a plain success message
    * when the data list is empty. An error is sent when the response is null or not successful, or
    * when the request fails.
    */
   private void upload(String url,List<String> imagePaths){
       HttpPhManager.uploadFiles(url, imagePaths, new HttpCallback<UploadBackEntity>() {
           @Override
           public void success(UploadBackEntity result) {
               if (result != null && result.isSuccess()) {
                   List<UploadResult> data = result.getData();
                   if(data!= null && data.size() > 0) {
                       JSONArray arr = new JSONArray();
                       for (int i=0; i < data.size();i++){
                           arr.put(data.get(i).getJsonObject());
                       }
                       callbackContext.success(arr);
                   } else {
                       callbackContext.success("上传成功");
                   }
               } else {
                   callbackContext.error("上传失败");
               }
           }

           @Override
           public void fail(HttpError error) {
               callbackContext.error(error.getErrorMsg());
           }
       });
   }

    /**
     * 显示选择框window
     */
    private void showAnimation() {
        // Shows a full-width popup, inflated from popup_noneffect, centered over the activity's
        // decor view; the true constructor argument makes the window focusable.
        LayoutInflater inflater = (LayoutInflater)cordova.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_noneffect, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);//设置是否允许在外点击使其消失
        //显示PopupWindow，相对于屏幕居中
        ViewGroup rootView = (ViewGroup) cordova.getActivity().getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }


    /**
     * Reads the whole file into one buffer sized by File.length and returns it Base64-encoded with
     * the DEFAULT flag, which inserts line breaks into the output; I/O errors propagate to the
     * caller.
     */
    public static String encodeBase64File(String path) throws Exception {
        File  file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int)file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return android.util.Base64.encodeToString(buffer, android.util.Base64.DEFAULT);
    }

}
