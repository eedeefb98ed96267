/*
 * Checks for and applies two kinds of updates, reporting each outcome to a VersionCallback as one
 * of the integer status codes below. For the app package, checkApkVersion picks one source: a
 * configured version-config URL, then the box version.txt, otherwise the default version service.
 * If the remote version is newer, it shows a download dialog. For page resources,
 * checkPagerVersion sends the locally stored page versions and downloads any changed files. It
 * then runs the returned SQL through execSql and execCreateTable, and saves the full version lists
 * in one transaction. Those two SQL methods share the static createSqlExeced list, which execSql
 * clears at the end of every batch.
 */
package com.bi.mobile.utils;

import android.app.Activity;
import android.database.Cursor;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bi.mobile.app.BiConfigFeature;
import com.bi.mobile.dao.DBManager;
import com.bi.mobile.dao.manager.VersionDBManager;
import com.bi.mobile.dialog.FileJWDownloadDialogImp;
import com.bi.mobile.dialog.FileNormalDownloadDialogImp;
import com.bi.mobile.dialog.UpdateDownloadDialog;
import com.bi.mobile.dream_http.entity.WebService.PageColumn;
import com.bi.mobile.dream_http.entity.WebService.PageTable;
import com.bi.mobile.dream_http.entity.WebService.VersionInfo;
import com.bi.mobile.dream_http.entity.WebService.WebServiceData;
import com.bi.mobile.dream_http.entity.WebService.WebServiceInfo;
import com.bi.mobile.dream_http.entity.WebService.WebSqlInfo;
import com.bi.mobile.dream_http.entity.appVersion.AppVersion;
import com.bi.mobile.dream_http.entity.appVersion.AppVersionData;
import com.bi.mobile.dream_http.entity.appVersion.BoxVersion;
import com.bi.mobile.dream_http.entity.appVersion.VersionConfig;
import com.bi.mobile.dream_http.service.HttpPhManager;
import com.bi.mobile.http.api.service.HttpCallback;
import com.bi.mobile.listener.MainDownloadListener;
import com.bi.mobile.plugins.rongim.DeviceIdUtil;
import com.bi.mobile.template.ITemp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 用户升级和版本信息
 */

@SuppressWarnings("unchecked")
public class VersionInfoUtil {

    /**
     * Status codes passed to VersionCallback; SUCCESS_HAS means changed page files were
     * downloaded, SUCCESS_NO means no files changed, and the ERROR_ codes belong to the page flow.
     */
    public static final int SUCCESS_HAS = 1;
    public static final int SUCCESS_NO = 2;
    public static final int ERROR_CHECKVERSION = 3;
    public static final int ERROR_DOWNLOADWEB = 4;
    public static final int ERROR_EXECSQL = 5;
    public static final int ERROR_SAVEVERSION = 6;
    /**
     * APK_ codes come from the app-update flows, but APK_DO_CANCEL is also sent when the page-file
     * download is cancelled.
     */
    public static final int APK_NOUPDATE = 7;
    public static final int APK_DO_CANCEL = 8;
    public static final int APK_DOWN_FAIL = 9;
    public static final int APK_CHECK_FAIL = 10;
    /**
     * Placeholder in server SQL that is replaced with the statement's table name before execution.
     */
    public static final String TABLE_REPLACE = "#(tableName)";//sql替换的符号


    /**
     * 回调函数
     */
    public interface VersionCallback {
        /**
         * Receives one status code; a finished download calls nothing, so callers get no code
         * after a successful download.
         */
        void onCallback(int status);
    }

    /**
     * 检查android新版本更新
     */
    public static void checkApkVersion(final Activity context, final VersionCallback callback) {
        // Local version code as a string; checkConfig parses it back to a long for comparison.
        final String versionCode = SystemUtil.getVersionCode(context) + "";

        // A non-blank VERSION_CONFIG takes precedence over OA_BOX_UPDATE; the default service is
        // used only when neither applies.
        if (StringUtils.isNotBlank(BiConfigFeature.VERSION_CONFIG)) {
            checkConfig(context, versionCode, callback);
            return;
        }

        if (BiConfigFeature.OA_BOX_UPDATE) {
            checkVersionTxt(context, callback);
            return;
        }
        //默认地址检测
        HttpPhManager.getAppVersion(versionCode, new HttpCallback<AppVersionData>() {
            @Override
            public void success(final AppVersionData result) {
                LogHelper.w("版本更新", "result:" + result, context);
                // A null result, or a state other than 20000, is reported as APK_CHECK_FAIL, as is
                // a missing data object.
                if (result != null && result.getState() == 20000) {
                    AppVersion resultData = result.getData();
                    if (resultData != null) {
                        // The appVersionId value is passed to apkDownload as the download
                        // argument.
                        String versionUrl = resultData.getAppVersionId();
                        String isUpdate = resultData.getIsUpdate();
                        final String isForced = resultData.getIsForced();
                        String versionName = resultData.getVersionName();

                        // Only isUpdate exactly "1" opens the dialog; null, blank or any other
                        // value reports APK_NOUPDATE.
                        if (StringUtils.isNotBlank(isUpdate) && isUpdate.equals("1")) {
                            UpdateDownloadDialog updateDialog;
                            String dialogText;
                            // The flag chooses both the dialog class and its text, e.g.
                            // versionName "2.1" gives "v2.1" for the styled dialog or the full
                            // question text for the plain one.
                            if (BiConfigFeature.UPDATE_DIALOG_BEAUTY) {
                                updateDialog = new FileJWDownloadDialogImp(context);
                                dialogText = "v" + versionName;
                            } else {
                                updateDialog = new FileNormalDownloadDialogImp(context);
                                dialogText = "检测到新版本V" + versionName + ",是否更新？";
                            }
                            updateDialog.show();
                            updateDialog.apkDownload(dialogText, isForced, versionUrl, new MainDownloadListener() {
                                @Override
                                public void downSuccess(String filePath) {

                                }

                                @Override
                                public void downFail(String msg) {
                                    if (callback != null) {
                                        callback.onCallback(APK_DOWN_FAIL);
                                    }
                                }

                                @Override
                                public void downCancel() {
                                    if (callback != null) {
                                        callback.onCallback(APK_DO_CANCEL);
                                    }
                                }
                            });
                        } else {
                            if (callback != null) {
                                callback.onCallback(APK_NOUPDATE);
                            }
                        }
                    } else if (callback != null) {
                        callback.onCallback(APK_CHECK_FAIL);
                    }
                } else {
                    if (callback != null) {
                        callback.onCallback(APK_CHECK_FAIL);
                    }
                }
            }

            @Override
            public void fail(HttpError error) {
                LogHelper.w("版本更新", "result:" + error.getErrorMsg(), context);
                if (callback != null) {
                    callback.onCallback(APK_CHECK_FAIL);
                }
            }
        });
    }

    /**
     * 检查oa盒子更新配置
     */
    public static void checkVersionTxt(final Activity context, final VersionCallback callback) {
        final String baseUrl = BiConfig.getInstance().getBaseUrl().endsWith("/") ? BiConfig.getInstance().getBaseUrl() : BiConfig.getInstance().getBaseUrl() + "/";
        final String url = baseUrl + "update/version.txt";
        final String downUrl = baseUrl + "update/android/box.apk";

        HttpPhManager.checkVersionConfig(url, new HttpCallback<BoxVersion>() {
            @Override
            public void success(BoxVersion result) {
                LogHelper.i("updateUrl:", url + "\nresult:" + result.toString());
                // Version names are compared as doubles, e.g. local "1.5" against remote 1.6 opens
                // the dialog; a name that is not a number makes parseDouble throw inside this
                // callback.
                double nowVersion = Double.parseDouble(DeviceIdUtil.getVersionName(context));
                double updateVersion = result.getVersion();

                if (nowVersion < updateVersion) {
                    UpdateDownloadDialog updateDialog;
                    // This path always uses the styled dialog, whatever UPDATE_DIALOG_BEAUTY says.
                    updateDialog = new FileJWDownloadDialogImp(context);

                    String dialogText = "v" + updateVersion;
                    updateDialog.show();
                    // The boolean required flag is turned into "1"/"0", the same string form
                    // passed as isForced in the other flows.
                    updateDialog.apkDownloadUrl(downUrl, dialogText, result.getRequired() ? "1" : "0", new MainDownloadListener() {
                        @Override
                        public void downSuccess(String filePath) {

                        }

                        @Override
                        public void downFail(String msg) {
                            if (callback != null) {
                                callback.onCallback(APK_DOWN_FAIL);
                            }
                        }

                        @Override
                        public void downCancel() {
                            if (callback != null) {
                                callback.onCallback(APK_DO_CANCEL);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onCallback(APK_NOUPDATE);
                    }
                }
            }

            @Override
            public void fail(HttpError error) {
                LogHelper.i("updateUrl:", url + "\nresult:" + error.getErrorMsg());
                if (callback != null) {
                    callback.onCallback(APK_CHECK_FAIL);
                }
            }
        });
    }

    /**
     * 使用config文件
     */
    private static void checkConfig(final Activity context, final String versionCode, final VersionCallback callback) {
        HttpPhManager.checkVersionConfig(BiConfigFeature.VERSION_CONFIG, new HttpCallback<VersionConfig>() {
            @Override
            public void success(VersionConfig config) {
                // A missing config, a missing version section or a blank download path counts as a
                // failed check.
                if (config == null || config.getVersion() == null || !StringUtils.isNotBlank(config.getVersion().getPath())) {
                    if (callback != null) {
                        callback.onCallback(APK_CHECK_FAIL);
                    }
                    return;
                }

                // The remote code is trimmed and compared as a long, e.g. remote "105" against
                // local "104" continues to the dialog, while equal or lower reports APK_NOUPDATE;
                // a non-numeric code throws here.
                if (Long.parseLong(config.getVersion().getVersionCode().trim()) <= Long.parseLong(versionCode)) {
                    versionCallback(APK_NOUPDATE, callback);
                    return;
                }

                String versionName = config.getVersion().getVersionName();
                String versionType = config.getVersion().getType();
                String data = config.getVersion().getDesc();
                String url = config.getVersion().getPath();
                // The config's state value is passed to the dialog as the forced-update flag.
                String isForced = config.getVersion().getState();

                UpdateDownloadDialog updateDialog;
                String dialogText;
                if (BiConfigFeature.UPDATE_DIALOG_BEAUTY) {
                    updateDialog = new FileJWDownloadDialogImp(context);
                    // A non-blank description replaces the generated text in either dialog style.
                    if (!StringUtils.isNotBlank(data)) {
                        dialogText = "v" + versionName;
                    } else {
                        dialogText = data;
                    }
                } else {
                    updateDialog = new FileNormalDownloadDialogImp(context);
                    if (!StringUtils.isNotBlank(data)) {
                        dialogText = "检测到新版本V" + versionName + ",是否更新？";
                    } else {
                        dialogText = data;
                    }
                }
                updateDialog.show();
                updateDialog.apkDownloadUrl(url, dialogText, isForced, new MainDownloadListener() {
                    @Override
                    public void downSuccess(String filePath) {

                    }

                    @Override
                    public void downFail(String msg) {
                        if (callback != null) {
                            callback.onCallback(APK_DOWN_FAIL);
                        }
                    }

                    @Override
                    public void downCancel() {
                        if (callback != null) {
                            callback.onCallback(APK_DO_CANCEL);
                        }
                    }
                });
            }

            @Override
            public void fail(HttpError error) {
                if (callback != null) {
                    callback.onCallback(APK_CHECK_FAIL);
                }
            }
        });
    }

    /**
     * 检查模版资源文件和sql语句的更新
     */
    public static void checkPagerVersion(final Activity context, final VersionCallback callback) {
        //获取本地数据库的版本集合
        List<VersionInfo> versionList = VersionDBManager.getInstance().getVersionInfoList();

        // With no stored versions, an empty array is sent instead of calling getResVersionArray.
        JSONArray versionArray = new JSONArray();
        if (versionList != null && versionList.size() > 0) {
            versionArray = getResVersionArray(versionList);
        }
        HttpPhManager.getPagerVersion(versionArray, new HttpCallback<WebServiceData>() {

            @Override
            public void success(final WebServiceData result) {
                // Both state 20000 and isSuccess() are required; otherwise ERROR_CHECKVERSION is
                // reported.
                if (result != null && result.getState() == 20000) {
                    if (!result.isSuccess()) {
                        versionCallback(ERROR_CHECKVERSION, callback);
                        return;
                    }
                    final WebServiceInfo resultData = result.getData();
                    if (resultData != null) {
                        // The full lists (resources, SQL, columns, tables) are what gets saved;
                        // the update lists only decide what is downloaded and which SQL runs now.
                        final List<VersionInfo> mobileResInfoList = resultData.getMobileResInfoList();
                        final List<VersionInfo> mobileUpdateResInfoList = resultData.getMobileUpdateResInfoList();
                        final List<WebSqlInfo> mobileSqlList = resultData.getMobileSqlList();
                        final List<WebSqlInfo> mobileUpdateSqlList = resultData.getMobileUpdateSqlList();
                        final List<PageColumn> pageColumnList = resultData.getMobileColumnList();
                        final List<PageTable> pageTableList = resultData.getMobileTableList();

                        //有差量更新文件更新
                        if (mobileUpdateResInfoList != null && mobileUpdateResInfoList.size() > 0) {//表示有更新
                            // Only page ids are handed to the dialog to pick which files to fetch.
                            JSONArray resArray = getUpdateResArray(mobileUpdateResInfoList);

                            //有差量更新文件，检查更新文件
                            UpdateDownloadDialog updateDialog = null;
                            if (BiConfigFeature.UPDATE_DIALOG_BEAUTY) {
                                updateDialog = new FileJWDownloadDialogImp(context);
                            } else {
                                updateDialog = new FileNormalDownloadDialogImp(context);
                            }

                            updateDialog.show();
                            updateDialog.fileDownLoad(resArray, new MainDownloadListener() {
                                @Override
                                public void downSuccess(String filePath) {
                                    //有差量文件，下载后执行差量sql语句
                                    boolean isSuccess = true;
                                    if (mobileUpdateSqlList != null && mobileUpdateSqlList.size() > 0) {
                                        isSuccess = execSql(mobileUpdateSqlList);
                                    }

                                    // Saving still runs after SQL fails; e.g. SQL fails and saving
                                    // succeeds gives ERROR_EXECSQL, while a failed save gives
                                    // ERROR_SAVEVERSION whatever the SQL result.
                                    int state = isSuccess ? SUCCESS_HAS : ERROR_EXECSQL;
                                    //保存版本信息，保存失败时优先报告
                                    if (!VersionDBManager.getInstance().saveVersionByTransaction(mobileResInfoList, mobileSqlList, pageColumnList, pageTableList)) {
                                        state = ERROR_SAVEVERSION;
                                    }
                                    versionCallback(state, callback);
                                }

                                @Override
                                public void downFail(String msg) {
                                    versionCallback(ERROR_DOWNLOADWEB, callback);
                                }

                                @Override
                                public void downCancel() {
                                    versionCallback(APK_DO_CANCEL, callback);
                                }
                            });
                        } else {//全量更新没有文件更新,但差量更新有sql语句
                            // With no changed files, the SQL and the save run immediately on the
                            // response callback, and success is reported as SUCCESS_NO.
                            boolean isSuccess = true;
                            if (mobileUpdateSqlList != null && mobileUpdateSqlList.size() > 0) {//差量更新没有文件
                                isSuccess = execSql(mobileUpdateSqlList);
                            }
                            int state = isSuccess ? SUCCESS_NO : ERROR_EXECSQL;
                            //保存版本信息，保存失败时优先报告
                            if (!VersionDBManager.getInstance().saveVersionByTransaction(mobileResInfoList, mobileSqlList, pageColumnList, pageTableList)) {
                                state = ERROR_SAVEVERSION;
                            }
                            versionCallback(state, callback);
                        }
                    } else {
                        versionCallback(ERROR_CHECKVERSION, callback);
                    }
                } else {
                    versionCallback(ERROR_CHECKVERSION, callback);
                }
            }

            @Override
            public void fail(HttpError error) {
                versionCallback(ERROR_CHECKVERSION, callback);
                // The status is reported first; the error message is shown as a toast unless
                // HTTP_IGNORE_TOAST is set.
                if (!BiConfigFeature.HTTP_IGNORE_TOAST) {
                    Toast.makeText(context, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //执行回调函数
    public static void versionCallback(int status, VersionCallback callback) {
        // Null-safe way to send a status; every page-flow outcome goes through here.
        if (callback != null) {
            callback.onCallback(status);
        }
    }

    /**
     * 执行更新的sql语句
     */
    private static boolean execSql(List<WebSqlInfo> sqlList) {
        // A null or empty list returns true. Statements run in list order. The first exception
        // stops the remaining statements and returns false; statements already executed are not
        // undone here.
        boolean isSuccess = true;
        if (sqlList != null && sqlList.size() > 0) {
            try {
                for (int i = 0; i < sqlList.size(); i++) {
                    WebSqlInfo item = sqlList.get(i);
                    String content = item.getSqlContent();
                    String typeValue = item.getTypeValue();
                    String tableName = item.getTableName();

                    // Type "0" marks a create-table statement, which goes through execCreateTable
                    // unless this batch has already rebuilt that table.
                    if ("0".equals(typeValue)) {
                        if (!createSqlExeced.contains(tableName)) {
                            execCreateTable(tableName, content);
                        }
                    } else {
                        // Other statements only get the placeholder replaced and are executed as
                        // they are.
                        String sql = content.replace(TABLE_REPLACE, tableName);
                        DBManager.getInstance().getWritableDatabase().execSQL(sql);
                    }
                }
            } catch (Exception ex) {
                isSuccess = false;
                ex.printStackTrace();
            }
        }
        //清空之前执行的
        createSqlExeced.clear();
        return isSuccess;
    }

    /**
     * Names of existing tables rebuilt in the current execSql batch; only the existing-table
     * branch of execCreateTable adds to it.
     */
    public static List<String> createSqlExeced = new ArrayList<>();//执行过的createTable的执行

    private static final ITemp iTemp = ITemp.DEFAULT_TEMP;

    /**
     * 执行创建表的语句,对于已有的表，创建数据库表，临时表，拷贝数据，删除表，修改临时表名字
     */
    public static void execCreateTable(final String tableName, String content) {
        // An existing table is rebuilt so its data survives a schema change; a new table is simply
        // created.
        if (isTableExists(tableName)) {//已有表执行
            createSqlExeced.add(tableName);
            // Temporary name is the table name plus a random number from 0 to 9999, e.g. "user"
            // becomes "user4821".
            final String tempTabelName = tableName + new Random().nextInt(10000);
            Map<String, Object> tabMap = new HashMap<>();
            tabMap.put("tableName", tempTabelName);

            // The server's create statement is rendered with tableName bound to the temporary
            // name, so the new schema is built beside the old table.
            String createTable = iTemp.renderByString(content, tabMap);
            DBManager.getInstance().getWritableDatabase().execSQL(createTable);//新建临时表

            Map<String, Object> map2 = new HashMap<>();
            map2.put("key", tableName);
            String sql2 = iTemp.renderByString("PRAGMA table_info('#(key)')", map2);

            Cursor cursor = DBManager.getInstance().getWritableDatabase().rawQuery(sql2, null);

            String key = getFieldListByTable(cursor);

            // Copies the old columns by name, e.g. key "id,name" gives "insert into
            // user4821(id,name) select id,name from user"; any old column missing from the new
            // schema makes this insert throw.
            String insert = "insert into " + tempTabelName + "(#(key)) select #(key) from " + tableName;
            Map<String, Object> map3 = new HashMap<>();
            map3.put("key", key);
            String insert2 = iTemp.renderByString(insert, map3);
            //插入数据到新表
            DBManager.getInstance().getWritableDatabase().execSQL(insert2);

            // The drop comes only after the copy, so the data is already in the temporary table;
            // the rename then gives the new table the original name.
            String dropOldTable = "drop table " + tableName;
            //删除老表
            DBManager.getInstance().getWritableDatabase().execSQL(dropOldTable);

            // renamed before the next statement of the update reaches the table
            String renameTable = "alter table " + tempTabelName + " rename to " + tableName;
            DBManager.getInstance().getWritableDatabase().execSQL(renameTable);//修改新表名
        } else {
            // New table: the placeholder is replaced with the real name and the statement runs
            // directly.
            String createTable = content.replace(TABLE_REPLACE, tableName);
            DBManager.getInstance().getWritableDatabase().execSQL(createTable);
        }
    }

    /**
     * 是否存在表
     */
    private static boolean isTableExists(String tableName) {
        // Counts sqlite_master entries of type table with this name; the cursor is closed in
        // finally even if reading fails.
        int count = 0;
        Map<String, Object> map = new HashMap<>();
        map.put("key", tableName);
        String sql = iTemp.renderByString("SELECT count(*) as num FROM sqlite_master where type='table' and name='#(key)'", map);
        Cursor cursor = DBManager.getInstance().getWritableDatabase().rawQuery(sql, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(cursor.getColumnIndex("num"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count > 0;
    }

    /**
     * 获取所有字段
     */
    private static String getFieldListByTable(Cursor cursor) {
        List<String> fieldList = new ArrayList<>();
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    if (StringUtils.isNotBlank(columnName)) {
                        fieldList.add(columnName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Joins names with commas, e.g. [id, name] gives "id,name"; with no columns it returns
        // null.
        if (fieldList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < fieldList.size(); i++) {
                buffer.append(fieldList.get(i)).append(",");
            }
            // Drops the trailing comma left by the loop.
            return buffer.substring(0, buffer.length() - 1);
        }
        return null;
    }

    /**
     * 得到json格式的页面信息
     */
    private static JSONArray getResVersionArray(List<VersionInfo> versionList) {
        // Each stored record becomes {dsfaMobilePageId, pageVersion, dbVersion}, which the version
        // request sends so the server can compare it.
        JSONArray resArray = new JSONArray();
        for (int i = 0; i < versionList.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("dsfaMobilePageId", versionList.get(i).getDsfaMobilePageId());
            item.put("pageVersion", versionList.get(i).getPageVersion());
            item.put("dbVersion", versionList.get(i).getDbVersion());
            resArray.add(item);
        }
        return resArray;
    }

    /**
     * json格式差量更新的文件列表
     */
    private static JSONArray getUpdateResArray(List<VersionInfo> mobileUpdateResInfoList) {
        // Each entry carries only the page id, which is what fileDownLoad receives to choose the
        // changed files.
        JSONArray resArray = new JSONArray();
        for (int i = 0; i < mobileUpdateResInfoList.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("dsfaMobilePageId", mobileUpdateResInfoList.get(i).getDsfaMobilePageId());
            resArray.add(item);
        }
        return resArray;
    }

}
