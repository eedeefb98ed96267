/*
 * Exposes photo picking to the web layer as a Cordova plugin. execute stores the caller's callback
 * and a quality flag, then asks the host BaseActivity, on the UI thread, to show a chooser, open
 * the gallery or open the camera. The activity reports back through the MPhotoCallback methods,
 * which this plugin registers itself for at initialization. On success each image becomes a JSON
 * object with its paths and Base64 content, taken from the original or the compressed file
 * according to the stored quality flag. Because callbackContext and quality are single fields,
 * only the most recent request receives a result.
 */
package com.bi.mobile.plugins.phone;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.bi.mobile.activity.BaseActivity;
import com.bi.mobile.app.BIApplication;
import com.torronex.hybridmobilelib.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MPhotoPlugin extends BaseCordovaPlugin implements MPhotoCallback {
    public static final String TAG = "MPhotoPlugin";
    /**
     * Overwritten by each execute call, so the later take* callbacks answer whichever request came
     * last.
     */
    CallbackContext callbackContext;
    private String quality;//是否压缩

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        //注册插件的回调
        BaseActivity baseActivity = (BaseActivity) cordova.getActivity();
        // The cast requires the host activity to be a BaseActivity; this registration is what
        // routes takeSuccess, takeFail and takeCancel to this plugin.
        baseActivity.setMPhotoPluginCallback(this);
    }

    @Override
    public void execute(String action, final JSONObject params, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        // Stays "0" when params has no quality key or is null, because getString then throws and
        // the catch keeps this value; any value other than "1" later selects compressed output.
        quality = "0";
        try {
            quality = params.getString("quality");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Each branch moves to the UI thread because the activity methods open screens; an
        // unrecognized action does nothing and never answers the callback.
        if ("choice".equals(action)) {//选择照片或相机
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    //调用底层方法
                    BaseActivity baseActivity = (BaseActivity) cordova.getActivity();
                    baseActivity.showPhoto(quality);
                }
            });
        } else if ("choicePicture".equals(action)) {//打开相册
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    BaseActivity baseActivity = (BaseActivity) cordova.getActivity();
                    baseActivity.doGallery(quality, 9);
                }
            });
        } else if ("choiceCamera".equals(action)) {//打开相机
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    BaseActivity baseActivity = (BaseActivity) cordova.getActivity();
                    baseActivity.doCapture(quality);
                }
            });
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        List<TImage> images = result.getImages();
        // A null or empty image list is answered with an error rather than an empty array.
        if (images != null && images.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < images.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                // An exception for one image, such as an unreadable file during Base64 encoding,
                // skips only that image, so the success array can hold fewer entries than there
                // are images.
                try {
                    // Only the exact string "1" keeps the originals; in that case both path keys
                    // point at the original file.
                    if ("1".equals(quality)){//原图
                        jsonObject.put("compressPath", images.get(i).getOriginalPath());
                        jsonObject.put("originalPath", images.get(i).getOriginalPath());
                        jsonObject.put("base64File", encodeBase64File(images.get(i).getOriginalPath()));
                    }else {//压缩
                        jsonObject.put("compressPath", images.get(i).getCompressPath());
                        jsonObject.put("originalPath", images.get(i).getOriginalPath());
                        jsonObject.put("base64File", encodeBase64File(images.get(i).getCompressPath()));

                        File originFile = new File(images.get(i).getOriginalPath());
                        File compressFile = new File(images.get(i).getCompressPath());
                        // Logs both sizes in kilobytes, e.g. a 2048-byte file prints 2.0.
                        Log.e("-TEST","size1:"+(originFile.length()*1.0/1024)+"  size2:"+(compressFile.length()*1.0/1024));
                    }
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callbackContext.success(jsonArray);
        } else {
            callbackContext.error("图片不存在");
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Passes the activity's message straight through as the error.
        callbackContext.error(msg);
    }

    @Override
    public void takeCancel() {
        // Cancellation reaches the web side as an error, not as a success.
        callbackContext.error("取消");
    }


    // 按 1:1 比例裁剪
    private void cropImg(String path) {
        // Builds a uCrop request that writes a square crop of the file at path to a timestamped
        // JPEG under the cache directory. It launches the request with this plugin as the result
        // receiver under request code 69. Any exception is only printed.
        try {
            Uri inputUri;
            File inputFile = new File(path);
            File outputFile = new File(BIApplication.getInstance().getCacheDir(), "/dsfa_crop/" + System.currentTimeMillis() + ".jpg");
            // Creates the nested cache folder first so the crop output path can be written.
            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
            }
            Uri outputUri = Uri.fromFile(outputFile);
            inputUri = Uri.fromFile(inputFile);
            UCrop.Options options = new UCrop.Options();
            UCrop resultCrop = UCrop.of(inputUri, outputUri);
            options.setAllowedGestures(
                    UCropActivity.SCALE,
                    UCropActivity.ROTATE,
                    UCropActivity.NONE);
            // A fixed 1:1 ratio, together with free-style cropping disabled, keeps the crop box
            // square.
            resultCrop.withAspectRatio(1f, 1f);
            options.setHideBottomControls(true);
            options.setToolbarColor(ActivityCompat.getColor(cordova.getActivity(), R.color.bg_black));
            options.setStatusBarColor(ActivityCompat.getColor(cordova.getActivity(), R.color.bg_black));
            options.setFreeStyleCropEnabled(false);
            options.setShowCropGrid(false);
            resultCrop.withOptions(options);
            cordova.startActivityForResult(MPhotoPlugin.this, resultCrop.getIntent(cordova.getActivity()), 69);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the whole file into one array sized by its length and returns it as Base64 text;
     * Base64.DEFAULT inserts line breaks into long output. A missing file throws
     * FileNotFoundException to the caller.
     */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    /**
     * 将base64转换为文件
     *
     * @param base64Code
     * @param targetPath
     * @throws Exception
     */
    public static void decoderBase64File(String base64Code, String targetPath) throws Exception {
        // Inverse of encodeBase64File; malformed Base64 throws IllegalArgumentException before the
        // file is opened, and FileOutputStream replaces any existing file at targetPath.
        byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(targetPath);
        out.write(buffer);
        out.close();
    }

}
