/*
 * Exercises the app's media plugins inside Robolectric by calling a plugin action through
 * Bridge.exec on a freshly started MainActivity, then acting as the outside world. It writes a
 * picture where a camera intent asked for one, feeds results back with receiveResult, fires
 * surface callbacks, and sends touch events. Each test then checks what the plugin answered in the
 * returned Capture or loaded into the WebView. setUp resets AppHost, grants camera and audio, and
 * waits for the page, so every test starts from a loaded page. Native graphics mode is used so
 * bitmaps are really encoded and decoded, which the size and pixel checks depend on.
 */
package com.dalvaro.gzwlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.bi.mobile.activity.CameraActivity;
import com.bi.mobile.plugins.imageVideoPicker.videoPicker.DefineImagePickerActivity;
import com.bi.mobile.signature.PaintView;

import org.apache.cordova.Bridge;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Photo, picker, camera and signature jobs, with the system's camera answered as a camera app would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {
    /**
     * A new MainActivity is started for each test in setUp, and exec and the result checks all
     * target it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // Camera and microphone are granted before the activity starts so those checks pass.
        // Storage is granted only where a test needs it (startVideo), or by answering the
        // permission request (the signature test).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        main = AppHost.startMain();
        // Plugin calls are made only after the page has loaded, so the bridge and its plugins are
        // in place.
        AppHost.waitForPage(main);
    }

    /**
     * Bridge.exec returns a Capture that records what the plugin sends back. Idling the main
     * looper afterwards lets work the plugin posted run before the caller asserts on the Capture
     * or on started intents.
     */
    private Bridge.Capture exec(String service, String action, String params) throws Exception {
        Bridge.Capture capture = Bridge.exec(main, service, action, new JSONObject(params));
        ShadowLooper.idleMainLooper();
        return capture;
    }

    /** Writes a photo where the camera was asked to put it; the Uri is the app's FileProvider's "external" root. */
    private static File takePicture(Uri output, int width, int height) throws Exception {
        // For a content Uri such as ".../external/Pictures/a.jpg", the path is
        // "/external/Pictures/a.jpg". indexOf('/', 1) finds the slash after "external", so
        // "Pictures/a.jpg" is resolved under external storage. A file Uri is used as it stands.
        String path = output.getPath();
        File file = "file".equals(output.getScheme()) ? new File(path)
                : new File(Environment.getExternalStorageDirectory(), path.substring(path.indexOf('/', 1) + 1));
        // A Uri whose first path segment is "files" replaces the choice above. The rest of its
        // path is placed under the app's files directory instead.
        if ("files".equals(output.getPathSegments().get(0))) {
            file = new File(RuntimeEnvironment.getApplication().getFilesDir(), path.substring(path.indexOf('/', 1) + 1));
        }
        // The folder named by the Uri may not exist yet, and FileOutputStream fails if it is
        // missing.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // An opaque solid colour gives a real, non-empty image for the plugin to decode and
        // shrink. PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file is returned so tests can compare the plugin's reported path and size with it.
        return file;
    }

    @Test
    public void choiceCameraAnswersTheCompressedPhoto() throws Exception {
        Bridge.Capture capture = exec("MPhotoPlugin", "choiceCamera", "{}");
        // The camera intent is only recorded, not run, so the test must write the photo itself at
        // the intent's EXTRA_OUTPUT.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 2000 x 1500 photo is larger than the compressed size the plugin aims for, so shrinking
        // has to happen.
        File original = takePicture(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 2000, 1500);
        // The result carries no data intent because the photo is delivered only through the file
        // named in EXTRA_OUTPUT.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);

        JSONObject image = ((JSONArray) capture.value()).getJSONObject(0);
        assertEquals(original.getAbsolutePath(), image.getString("originalPath"));
        File compressed = new File(image.getString("compressPath"));
        // The compressed file must be at most 100 KiB (102400 bytes).
        assertTrue(compressed.length() <= 100 * 1024);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds only the width and height are read, and no pixels are loaded.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed.getPath(), bounds);
        // The longer side becomes 800, so 2000 x 1500 scales to 800 x 600.
        assertEquals(800, Math.max(bounds.outWidth, bounds.outHeight));
        // The decoded base64 is exactly as long as the compressed file, so base64File carries the
        // whole file.
        assertEquals(compressed.length(), Base64.decode(image.getString("base64File"), Base64.DEFAULT).length);
    }

    @Test
    public void takePhotoOpensTheCameraScreenAndSendsThePictureToThePage() throws Exception {
        // takePhoto with a TIME value opens the app's own CameraActivity, not the system camera.
        exec("RecordPlugin", "takePhoto", "{\"TIME\":3}");
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(CameraActivity.REQUEST_CODE, open.requestCode);

        File photo = takePicture(Uri.fromFile(new File(main.getCacheDir(), "camera.jpg")), 40, 30);
        // The result intent is built with the PATH and NAME extras that CameraActivity is checked
        // to return in cameraScreenTakesThePictureWhenTheCountdownEnds.
        Intent result = new Intent().putExtra("PATH", photo.getAbsolutePath()).putExtra("NAME", "camera.jpg");
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, result);
        // This answer reaches the page as a javascript: URL loaded into the WebView, not through
        // the Capture.
        String js = shadowOf((WebView) Bridge.appView(main).getView()).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:pluginCameraResult({"));
        // Cutting off the "javascript:pluginCameraResult(" prefix and the closing ")" leaves just
        // the JSON object passed to the page function.
        JSONObject answer = new JSONObject(js.substring("javascript:pluginCameraResult(".length(), js.length() - 1));
        assertEquals("camera.jpg", answer.getString("name"));
        assertEquals(photo.length(), answer.getLong("size"));
    }

    @Test
    public void pickerReturnsTheTakenPictureToThePage() throws Exception {
        // limitCount caps how many items may be chosen. The picker answers later, through request
        // code 1001.
        Bridge.Capture capture = exec("ImageVideoPickerPlugins", "choicePictures", "{\"limitCount\":3}");
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1001, open.requestCode);
        // The picker is built from the intent main started, so it sees the same extras, including
        // the limit.
        DefineImagePickerActivity picker = Robolectric.buildActivity(DefineImagePickerActivity.class, open.intent).setup().get();
        RecyclerView grid = AppHost.find(picker.getWindow().getDecorView(), RecyclerView.class);
        // RecyclerView creates no children until it is measured and laid out, so the grid is given
        // a size first.
        AppHost.layOut480x800(grid);
        // Clicking the first cell leads to a camera intent being started from the picker, which is
        // then answered like the system camera.
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        File photo = takePicture(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 20, 20);
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // After the camera result, the picker finishes by itself with the taken picture as its
        // result.
        assertTrue(picker.isFinishing());

        // The picker's result code and intent are handed to main by hand, doing what the system
        // would do when the picker closes.
        shadowOf(main).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(photo.getAbsolutePath(), ((JSONArray) capture.value()).getJSONObject(0).getString("path"));
    }


    @Test
    public void signaturePadAnswersThePngOfWhatWasWritten() throws Exception {
        Bridge.Capture capture = exec("ESurveyPlugin", "writeName", "{}");
        // writeName first asks for a permission. Its request code is reused so the grant below is
        // matched to that request.
        int requestCode = shadowOf(main).getLastRequestedPermission().requestCode;
        // Granting storage through onRequestPermissionsResult lets the plugin go on and open the
        // signature dialog.
        main.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        Dialog pad = ShadowDialog.getLatestDialog();
        PaintView paint = pad.findViewById(R.id.sign_paint_view);
        long t = SystemClock.uptimeMillis();
        // One stroke is drawn: down at (10,10), a move to (200,120), and up at (300,150).
        paint.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        paint.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 120, 0));
        paint.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 150, 0));
        // Saving is what sends the base64 PNG back through the Capture.
        pad.findViewById(R.id.sign_save).performClick();

        byte[] png = Base64.decode((String) capture.value(), Base64.DEFAULT);
        Bitmap signature = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(signature);
        // (105,65) is halfway between (10,10) and (200,120), on the first segment of the stroke.
        // (5,100) is far from every touched point, so it must keep the white background.
        assertEquals(Color.BLACK, signature.getPixel(105, 65));
        assertEquals(Color.WHITE, signature.getPixel(5, 100));
    }

    @Test
    public void cameraScreenTakesThePictureWhenTheCountdownEnds() {
        // A 2-second countdown is requested, so the picture should be taken only after that time
        // passes.
        Intent open = new Intent(main, CameraActivity.class).putExtra("time", 2).putExtra("countDown", true);
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        android.view.SurfaceView preview = AppHost.find(screen.getWindow().getDecorView(), android.view.SurfaceView.class);
        // Robolectric never creates a real surface, so each registered callback is told by hand
        // that the surface exists. That is when the screen can start its preview.
        for (android.view.SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // After 1 second the 2-second countdown has not ended, so the screen must still be open.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!screen.isFinishing());
        // Two more seconds bring the total to 3, past the countdown. By then the picture is taken
        // and the screen has finished.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(new File(result.getStringExtra("PATH")).exists());
        // NAME is the last part of PATH, so the name the page gets matches the stored file.
        assertTrue(result.getStringExtra("PATH").endsWith(result.getStringExtra("NAME")));
    }


    /** Starts a video recording as the page does; the preview it puts over the page. */
    private android.view.SurfaceView startVideo(String params) throws Exception {
        // Video recording also needs storage read and write, on top of the camera and audio
        // granted in setUp.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        exec("RecordPlugin", "videoRecordStart", params);
        ShadowLooper.idleMainLooper();
        // The preview is looked for inside main.mRelativeLayout, the layout that holds the page,
        // because it is shown on top of the page.
        return AppHost.find(main.mRelativeLayout, android.view.SurfaceView.class);
    }

    @Test
    public void videoIsRecordedInAPreviewOverThePageAndAnsweredOnStop() throws Exception {
        // width and height set the preview size, and type is passed on as the page would send it.
        android.view.SurfaceView preview = startVideo("{\"width\":120,\"height\":160,\"type\":2}");
        assertNotNull("preview over the page", preview);
        // As in the camera screen test, the surface is reported as created by hand so recording
        // can begin.
        for (android.view.SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // One second of recording passes before stop is called.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        Bridge.Capture stop = exec("RecordPlugin", "videoRecordStop", "{}");
        ShadowLooper.idleMainLooper();
        JSONObject video = (JSONObject) stop.value();
        // The answer's path ends with its name, and the name ends with ".mp4".
        assertTrue(video.getString("path").endsWith(video.getString("name")));
        assertTrue(video.getString("name").endsWith(".mp4"));
        // Stopping hides the preview with GONE, uncovering the page.
        assertEquals(View.GONE, preview.getVisibility());
    }

    @Test
    public void videoPreviewGoneWithinASecondLeavesTheAppRunning() throws Exception {
        android.view.SurfaceView preview = startVideo("{}");
        // The surface is created and destroyed at once, before any recording time passes.
        for (android.view.SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
            callback.surfaceDestroyed(preview.getHolder());
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // After a second of idle time, main must still be running. The early loss of the surface
        // must not close the app.
        assertFalse(main.isFinishing());
    }

    /** A limited recording started after an earlier screen's plugin was destroyed still ends with its countdown. */
    @Test
    public void limitedRecordingEndsWithItsCountdownAfterAnEarlierScreen() throws Exception {
        // Calling onDestroy on the shared RecordPluginUtils instance copies the teardown an
        // earlier screen's plugin would do, before the new recording starts.
        com.bi.mobile.plugins.record.RecordPluginUtils.getInstance().onDestroy();
        exec("RecordPlugin", "recordLimit", "{}");
        android.app.Dialog recording = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(recording.isShowing());
        // Sixty-one seconds of idle time is enough for the limited recording's countdown to run
        // out and close its dialog.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(recording.isShowing());
    }

    @Test
    public void unknownRecordsAreAnsweredToThePage() throws Exception {
        // An unknown recordId gets the same fixed message for both upload and play, answered to
        // the page.
        assertEquals("文件不存在", exec("RecordPlugin", "recordUpload", "{\"recordId\":\"none\"}").value());
        assertEquals("文件不存在", exec("RecordPlugin", "recordPlay", "{\"recordId\":\"none\"}").value());
    }

    @Test
    public void recordStopWithNothingRecordedAnswersNullAndTheAppRunsOn() throws Exception {
        Bridge.Capture stop = exec("RecordPlugin", "recordStop", "{}");
        assertTrue(stop.ok());
        // The call succeeds, but its message is of the null type, because nothing was recorded.
        assertEquals(PluginResult.MESSAGE_TYPE_NULL, stop.last().getMessageType());
        assertFalse(main.isFinishing());
        // A later call to another plugin still succeeds, showing the bridge and activity survived
        // the empty stop.
        assertTrue(exec("NetPlugins", "getMobileNetType", "{}").ok());
    }
}
