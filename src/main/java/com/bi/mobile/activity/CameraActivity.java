/*
 * Shows a full-screen camera preview with a countdown overlay and an optional shutter button,
 * takes one JPEG, saves it under the app's external files folder "photo", and hands its path and
 * name back to the caller. openCamera packs the options as extras and starts the activity for a
 * result. onCreate builds the views and starts the timer, and surfaceCreated opens the camera. The
 * timer's finish or the button then calls takePicture, whose JPEG callback goes to savePicture,
 * which sets the result and finishes. The camera field is shared by the surface callbacks,
 * takePicture and releaseCamera.
 */
package com.bi.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照：倒计时 time 秒后（或点按钮时）拍一张，结果以请求码 161 返回，附带 PATH 和 NAME
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Callers match onActivityResult's request code against this value, which openCamera always
     * passes.
     */
    public static final int REQUEST_CODE = 161;
    /**
     * Extra keys read back in onCreate, where a missing time means 5 seconds, a missing countDown
     * means true and a missing showButton means false.
     */
    private static final String TIME = "time";
    private static final String COUNT_DOWN = "countDown";
    private static final String SHOW_BUTTON = "showButton";
    /**
     * Set by surfaceCreated and nulled by releaseCamera; while it is null, takePicture does
     * nothing.
     */
    private Camera camera;
    private TextView countView;
    private CountDownTimer timer;
    /**
     * Set when the first shot is accepted and never cleared, so a second trigger (button after
     * timer, or the reverse) is ignored until the activity finishes after saving.
     */
    private boolean taking;

    /**
     * time is in seconds; countDown only controls whether the numbers are shown, because the shot
     * at the end happens either way.
     */
    public static void openCamera(Activity activity, int time, boolean countDown, boolean showButton) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(TIME, time);
        intent.putExtra(COUNT_DOWN, countDown);
        intent.putExtra(SHOW_BUTTON, showButton);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView);
        countView = new TextView(this);
        countView.setTextSize(48);
        countView.setTextColor(0xFFFFFFFF);
        root.addView(countView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (getIntent().getBooleanExtra(SHOW_BUTTON, false)) {
            Button button = new Button(this);
            button.setText("拍照");
            button.setOnClickListener(v -> takePicture());
            root.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        setContentView(root);
        // The callback is registered after setContentView; surfaceCreated then opens the camera
        // once the surface exists.
        surfaceView.getHolder().addCallback(this);
        int time = getIntent().getIntExtra(TIME, 5);
        final boolean countDown = getIntent().getBooleanExtra(COUNT_DOWN, true);
        // The long multiplication keeps large second counts from overflowing int. If the timer
        // finishes before surfaceCreated has opened the camera, takePicture returns without
        // shooting and only the button can still take one.
        timer = new CountDownTimer(time * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countDown) {
                    // Rounds the remaining milliseconds up to whole seconds: 4200 gives
                    // (4200+999)/1000 = 5 and 1000 gives 1, so 0 is never shown before onFinish
                    // clears the text.
                    countView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
                }
            }

            @Override
            public void onFinish() {
                countView.setText("");
                takePicture();
            }
        }.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // If opening or starting the preview throws, the exception is only printed. If the
            // open itself failed, camera stays null and later shots are skipped.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Freeing the camera here means a recreated surface will open it again in surfaceCreated.
        releaseCamera();
    }

    private void takePicture() {
        if (camera == null || taking) {
            return;
        }
        taking = true;
        // Shutter and raw callbacks are null, so only the JPEG callback runs, and its bytes are
        // written unchanged.
        camera.takePicture(null, null, (data, cam) -> savePicture(data));
    }

    private void savePicture(byte[] data) {
        // mkdirs' result is not checked; if the folder can't be made, the write below fails and
        // the result becomes RESULT_CANCELED.
        File dir = new File(getExternalFilesDir(null), "photo");
        dir.mkdirs();
        // The name has the form camera_<current millis>.jpg.
        String name = "camera_" + System.currentTimeMillis() + ".jpg";
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception e) {
            // On a failed write the caller gets RESULT_CANCELED with no data intent.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        // Callers read the absolute file path under "PATH" and the bare file name under "NAME".
        result.putExtra("PATH", file.getAbsolutePath());
        result.putExtra("NAME", name);
        setResult(RESULT_OK, result);
        finish();
    }

    private void releaseCamera() {
        // The null check and the reset make a repeated call harmless, since both surfaceDestroyed
        // and onDestroy call this.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from calling takePicture on a destroyed activity.
        timer.cancel();
        releaseCamera();
        super.onDestroy();
    }
}
