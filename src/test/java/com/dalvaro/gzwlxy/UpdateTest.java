package com.dalvaro.gzwlxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.bi.mobile.dao.manager.VersionDBManager;
import com.bi.mobile.dialog.FileNormalDownloadDialogImp;
import com.bi.mobile.app.BiConfigFeature;
import com.bi.mobile.utils.BiConfig;
import com.bi.mobile.utils.VersionInfoUtil;
import com.dalvaro.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The start's version checks against the stand-in server: APK update, then web resource update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        server = new AppServer(folder.getRoot(), 0).start();
    }

    @After
    public void tearDown() {
        server.stop();
        // VERSION_CONFIG is static, so a config URL set by one test would otherwise reach the
        // next.
        BiConfigFeature.VERSION_CONFIG = "";
    }

    /**
     * Places a file under the server's root, creating folders and replacing any old content; e.g.
     * "apk/2_1.1.apk" becomes <root>/apk/2_1.1.apk.
     */
    private void write(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void newerApkIsOfferedDownloadedAndInstalled() throws Exception {
        write("apk/1_1.0.apk", "old");
        write("apk/2_1.1.apk", "APK version 2");
        AppHost.consent(server.baseUrl());
        AppHost.startMain();

        // The supplier gives null until the latest dialog is the download dialog, so any other
        // dialog shown first is passed over.
        Dialog dialog = AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FileNormalDownloadDialogImp
                ? ShadowDialog.getLatestDialog() : null);
        assertNotNull("update dialog", dialog);
        dialog.findViewById(R.id.update_now).performClick();

        Intent install = AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Comparing bytes with the second file's content proves that the download is 2_1.1.apk and
        // not the older 1_1.0.apk.
        File apk = new File(BiConfig.getApkFilePath(), "dafa.apk");
        assertArrayEquals("APK version 2".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void changedWebResourcesAreUnpackedAndTheirVersionsSaved() throws Exception {
        // One page entry, p1, with pageVersion 3, one SQL and one table; the last two asserts read
        // back the version 3 and the single table.
        write("web/pages.json", "[{\"dsfaMobilePageId\":\"p1\",\"namespace\":\"demo\",\"pageId\":\"index\",\"pageVersion\":3,\"dbVersion\":1,"
                + "\"sqls\":[{\"dsfaMobilePageSqlId\":\"s1\",\"dsfaMobilePageId\":\"p1\",\"sqlName\":\"create\",\"tableName\":\"demo_note\","
                + "\"typeValue\":\"0\",\"sqlContent\":\"create table #(tableName) (id text primary key, title text)\"}],"
                + "\"tables\":[{\"dsfaMobilePageTableId\":\"t1\",\"dsfaMobilePageId\":\"p1\",\"tableName\":\"demo_note\",\"pageName\":\"note\","
                + "\"namespace\":\"demo\",\"isMainValue\":\"1\"}],\"columns\":[]}]");
        write("web/p1/index.html", "<html>updated page</html>");
        AppHost.consent(server.baseUrl());
        MainActivity main = AppHost.startMain();

        String page = AppHost.waitForPage(main);
        File local = new File(BiConfig.getInstance().getWebFilePath(), "www/index.html");
        // The web view opens the unpacked local copy through a file URL, not a server address.
        assertEquals("file://" + local.getAbsolutePath(), page);
        assertEquals("<html>updated page</html>", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        assertEquals(3, VersionDBManager.getInstance().getVersionInfoList().get(0).getPageVersion());
        assertEquals(1, VersionDBManager.getInstance().getPageTableList().size());
    }

    @Test
    public void startGoesOnWhenTheServerIsDown() throws Exception {
        // Stopped before consent, so every check finds no server at the base URL it is given.
        server.stop();
        AppHost.consent(server.baseUrl());
        MainActivity main = AppHost.startMain();
        assertEquals("https://localhost/index.html", AppHost.waitForPage(main));
    }

    @Test
    public void oaOfflinePackageIsUnpackedIntoTheDatabasesBeforeTheStart() throws Exception {
        GzwlxyApplication.LOADING_TYPE = "oaOffline";
        AppHost.consent(server.baseUrl());
        // Written after consent and before startMain, so the zip lies in the offline folder when
        // the start runs.
        File zip = new File(BiConfig.getInstance().getOaOfflinePath(), "data.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("oa.db"));
            out.write("oa data".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        MainActivity main = AppHost.startMain();
        assertEquals("https://localhost/index.html", AppHost.waitForPage(main));
        File database = main.getDatabasePath("oa.db");
        assertEquals("oa data", new String(Files.readAllBytes(database.toPath()), StandardCharsets.UTF_8));
        // After unpacking, oa.db must be in the app's database folder and must not be left beside
        // data.zip.
        assertTrue(!new File(BiConfig.getInstance().getOaOfflinePath(), "oa.db").exists());
    }

    @Test
    public void startGoesOnWhenTheOaOfflinePackageCannotBeUnpacked() throws Exception {
        GzwlxyApplication.LOADING_TYPE = "oaOffline";
        AppHost.consent(server.baseUrl());
        // No data.zip is written in this test, so the offline step has nothing to unpack, yet the
        // page must still load.
        MainActivity main = AppHost.startMain();
        assertEquals("https://localhost/index.html", AppHost.waitForPage(main));
    }

    @Test
    public void versionConfigWithoutANewerVersionLetsTheStartGoOn() throws Exception {
        // The test expects the server to serve files/update/config.json at update/config.json; the
        // config names version 1, which must not bring up the download dialog.
        write("files/update/config.json", "{\"version\":{\"versionCode\":\"1\",\"versionName\":\"1.0\",\"path\":\"apk/1.apk\",\"type\":\"1\"}}");
        BiConfigFeature.VERSION_CONFIG = server.baseUrl() + "update/config.json";
        AppHost.consent(server.baseUrl());
        MainActivity main = AppHost.startMain();
        assertEquals("https://localhost/index.html", AppHost.waitForPage(main));
        // The actual value is "update offered" only when the latest dialog is the download dialog,
        // and then it shows in the failure text.
        assertEquals(null, ShadowDialog.getLatestDialog() instanceof FileNormalDownloadDialogImp ? "update offered" : null);
    }

    @Test
    public void refusedOrFailedChecksAreReportedAsCheckFailures() throws Exception {
        AppHost.consent(server.baseUrl());
        MainActivity main = AppHost.startMain();
        AppHost.waitForPage(main);
        // A one-element array lets the callback store the code; 0 means no answer yet, and waitFor
        // is given null until the code changes.
        int[] status = {0};
        VersionInfoUtil.checkApkVersion(main, code -> status[0] = code);
        AppHost.waitFor(() -> status[0] != 0 ? status[0] : null);
        assertEquals("no apk: state 20001", VersionInfoUtil.APK_CHECK_FAIL, status[0]);

        // OA_BOX_UPDATE is static and is cleared in finally, so later tests run with it off.
        BiConfigFeature.OA_BOX_UPDATE = true;
        try {
            server.stop();
            // Reset so that the wait below cannot take the first check's code as the second
            // answer.
            status[0] = 0;
            VersionInfoUtil.checkApkVersion(main, code -> status[0] = code);
            AppHost.waitFor(() -> status[0] != 0 ? status[0] : null);
            assertEquals("server down", VersionInfoUtil.APK_CHECK_FAIL, status[0]);
        } finally {
            BiConfigFeature.OA_BOX_UPDATE = false;
        }
    }
}
