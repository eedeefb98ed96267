/*
 * Runs plugins that talk to the app's server against a local AppServer that serves files from a
 * temporary folder. setUp writes a page definition, a page and a document into the folder, then
 * starts the server on port 0 so a free port is chosen. It then passes the server's base URL to
 * AppHost.consent and starts the main activity; tearDown stops the server. Each test drives a
 * plugin, mostly through exec, which waits for the first result. It then checks the plugin's
 * answer and what the server, the local database or the file system holds afterwards.
 */
package com.dalvaro.gzwlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bi.mobile.dao.DBManager;
import com.bi.mobile.dao.manager.RecordManager;
import com.bi.mobile.dao.manager.WjTapeManager;
import com.bi.mobile.dao.model.TapeWj;
import com.bi.mobile.plugins.record.AtyRecord;
import com.bi.mobile.plugins.record.RecordInfo;
import org.robolectric.Robolectric;
import com.bi.mobile.plugins.offLine.service.impl.SyncInfoService;
import com.bi.mobile.utils.BiConfig;
import com.bi.mobile.utils.FileHelper;
import com.dalvaro.server.AppServer;

import org.apache.cordova.Bridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Plugins whose jobs talk to the app's server (the stand-in, on a free local port). */
@RunWith(RobolectricTestRunner.class)
public class ServerPluginTest {
    /**
     * One page p1 in namespace demo with a single create statement, whose #(tableName) the
     * template fills with demo_note. It also holds one main table and two columns keyed as
     * table.column; ds_deleted defaults to '0'.
     */
    static final String NOTE_PAGE = "[{\"dsfaMobilePageId\":\"p1\",\"namespace\":\"demo\",\"pageId\":\"note\",\"pageVersion\":1,\"dbVersion\":1,"
            + "\"sqls\":[{\"dsfaMobilePageSqlId\":\"s1\",\"dsfaMobilePageId\":\"p1\",\"sqlName\":\"create\",\"tableName\":\"demo_note\","
            + "\"typeValue\":\"0\",\"sqlContent\":\"create table #(tableName) (demo_note_id text primary key, title text, ds_deleted text default '0')\"}],"
            + "\"tables\":[{\"dsfaMobilePageTableId\":\"t1\",\"dsfaMobilePageId\":\"p1\",\"tableName\":\"demo_note\",\"pageName\":\"note\","
            + "\"namespace\":\"demo\",\"isMainValue\":\"1\"}],"
            + "\"columns\":[{\"dsfaMobilePageColumnId\":\"c1\",\"dsfaMobilePageId\":\"p1\",\"columnName\":\"demo_note_id\",\"mapKey\":\"demo_note.demo_note_id\","
            + "\"namespace\":\"demo\",\"pageName\":\"note\",\"tableName\":\"demo_note\"},"
            + "{\"dsfaMobilePageColumnId\":\"c2\",\"dsfaMobilePageId\":\"p1\",\"columnName\":\"title\",\"mapKey\":\"demo_note.title\","
            + "\"namespace\":\"demo\",\"pageName\":\"note\",\"tableName\":\"demo_note\"}]}]";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // Written before the server starts, so the page definition is there from the first
        // request.
        write("web/pages.json", NOTE_PAGE);
        write("web/p1/index.html", "<html>notes</html>");
        write("files/docs/report.txt", "report body");
        // Port 0 lets the system pick a free port; baseUrl() then carries the chosen one.
        server = new AppServer(folder.getRoot(), 0).start();
        AppHost.consent(server.baseUrl());
        main = AppHost.startMain();
        AppHost.waitForPage(main);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Creates missing parent folders and overwrites any existing file; the returned File is used
     * as a local path by some tests.
     */
    private File write(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * waitFor polls until last() is non-null, so this returns after the first result; later
     * results from a kept callback may still arrive.
     */
    private Bridge.Capture exec(String service, String action, JSONObject params) throws Exception {
        Bridge.Capture capture = Bridge.exec(main, service, action, params);
        AppHost.waitFor(() -> capture.last());
        return capture;
    }

    /** The page's rows the server holds, each under its primary value. */
    private JSONObject heldNotes() throws Exception {
        // A separate OkHttpClient reads the server directly; an empty object means the server
        // holds no row for the page.
        return new JSONObject(new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.baseUrl() + "meta/init?namespace=demo&pageName=note").build()).execute().body().string()).getJSONObject("data");
    }

    @Test
    public void offlineSaveWithoutNetworkThenUploadAllSyncsTheRow() throws Exception {
        // The current network info is kept so it can be restored later; setting it to null makes
        // the app see no connection.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // data is passed as a JSON string, with the id column left empty; later checks read
        // whatever id the row ended up with.
        JSONObject save = new JSONObject().put("namespace", "demo").put("pageName", "note")
                .put("data", new JSONObject().put("demo_note.demo_note_id", "").put("demo_note.title", "first note").toString());
        Bridge.Capture saved = exec("OffLinePlugin", "save", save);
        // Sync state "0" with one queued sync entry means the row was stored locally but not sent.
        assertEquals("0", ((JSONObject) saved.value()).getString("sync_state"));
        assertEquals(1, SyncInfoService.INSTANCE.queryAll().size());
        assertEquals(1, DBManager.getInstance().getWritableDatabase().rawQuery("select * from demo_note where title = ?",
                new String[]{"first note"}).getCount());
        // The server still holds nothing while the network is off.
        assertEquals(0, heldNotes().length());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, uploadAll empties the queue; keys().next() takes the only row the
        // server now holds.
        assertTrue(exec("OffLinePlugin", "uploadAll", new JSONObject()).ok());
        assertEquals(0, SyncInfoService.INSTANCE.queryAll().size());
        JSONObject held = heldNotes();
        assertEquals("first note", held.getJSONObject(held.keys().next()).getString("demo_note.title"));
    }

    @Test
    public void offlineSaveOnlineSyncsAtOnceAndQueryReadsItBack() throws Exception {
        // Online, save syncs at once, so the queue stays empty right after it.
        JSONObject save = new JSONObject().put("namespace", "demo").put("pageName", "note")
                .put("data", new JSONObject().put("demo_note.demo_note_id", "").put("demo_note.title", "second").toString());
        Bridge.Capture saved = exec("OffLinePlugin", "save", save);
        assertTrue(saved.ok());
        assertEquals(0, SyncInfoService.INSTANCE.queryAll().size());
        JSONObject held = heldNotes();
        String id = held.getJSONObject(held.keys().next()).getString("demo_note.demo_note_id");

        // A query by _id returns the saved row under data.
        Bridge.Capture query = exec("OffLinePlugin", "query", new JSONObject().put("namespace", "demo").put("pageName", "note")
                .put("data", new JSONObject().put("_id", id)));
        assertEquals("second", ((JSONObject) query.value()).getJSONObject("data").getString("demo_note.title"));
    }

    /** A note the server holds that this phone has never stored, sent as another phone's sync would. */
    private void holdOnServer(String id, String title) throws Exception {
        // The row carries its pkValue and its data as a string, sent as a one-element array in the
        // syncInfoList form field; the response is closed unread because only the server's side
        // effect matters.
        String row = new JSONObject().put("namespace", "demo").put("pageName", "note").put("pkValue", id)
                .put("data", new JSONObject().put("demo_note.demo_note_id", id).put("demo_note.title", title).toString()).toString();
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "mobile/api/syncMobileData")
                .post(new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                        .addFormDataPart("syncInfoList", "[" + row + "]").build()).build()).execute().close();
    }

    @Test
    public void offlineInitAnswersTheServersRowsForThePage() throws Exception {
        holdOnServer("n7", "from init");
        Bridge.Capture init = exec("OffLinePlugin", "init", new JSONObject().put("namespace", "demo").put("pageName", "note"));
        assertTrue(init.ok());
        // init answers the server's rows keyed by primary value, so n7 is found even though this
        // phone never stored it.
        assertEquals("from init", ((JSONObject) init.value()).getJSONObject("data").getJSONObject("n7").getString("demo_note.title"));
    }

    @Test
    public void offlineQueryCachesAServerRowAndAnswersItWithTheServerDown() throws Exception {
        // n9 exists only on the server, so the first query must fetch it and, as the count check
        // shows, write it into demo_note.
        holdOnServer("n9", "server only");
        Bridge.Capture fetched = exec("OffLinePlugin", "query", new JSONObject().put("namespace", "demo").put("pageName", "note")
                .put("data", new JSONObject().put("_id", "n9")));
        assertEquals("server only", ((JSONObject) fetched.value()).getJSONObject("data").getString("demo_note.title"));
        assertEquals(1, DBManager.getInstance().getWritableDatabase().rawQuery("select * from demo_note where demo_note_id = ?",
                new String[]{"n9"}).getCount());

        server.stop();
        // a new request, as the page sends: the plugin wrote the server's answer into the first one's "data"
        Bridge.Capture cached = exec("OffLinePlugin", "query", new JSONObject().put("namespace", "demo").put("pageName", "note")
                .put("data", new JSONObject().put("_id", "n9")));
        // With the server stopped, the second query still answers from the row cached locally.
        assertEquals("server only", ((JSONObject) cached.value()).getJSONObject("data").getString("demo_note.title"));
    }

    @Test
    public void uploadStoresTheFileOnTheServer() throws Exception {
        // The file lies outside the server's folders, so it can reach the server only by the
        // upload.
        File photo = write("local/photo.jpg", "jpeg bytes");
        Bridge.Capture upload = exec("UploadPlugin", "upload", new JSONObject().put("fileArray",
                new JSONArray().put(new JSONObject().put("path", photo.getAbsolutePath()))));
        assertTrue(upload.ok());
        // The answer is an array of stored files, with filePath relative to the server's root
        // folder.
        JSONObject stored = ((JSONArray) upload.value()).getJSONObject(0);
        assertEquals("photo.jpg", stored.getString("fileName"));
        assertEquals("jpeg bytes", new String(Files.readAllBytes(new File(folder.getRoot(), stored.getString("filePath")).toPath()),
                StandardCharsets.UTF_8));

        server.stop();
        Bridge.Capture missing = exec("UploadPlugin", "upload", new JSONObject().put("fileArray",
                new JSONArray().put(new JSONObject().put("path", photo.getAbsolutePath()))));
        // With the server stopped, the same upload reports failure.
        assertFalse(missing.ok());
    }

    @Test
    public void fileDownloadLandsInAppData() throws Exception {
        // remoteFileAddr is the full URL, while target is a path relative to the app's data
        // folder.
        Bridge.Capture download = exec("FilePlugin", "download", new JSONObject()
                .put("remoteFileAddr", server.baseUrl() + "docs/report.txt").put("target", "docs/report.txt"));
        assertTrue(download.ok());
        File local = new File(FileHelper.getAppDataPath(main) + "docs/report.txt");
        assertEquals("report body", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void recordUploadStoresTheRecordingAndDeletesItLocally() throws Exception {
        File recording = write("local/r1.amr", "amr bytes");
        // The record's name is r1, while the answered fileName below is r1.amr.
        RecordManager.getInstance().save(new RecordInfo("r1", "r1", recording.getAbsolutePath(), recording.length()));
        // deleteFile true removes both the local file and the record row after the upload.
        Bridge.Capture upload = exec("RecordPlugin", "recordUpload", new JSONObject().put("recordId", "r1").put("deleteFile", true));
        assertEquals("r1.amr", ((JSONArray) upload.value()).getJSONObject(0).getString("fileName"));
        assertFalse(recording.exists());
        assertEquals(null, RecordManager.getInstance().getRecordById("r1"));
    }

    @Test
    public void recordScreenUploadsUnsyncedTapesBeforeMarkingThemSynced() throws Exception {
        File recording = write("local/r2.amr", "tape bytes");
        // The record and the unsynced tape share id r2, which ties tape w2 to this recording.
        RecordManager.getInstance().save(new RecordInfo("r2", "r2", recording.getAbsolutePath(), recording.length()));
        TapeWj tape = new TapeWj();
        tape.setWjTapeId("w2");
        tape.setId("r2");
        tape.setSyncState("0");
        DBManager.getInstance().getDaoSession().getTapeWjDao().insert(tape);

        AtyRecord screen = Robolectric.buildActivity(AtyRecord.class).setup().get();
        screen.findViewById(R.id.btn_upload_record).performClick();
        // The lambda returns null while the file exists, so this waits until the upload screen has
        // deleted it.
        AppHost.waitFor(() -> recording.exists() ? null : true);
        assertFalse("uploaded and removed", recording.exists());
        // The tape is marked synced only after its recording was uploaded.
        assertTrue(WjTapeManager.getInstance().getNoSynTapes().isEmpty());
        File[] stored = new File(folder.getRoot(), "uploads").listFiles();
        // Reads the first file in the uploads folder, which holds only this test's upload.
        assertEquals("tape bytes", new String(Files.readAllBytes(stored[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void downloadFileWithNotificationSavesIntoTheFileFolder() throws Exception {
        // Not awaited here, so the download is still running when the next call is made.
        Bridge.Capture download = Bridge.exec(main, "IActionPlugins", "downloadFile", new JSONObject()
                .put("url", server.baseUrl() + "docs/report.txt").put("title", "report.txt"));
        // another call while the download runs keeps its own answer
        Bridge.Capture version = exec("IActionPlugins", "getVersionNameAndCode", new JSONObject());
        AppHost.waitFor(() -> download.last());
        // The version call got exactly one result, so the download's answer did not land in its
        // capture.
        assertEquals(1, version.results.size());
        // The answer is the absolute path of the saved file under BiConfig.getFilePath().
        assertEquals(new File(BiConfig.getFilePath(), "report.txt").getAbsolutePath(), download.value());
        assertEquals("report body", new String(Files.readAllBytes(new File(BiConfig.getFilePath(), "report.txt").toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void wpsDocumentIsDownloadedThenUploadedToItsSaveUrl() throws Exception {
        // The server first holds version one of the document.
        write("files/docs/plan.docx", "document v1");
        Bridge.Capture open = exec("WPSPlugin", "downAndOpen", new JSONObject().put("downUrl", server.baseUrl() + "docs/plan.docx")
                .put("fileName", "plan.docx").put("openWithWPS", true));
        assertEquals("下载成功", open.value());
        File local = new File(BiConfig.getFilePath(), "plan.docx");
        // The local copy is overwritten as an edit would, so the upload can be told apart from the
        // download.
        Files.write(local.toPath(), "document v2".getBytes(StandardCharsets.UTF_8));

        // saveUrl is relative to the server's base URL.
        Bridge.Capture upload = exec("WPSPlugin", "upload", new JSONObject().put("fileName", "plan.docx").put("saveUrl", "wps/save"));
        assertEquals("文件上传成功", upload.value());
        File[] stored = new File(folder.getRoot(), "uploads").listFiles();
        // The server received the edited text, not the text it served.
        assertEquals("document v2", new String(Files.readAllBytes(stored[0].toPath()), StandardCharsets.UTF_8));
    }
}
