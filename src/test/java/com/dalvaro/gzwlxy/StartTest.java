/*
 * Checks the app's start. On the splash's privacy prompt, confirm stores consent and opens the
 * main page, while cancel finishes and stores nothing. A second start with consent already stored
 * skips the prompt, and the main screen closes when its permissions are refused.
 */
package com.dalvaro.gzwlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.bi.mobile.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void consentThenMainPageAndSecondStartSkipsPrompt() throws Exception {
        AppHost.reset();
        // Start permissions are granted so the splash goes on to its prompt.
        AppHost.grantStartPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the looper lets the posted popup show.
        ShadowLooper.idleMainLooper();
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        prompt.getContentView().findViewById(R.id.btn_confirm).performClick();

        // Confirm stores true under PRIVACY_HINT, the value later starts check.
        assertEquals(true, SharedPreferencesUtil.getData(SplashActivity.PRIVACY_HINT, false));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = AppHost.start(next);
        // Cordova serves the bundled www/ through its asset loader at https://localhost/
        assertEquals("https://localhost/index.html", AppHost.waitForPage(main));

        // With consent stored, the second splash finishes at once and starts the main screen
        // without a prompt.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelFinishesWithoutConsent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        prompt.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Nothing is stored, so the read falls back to its default false.
        assertEquals(false, SharedPreferencesUtil.getData(SplashActivity.PRIVACY_HINT, false));
    }

    @Test
    public void refusedPermissionsCloseTheMainScreen() throws Exception {
        AppHost.reset();
        AppHost.consentWithoutServer();
        // SoulPermission's init provider is set up so the library is initialized before the main
        // screen asks for permissions.
        Robolectric.setupContentProvider(com.qw.soul.permission.InitProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.qw.soul.permission.SoulPermission.RequestFragment ask = (com.qw.soul.permission.SoulPermission.RequestFragment)
                main.getSupportFragmentManager().findFragmentByTag(com.qw.soul.permission.SoulPermission.FRAGMENT_TAG);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Each -1 is PackageManager.PERMISSION_DENIED, one for each of the three permissions, fed
        // back through the library's request fragment.
        ask.onRequestPermissionsResult(0x51, asked, new int[]{-1, -1, -1});
        assertTrue(main.isFinishing());
        // The screen finishes and shows the fixed permission-failure toast.
        assertEquals("权限获取失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
