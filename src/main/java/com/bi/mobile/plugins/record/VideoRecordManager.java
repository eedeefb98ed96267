/*
 * Puts a SurfaceView into the given RelativeLayout, sized and placed from JSON args, and drives a
 * camera preview and a MovieRecorder through it. The first startRecord only creates the recorder
 * and registers the surface callback. When the surface is created, the camera is opened and a
 * message is posted a second later. The handler for that message attaches the preview, applies the
 * parameters, starts the preview and, the first time only, calls startRecord again; that second
 * call finds the recorder and begins recording. stopRecord stops the recording and hides the view.
 * Surface destruction releases the camera and the recorder.
 */
package com.bi.mobile.plugins.record;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bi.mobile.utils.DensityUtils;
import com.bi.mobile.utils.JSONHelper;

import java.io.IOException;
import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

public class VideoRecordManager {
    private Activity activity;
    private RelativeLayout parentView;
    public SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;//预览显示的view，持有并控制
    /**
     * Null until the first startRecord, and set back to null when the surface is destroyed.
     */
    MovieRecorder mRecorder;//视频录制对象
    Camera camera;//相机对象
    Camera.Parameters parameters;//相机参数
    /**
     * Makes the handler start recording only after the first camera setup; later setups, after the
     * surface is recreated, only restart the preview.
     */
    private boolean isFirst = true;

    /**
     * Message codes for mHandler.
     */
    private static final int SET_CAMERA_PARAMS = 0;// 设置Camera参数
    private static final int CAMERA_HAS_STARTED_PREVIEW = 1;// camera已经开始预览

    // 预览窗口在容器中的位置
    private static final int GRAVITY_LEFT_TOP = 1;
    private static final int GRAVITY_RIGHT_TOP = 2;
    private static final int GRAVITY_LEFT_BOTTOM = 3;
    private static final int GRAVITY_RIGHT_BOTTOM = 4;

    SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {//SurfaceHolder的回调函数

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Once the surface is gone the camera is stopped and released, and mRecorder is
            // stopped, released and dropped so a later startRecord builds a new one; a pending
            // camera setup is dropped too, and surfaceCreated posts it again.
            mHandler.removeMessages(SET_CAMERA_PARAMS);
            surfaceView=null;
            surfaceHolder=null;
            if (mRecorder != null) {
                if (mRecorder.isRecording) {
                    mRecorder.stopRecording(null);
                    mRecorder.isRecording = false;
                }
                mRecorder.release();
            }
            mRecorder=null;
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            // The camera is opened only if none is held; parameters are applied after a 1000 ms
            // delay, through the handler.
            if (camera==null) {
                camera = Camera.open();
                mHandler.sendEmptyMessageDelayed(SET_CAMERA_PARAMS, 1000);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
            surfaceHolder = holder;
            mHandler.sendEmptyMessageDelayed(CAMERA_HAS_STARTED_PREVIEW,
                    1000);
        }
    };
    //获取消息 设置camera参数后开始预览，首次时开始录制视频
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is bound to the looper of the thread that built this manager, so camera
            // setup and the first startRecord run on that thread.
            if (msg.what == SET_CAMERA_PARAMS) {
                try {
                    // The preview surface must be attached before startPreview; an IOException
                    // here skips both the preview and recording.
                    camera.setPreviewDisplay(surfaceHolder);
                    initCamera();//获取参数
                    camera.startPreview();//开始预览
                    if (isFirst) {
                        startRecord();//开始录制视频
                        isFirst=false;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    };

    public VideoRecordManager(Activity activity, RelativeLayout parentView, JSONObject args) {
        this.activity = activity;
        this.parentView = parentView;
        init(args);
    }

    private void init(JSONObject args){
        // Null args become empty, so each lookup below falls back to its default.
        if (args == null) {
            args = new JSONObject();
        }

        boolean showPreviewWindow=JSONHelper.getBoolean(args,"ShowPreviewWindow",true);

        /**
         * 修改预览拍照窗口在容器view上的大小
         */
        surfaceView=new SurfaceView(activity);
        // Added before reading the layout params: addView gives the view
        // RelativeLayout.LayoutParams, which makes the cast below possible.
        parentView.addView(surfaceView);

        ViewGroup.LayoutParams layoutParams=surfaceView.getLayoutParams();
        // This is the same object as layoutParams, so the width and height set through one are
        // seen by the other.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;

        // Defaults are a 150 by 150 view, no margins and type 1, which is top left.
        int width = JSONHelper.getInt(args, "width", 150);
        int height = JSONHelper.getInt(args, "height", 150);
        int leftMargin = JSONHelper.getInt(args, "leftMargin", 0);
        int topMargin = JSONHelper.getInt(args, "topMargin", 0);
        int rightMargin= JSONHelper.getInt(args,"rightMargin",0);
        int bottomMargin = JSONHelper.getInt(args, "bottomMargin", 0);
        int windowGravity=JSONHelper.getInt(args,"type",1);

        // A hidden preview still keeps a real surface, shrunk to size 1 at the top left, so the
        // camera can preview and record.
        if (!showPreviewWindow){
            windowGravity=GRAVITY_LEFT_TOP;
            width=1;
            height=1;
            leftMargin=0;
            topMargin=0;
            rightMargin=0;
            bottomMargin=0;
        }

        // Sizes and margins from the args are passed through DensityUtils.dip2px before use.
        layoutParams.width= DensityUtils.dip2px(activity,width);
        layoutParams.height=DensityUtils.dip2px(activity,height);

        params.setMargins(DensityUtils.dip2px(activity,leftMargin),DensityUtils.dip2px(activity,topMargin)
                ,DensityUtils.dip2px(activity,rightMargin),DensityUtils.dip2px(activity,bottomMargin));

        // A type outside 1 to 4 adds no rule, and RelativeLayout then places the view at the top
        // left.
        switch (windowGravity){
            case GRAVITY_LEFT_TOP:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case GRAVITY_RIGHT_TOP:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case GRAVITY_LEFT_BOTTOM:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case GRAVITY_RIGHT_BOTTOM:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }

    }

    //初始化surfaceView,显示摄像机拍摄画面
    private void initSurfaceView() {
        // The recorder created here does not record yet; the surface callback and handler later
        // call startRecord again to start it.
        mRecorder = new MovieRecorder();//视频录制对象
        surfaceHolder = surfaceView.getHolder();//获取surfaceView的控制器
        // The buffer type only matters on old Android releases; newer ones set it automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//设置显示的缓冲类型
        surfaceHolder.addCallback(surfaceHolderCallback);
    }

    private void initCamera(){

        try{
            // An unsupported picture size or focus mode makes setParameters throw; the exception
            // is logged and the preview runs with the camera's earlier parameters.
            parameters = camera.getParameters();//获取头参数
            parameters.setPictureFormat(ImageFormat.JPEG);//设置图片格式
            // The surface size is used as the picture size.
            parameters.setPictureSize(surfaceView.getWidth(),surfaceView.getHeight());//设置图片大小
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);//设置自动连续对焦
            camera.setParameters(parameters);
            camera.cancelAutoFocus();//取消自动对焦
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 设置拍摄角度
     * @param parameters
     * @param camera
     */
    private void setDisplay(Camera.Parameters parameters, Camera camera) {
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            setDisplayOrientation(camera, 0);
        } else {
            parameters.setRotation(-90);
        }

    }

    /**
     * 实现的图像的正确显示
     * @param camera
     * @param angle
     */
    private void setDisplayOrientation(Camera camera, int angle) {
        Method orientationMethod;
        try {
            orientationMethod = camera.getClass().getMethod(
                    "setDisplayOrientation", int.class);
            if (orientationMethod != null) {
                orientationMethod.invoke(camera, angle);
            }
        } catch (Exception e) {

        }
    }

    public void startRecord() {

        // Two paths: without a recorder this only sets up the surface, and with an idle recorder
        // it starts recording on the current surface and camera.
        if (mRecorder==null){
            initSurfaceView();
        } else if (!mRecorder.isRecording) {
            mRecorder.startRecording(surfaceView, camera);
            mRecorder.isRecording = true;
        }

        if (surfaceView!=null){
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * callbackContext is passed to MovieRecorder.stopRecording and is null when called from
     * onDestroy; a recorder that is not recording is left as it is.
     */
    public void stopRecord(CallbackContext callbackContext) {
        if (mRecorder!=null) {
            if (mRecorder.isRecording) {
                mRecorder.stopRecording(callbackContext);
                mRecorder.isRecording = false;
            }
        }

        if (surfaceView!=null){
            // Setting the view to GONE hides the preview surface.
            surfaceView.setVisibility(View.GONE);
            surfaceView=null;
        }
    }
    /**
     * Stops any recording first, then releases the recorder.
     */
    public void onDestroy() {
        stopRecord(null);
        if (mRecorder != null) {
            mRecorder.release();
        }
        if (surfaceView!=null){
            surfaceView = null;
        }
    }


}
