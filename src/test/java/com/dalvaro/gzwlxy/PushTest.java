/*
 * Drives push and notification entry points directly. Receivers get hand-built JPush broadcast
 * intents through onReceive, and the notification activity and the foreground service are built
 * with Robolectric. Results are checked in the message table reached through DBManager's DAO
 * session, in started intents, and in the NotificationManager shadow. setUp only resets AppHost
 * and keeps the application context. The two tests that store messages start MainActivity and wait
 * for its page first.
 */
package com.dalvaro.gzwlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bi.mobile.dao.DBManager;
import com.bi.mobile.models.MsgInfo;
import com.bi.mobile.plugins.de.appplant.cordova.plugin.notification.AbstractTriggerReceiver;
import com.bi.mobile.plugins.de.appplant.cordova.plugin.notification.TriggerReceiver;
import com.bi.mobile.receiver.NormalSystemReceiver;
import com.bi.mobile.spush.activity.NotificationIntentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push broadcasts, the notification tap and local notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void openedNotificationIsSavedUnderItsIdAndStartsTheApp() throws Exception {
        MainActivity main = AppHost.startMain();
        AppHost.waitForPage(main);
        // Intents started while the app was launching are cleared, so the next one read is the
        // receiver's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.MSG_ID", "m-42")
                .putExtra("cn.jpush.android.TITLE", "会议")
                .putExtra("cn.jpush.android.MESSAGE", "三点开会")
                .putExtra("cn.jpush.android.EXTRA", "{\"content\":\"三点开会\",\"createTime\":\"2026-12-12 10:00\"}");
        // The opened-notification broadcast carries the push id, title, message, and an EXTRA JSON
        // holding content and createTime.
        new NormalSystemReceiver().onReceive(context, opened);

        // The message is stored with the push's MSG_ID as its key, so it can be loaded by that id.
        MsgInfo saved = DBManager.getInstance().getDaoSession().getMsgInfoDao().load("m-42");
        assertNotNull("saved under the push's id", saved);
        assertEquals("会议", saved.getTitle());
        // createtime comes from the createTime field inside the EXTRA JSON.
        assertEquals("2026-12-12 10:00", saved.getCreatetime());
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Opening the notification starts the app at SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void notificationTapOpensTheMainScreenWhenTheAppIsNotRunning() {
        NotificationIntentActivity tap = Robolectric.buildActivity(NotificationIntentActivity.class).setup().get();
        // The tap starts an intent by the "com.push.main" action, not by class. The package
        // manager resolves that action to MainActivity.
        Intent main = shadowOf(tap).getNextStartedActivity();
        assertEquals("com.push.main", main.getAction());
        assertEquals(MainActivity.class.getName(),
                context.getPackageManager().resolveActivity(main, 0).activityInfo.name);
    }

    @Test
    public void foregroundServiceShowsItsNotification() {
        // The service is given a logo resource and the class name to open, then started once with
        // start id 1.
        com.bi.mobile.spush.service.ForegroundService service = Robolectric.buildService(com.bi.mobile.spush.service.ForegroundService.class,
                new Intent().putExtra("logo", R.mipmap.ic_launcher).putExtra("class", MainActivity.class.getName())).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void triggeredLocalNotificationIsShown() {
        // The options JSON gives the notification id, title and text. The id 7 is then used to
        // look up the shown notification.
        Intent trigger = new Intent(context, TriggerReceiver.class)
                .putExtra(AbstractTriggerReceiver.EXTRA_OPTIONS, "{\"id\":7,\"title\":\"提醒\",\"text\":\"交报告\"}");
        new TriggerReceiver().onReceive(context, trigger);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("交报告", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void receivedCustomMessageIsSaved() throws Exception {
        MainActivity main = AppHost.startMain();
        AppHost.waitForPage(main);
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MSG_ID", "m-7")
                .putExtra("cn.jpush.android.TITLE", "公告")
                .putExtra("cn.jpush.android.MESSAGE", "放假")
                .putExtra("cn.jpush.android.EXTRA", "{\"content\":\"放假\",\"createTime\":\"2026-12-12\"}");
        new NormalSystemReceiver().onReceive(context, message);
        // The looper is idled before reading the table, so any saving posted to the main thread
        // has run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("公告", DBManager.getInstance().getDaoSession().getMsgInfoDao().load("m-7").getTitle());
        // a message without extras keeps its id too
        new com.bi.mobile.receiver.JzySystemReceiver().onReceive(context, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MSG_ID", "m-8").putExtra("cn.jpush.android.TITLE", "通知"));
        // The same idle step is needed for the second receiver's save before the lookup by "m-8".
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("通知", DBManager.getInstance().getDaoSession().getMsgInfoDao().load("m-8").getTitle());
    }
}
