/*
 * Checks the lower-level rules the app's plugin jobs depend on. It covers how HttpCallback turns a
 * response body into a typed object or an error, and how the default template fills #(name)
 * placeholders. It also covers how JSONHelper and StringHelper fall back on missing, null or
 * mistyped values, and how the version, tape and record managers write and read rows in the local
 * database. The tests call the singleton managers directly, so they share one database, and each
 * runs after AppHost.reset() in setUp.
 */
package com.dalvaro.gzwlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bi.mobile.config.StringHelper;
import com.bi.mobile.dao.manager.RecordManager;
import com.bi.mobile.dao.manager.VersionDBManager;
import com.bi.mobile.dao.manager.WjTapeManager;
import com.bi.mobile.dao.DBManager;
import com.bi.mobile.dao.model.TapeWj;
import com.bi.mobile.dream_http.entity.WebService.PageColumn;
import com.bi.mobile.dream_http.entity.WebService.PageTable;
import com.bi.mobile.dream_http.entity.WebService.VersionInfo;
import com.bi.mobile.dream_http.entity.WebService.WebSqlInfo;
import com.bi.mobile.dream_http.entity.appVersion.AppVersionData;
import com.bi.mobile.http.api.service.HttpCallback;
import com.bi.mobile.plugins.record.RecordInfo;
import com.bi.mobile.template.ITemp;
import com.bi.mobile.utils.JSONHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** The rules the jobs rest on: answer parsing, templates, JSON defaults and the local database. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /**
     * Records whichever of success or fail the callback picked, so a test can assert that one
     * field is set and the other stays null.
     */
    private static class Answer extends HttpCallback<AppVersionData> {
        AppVersionData data;
        HttpError error;

        @Override
        public void success(AppVersionData data) {
            this.data = data;
        }

        @Override
        public void fail(HttpError error) {
            this.error = error;
        }
    }

    @Test
    public void httpCallbackParsesIntoItsTypeAndFailsOnEmptyOrBadBodies() {
        Answer ok = new Answer();
        // The body's state 20000 and nested data object map onto AppVersionData, and the checks
        // read the state, id and versionName back from it.
        ok.callback(ResponseBody.create(MediaType.parse("application/json"),
                "{\"state\":20000,\"success\":true,\"message\":\"m\",\"data\":{\"appVersionId\":\"7\",\"isUpdate\":\"1\",\"versionName\":\"2.0\"}}"));
        assertEquals(20000, ok.data.getState());
        assertEquals("7", ok.data.getData().getAppVersionId());
        assertEquals("2.0", ok.data.getData().getVersionName());
        assertNull(ok.error);

        Answer empty = new Answer();
        // A null body goes to fail with the fixed empty-response message rather than to success
        // with null.
        empty.callback(null);
        assertNull(empty.data);
        assertEquals("响应为空", empty.error.getErrorMsg());

        Answer bad = new Answer();
        // An HTML body cannot be parsed as JSON, so fail is called; only the message's prefix is
        // fixed, and the rest may carry the parser's detail.
        bad.callback(ResponseBody.create(MediaType.parse("text/html"), "<html>502</html>"));
        assertNull(bad.data);
        assertTrue(bad.error.getErrorMsg().startsWith("解析失败"));
    }

    @Test
    public void templateFillsEveryKeyAndBlanksUnknownOnes() {
        Map<String, Object> params = new HashMap<>();
        params.put("tableName", "t_1");
        params.put("key", "$id");
        // Trace: both #(tableName) become t_1, #(key) becomes the literal $id with no special
        // meaning for the dollar sign, and #(none), absent from params, becomes empty, leaving
        // x=''.
        assertEquals("insert into t_1(a) select $id from t_1 where x=''",
                ITemp.DEFAULT_TEMP.renderByString("insert into #(tableName)(a) select #(key) from #(tableName) where x='#(none)'", params));
    }

    @Test
    public void jsonHelperFallsBackToDefaults() throws Exception {
        JSONObject params = new JSONObject("{\"TIME\":\"x\",\"name\":null,\"n\":3,\"flag\":true}");
        // TIME holds the string "x", not a number, so the default 5 comes back, while n holds 3
        // and returns 3.
        assertEquals(5, JSONHelper.getInt(params, "TIME", 5));
        assertEquals(3, JSONHelper.getInt(params, "n", 5));
        // An explicit JSON null counts as absent and gives "def"; the two-argument form on a
        // missing key gives the empty string.
        assertEquals("def", JSONHelper.getString(params, "name", "def"));
        assertEquals("", JSONHelper.getString(params, "missing"));
        assertTrue(JSONHelper.getBoolean(params, "flag", false));
        // A null object gives the default rather than throwing.
        assertFalse(JSONHelper.getBoolean(null, "flag", false));
        // A key holding a number, not an object, yields null.
        assertNull(JSONHelper.getJSONObject(params, "n"));
        // Whitespace-only text counts as empty, but the number 0 counts as present, so a zero
        // value is not treated as blank.
        assertTrue(StringHelper.isNullOrEmpty("  "));
        assertTrue(StringHelper.isNotNullAndEmpty(0));
    }

    @Test
    public void versionsPagesAndColumnsAreSavedTogether() {
        VersionInfo page = new VersionInfo("p1", "demo", "index", 3, 2);
        // Gson fills only the ids and the one name given, leaving the other fields at their
        // defaults.
        WebSqlInfo sql = new com.google.gson.Gson().fromJson("{\"dsfaMobilePageSqlId\":\"s1\",\"dsfaMobilePageId\":\"p1\"}", WebSqlInfo.class);
        PageColumn column = new com.google.gson.Gson().fromJson("{\"dsfaMobilePageColumnId\":\"c1\",\"columnName\":\"title\"}", PageColumn.class);
        PageTable table = new com.google.gson.Gson().fromJson("{\"dsfaMobilePageTableId\":\"t1\",\"tableName\":\"demo_note\"}", PageTable.class);
        // All four lists go through one transaction call that returns true on success; the reads
        // below check that each table got its row.
        assertTrue(VersionDBManager.getInstance().saveVersionByTransaction(Collections.singletonList(page),
                Collections.singletonList(sql), Collections.singletonList(column), Collections.singletonList(table)));
        VersionInfo read = VersionDBManager.getInstance().getVersionInfoList().get(0);
        assertEquals(3, read.getPageVersion());
        assertEquals(2, read.getDbVersion());
        assertEquals("title", VersionDBManager.getInstance().getPageColumnList().get(0).getColumnName());
        assertEquals("demo_note", VersionDBManager.getInstance().getPageTableList().get(0).getTableName());
        assertEquals("s1", DBManager.getInstance().getDaoSession().getWebSqlInfoDao().loadAll().get(0).getDsfaMobilePageSqlId());
    }

    @Test
    public void tapesAreListedUntilMarkedSynced() {
        TapeWj first = new TapeWj();
        first.setWjTapeId("w1");
        first.setId("r1");
        first.setSyncState("0");
        TapeWj second = new TapeWj();
        second.setWjTapeId("w2");
        second.setId("r2");
        second.setSyncState("0");
        // Both rows start with sync state "0", which is what getNoSynTapes counts as unsynced.
        DBManager.getInstance().getDaoSession().getTapeWjDao().insertInTx(first, second);
        assertEquals(2, WjTapeManager.getInstance().getNoSynTapes().size());

        // Only the first tape is marked synced.
        WjTapeManager.getInstance().updateTapeWjs(Arrays.asList(first));
        // Clearing the greenDAO session drops its cached entities, so the next read comes from the
        // database and not from objects already held in memory.
        DBManager.getInstance().getDaoSession().clear();
        assertEquals("w2", WjTapeManager.getInstance().getNoSynTapes().get(0).getWjTapeId());
        assertEquals(1, WjTapeManager.getInstance().getNoSynTapes().size());
    }

    @Test
    public void recordsAreSavedReadAndDeleted() {
        // A save, a read by id, a delete and then a read that must give null cover the record's
        // whole lifecycle.
        RecordManager.getInstance().save(new RecordInfo("r1", "r1.mp3", "/data/r1.mp3", 10L));
        assertEquals("/data/r1.mp3", RecordManager.getInstance().getRecordById("r1").getFilePath());
        RecordManager.getInstance().deleteById("r1");
        assertNull(RecordManager.getInstance().getRecordById("r1"));
    }
}
