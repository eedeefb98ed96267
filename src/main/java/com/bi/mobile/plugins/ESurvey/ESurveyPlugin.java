/*
 * Implements a Cordova writeName action that shows a signature pad dialog and returns the drawing
 * as Base64 text. execute stores the callback; from API 23 it first requests external-storage
 * write permission, and otherwise it calls showPop directly. showPop inflates the layout, routes
 * the six controls to onClick, shows the dialog and then sizes the PaintView in init. Saving draws
 * the strokes onto white, writes a PNG through BitmapUtil, reads the file back, encodes it and
 * answers the stored callback.
 */
package com.bi.mobile.plugins.ESurvey;

import Decoder.BASE64Encoder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bi.mobile.signature.BitmapUtil;
import com.bi.mobile.signature.DisplayUtil;
import com.bi.mobile.signature.PaintView;
import com.bi.mobile.signature.PenConfig;
import com.bi.mobile.utils.PopDialog;
import com.bi.mobile.utils.ToastUtils;
import com.torronex.hybridmobilelib.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PermissionHelper;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class ESurveyPlugin extends BaseCordovaPlugin implements View.OnClickListener {
    CallbackContext callbackContext;
    /**
     * Request code matched in onRequestPermissionResult to recognise this plugin's storage
     * request.
     */
    private final int SDK_PERMISSION = 2;
    private Context context;
    /**
     * 画布最大尺寸
     */
    public static final int CANVAS_MAX_WIDTH = 3000;

    /**
     * 画板
     */
    private PaintView mPaintView;
    /**
     * 画布宽度
     */
    private float mWidth;
    /**
     * 画布高度
     */
    private float mHeight;

    /**
     * 画布宽度占屏幕宽度的比例
     */
    private float widthRate = 1f;
    /**
     * 画布高度比例
     */
    private float heightRate = 1f;
    /**
     * 弹出窗口
     */
    private PopDialog dialog;

    /**
     * 所有功能图标/按钮
     */
    private ImageView mSignUndo, mSignRedo, mSignPen, mSignClear;
    private TextView mSignCancel, mSignSave;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        this.context = cordova.getActivity();
    }

    @Override
    public void execute(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        // Other action names return without answering the callback.
        if ("writeName".equals(action)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission();
            } else {
                showPop();
            }
        }
    }

    public void checkPermission() {
        PermissionHelper.requestPermissions(this, SDK_PERMISSION, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        if (requestCode == SDK_PERMISSION) {
            // An empty result array leaves the request unanswered; a denial shows a toast and answers an error.
            if (grantResults.length > 0) {
                List perList = new ArrayList();
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        perList.add(permission);
                    }
                }
                if (perList.isEmpty()) {//说明全都授权了
                    showPop();
                } else {//提示用户需要权限
                    ToastUtils.toast(context,"请同意访问权限");
                    callbackContext.error("请同意访问权限");
                }
            }
        }
    }

    public void showPop() {
        // Each call inflates a fresh view and overwrites the fields, so onClick and save always
        // act on the most recent dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.sign_pop_write, null);
        mPaintView = view.findViewById(R.id.sign_paint_view);
        mSignUndo = view.findViewById(R.id.sign_btn_undo);
        mSignRedo = view.findViewById(R.id.sign_btn_redo);
        mSignPen = view.findViewById(R.id.sign_btn_pen);
        mSignClear = view.findViewById(R.id.sign_btn_clear);
        mSignCancel = view.findViewById(R.id.sign_cancel);
        mSignSave = view.findViewById(R.id.sign_save);

        mSignUndo.setOnClickListener(this);
        mSignRedo.setOnClickListener(this);
        mSignPen.setOnClickListener(this);
        mSignClear.setOnClickListener(this);
        mSignCancel.setOnClickListener(this);
        mSignSave.setOnClickListener(this);
        dialog = new PopDialog(view, 1);
        dialog.showDialog(view);
        // Runs after the dialog is shown and sizes the paint view from the current screen metrics.
        init();
    }

    public void init(){
        /**
         * 获得屏幕宽度
         */
        mWidth = getResizeWidth();
        // The height is a fixed 400 dp, converted to pixels by DisplayUtil.
        mHeight = DisplayUtil.dip2px(context,400);

        // If either dimension exceeds 3000 pixels, a toast is shown and the method returns before
        // mPaintView.init, so the pad keeps no size or pen settings from here.
        if (mWidth > CANVAS_MAX_WIDTH) {
            Toast.makeText(context, "画板宽度已超过3000", Toast.LENGTH_LONG).show();
            return;
        }

        if (mHeight > CANVAS_MAX_WIDTH) {
            Toast.makeText(context, "画板高度已超过3000", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 初始化画板大小
         */
        mPaintView.init((int) mWidth, (int) mHeight, null);
        mPaintView.setPaintWidth(6);
        mPaintView.setBackgroundColor(context.getResources().getColor(R.color.white));
    }
    private int getResizeWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        cordova.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth;
        // In landscape, if the reported width is still smaller than the height, the longer side is
        // used. For example, 1080x2340 metrics in landscape give 2340 * 1.0 = 2340.
        if ((context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (dm.widthPixels < dm.heightPixels)) {
            screenWidth = (int) (dm.heightPixels * widthRate);
        } else {
            screenWidth = (int) (dm.widthPixels * widthRate);
        }
        return screenWidth;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_btn_undo) {//上一步（撤销）
            mPaintView.undo();
        } else if (v.getId() == R.id.sign_btn_redo) {//下一步
            mPaintView.redo();
        } else if (v.getId() == R.id.sign_btn_pen) {//切换画笔/橡皮檫
            // Toggles the pen: type 1 selects the eraser and shows the eraser icon in the theme
            // colour, and type 0 switches back to the pen icon.
            if (!mPaintView.isEraser()) { // 不是橡皮檫时
                mPaintView.setPenType(1);
                BitmapUtil.setImage(mSignPen, R.drawable.sign_ic_eraser, PenConfig.THEME_COLOR);
            } else {//切换回画笔
                mPaintView.setPenType(0);
                BitmapUtil.setImage(mSignPen, R.drawable.sign_ic_pen, PenConfig.THEME_COLOR);
            }
        } else if (v.getId() == R.id.sign_btn_clear) {//清除
            mPaintView.reset();
        } else if(v.getId() == R.id.sign_cancel){
            // Cancel closes the dialog without calling the callback.
            dialog.dismissDialog();
        } else if(v.getId() == R.id.sign_save){
            save();
        }
    }


    private void save() {
        // With nothing drawn, only a toast is shown and the dialog stays open for more input.
        if (mPaintView.isEmpty()) {
            Toast.makeText(context, "没有写入任何文字", Toast.LENGTH_SHORT).show();
            return;
        }
        try {

            // 绘制签名区的Bitmap
            Bitmap written = mPaintView.buildAreaBitmap(false);

            // 将bitmap绘制在指定的背景上
            Bitmap bitmap = BitmapUtil.drawBgToBitmap(written, Color.WHITE);

            if (bitmap == null) {
                return;
            }
            // 保存图片
            String path =  BitmapUtil.saveImage(context, bitmap, 100,"PNG");

            // A null path shows a toast and keeps the dialog open. On success the bitmap is
            // recycled, the file is read back and encoded, and the dialog closes only after
            // success has been sent.
            if (path!=null) {
                bitmap.recycle();
                Log.e("savepath",path+"");
                if (!TextUtils.isEmpty(path)) {
                    String encodedImage = imageToBase64(path);
                    callbackContext.success(encodedImage);
                    dialog.dismissDialog();
                }
                BitmapFactory.decodeFile(path);
            } else{
                ToastUtils.toast(context,"签名保存失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toast(context,"签名保存失败");
            callbackContext.error("签名保存失败");
            dialog.dismissDialog();
        }
    }

    /**
     * 将图片文件转换成字符串
     *
     * @param imgPath
     * @return
     */
    public static String imageToBase64(String imgPath) {
        InputStream in = null;
        byte[] data = null;
        // 读取图片字节数组

        try {
            in = new FileInputStream(imgPath);
            data = new byte[in.available()];
            in.read(data);
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // 返回Base64编码过的字节数组字符串
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(data);
    }

    public void imageToBase64() {}
}
