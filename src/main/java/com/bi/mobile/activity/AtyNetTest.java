/*
 * A test screen whose buttons each run one piece of the app's plumbing: page-version checks, file
 * download and unzip, upload, HTTP post, version records in the local database, raw SQLite table
 * changes and network checks. Most results appear as toasts. The table buttons form a migration
 * that works only when pressed in order: create old table, create new table, copy rows, drop old
 * table, rename new table to the old name. Button wiring happens once in onCreate, after the
 * layout is set.
 */
package com.bi.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bi.mobile.dao.DBManager;
import com.bi.mobile.dao.manager.VersionDBManager;
import com.bi.mobile.dialog.FileNormalDownloadDialogImp;
import com.bi.mobile.dream_http.entity.WebService.VersionInfo;
import com.bi.mobile.dream_http.entity.WebService.WebServiceData;
import com.bi.mobile.dream_http.entity.postTest.PostTestEntity;
import com.bi.mobile.dream_http.entity.upload.UploadBackEntity;
import com.bi.mobile.dream_http.service.HttpPhManager;
import com.bi.mobile.http.api.service.HttpCallback;
import com.bi.mobile.plugins.record.AtyRecord;
import com.bi.mobile.utils.BiConfig;
import com.bi.mobile.utils.DownloadSaveImg;
import com.bi.mobile.utils.NetUtil;
import com.bi.mobile.utils.ToastUtils;
import com.bi.mobile.utils.VersionInfoUtil;
import com.torronex.hybridmobilelib.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AtyNetTest extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AtyNetTest";
    private Button btnAllLine;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_nettest);
        btnAllLine = findViewById(R.id.btn_all_line);
        Button btnSide = findViewById(R.id.btn_side);


        btnAllLine.setOnClickListener(this);
        btnSide.setOnClickListener(this);

        // Must follow setContentView, since findViewById needs the inflated layout.
        clickOther();
    }

    /**
     * BaseActivity requires this; nothing happens here.
     */
    @Override
    public void appInit(boolean isPermission) {

    }

    @Override
    public void onClick(View view) {
        // btnSide also routes here but matches no branch, so it does nothing.
        if (view.getId() == R.id.btn_all_line) {
            VersionInfoUtil.checkPagerVersion(this, new VersionInfoUtil.VersionCallback() {
                @Override
                public void onCallback(int resultType) {
                    // Result codes: 1 data found and updated, 2 no update, 3 fetching version info
                    // failed, 4 download or unzip failed; any other value shows nothing.
                    switch (resultType) {
                        case 3:
                            ToastUtils.toast(AtyNetTest.this, "版本信息获取失败");
                            break;
                        case 1:
                            ToastUtils.toast(AtyNetTest.this, "有数据并更新完成");
                            break;
                        case 2:
                            ToastUtils.toast(AtyNetTest.this, "无更新数据");
                            break;
                        case 4:
                            ToastUtils.toast(AtyNetTest.this, "下载或解压失败");
                            break;
                    }
                }
            });
        }
    }

    /**
     * Only the file name is lowercased, so suffixes must be given in lowercase. Entries are split
     * on commas without trimming, so "png, jpg" checks " jpg". An entry whose part before the
     * first dot is "*" matches any name. A leading empty entry, as in ",png", matches every name
     * because endsWith("") is true. Example: "A.PNG" with "png,jpg" becomes "a.png", which ends
     * with "png", so the result is true. A null name or null list gives false.
     */
    public static boolean isHaveEnds(String fileName, String suffixes) {
        if ((suffixes != null) && (fileName != null)) {
            String flieName = fileName.toLowerCase(Locale.ENGLISH);
            String[] suffix = suffixes.split(",");
            if (suffix != null) {
                for (int i = 0; i < suffix.length; i++) {
                    if (flieName.endsWith(suffix[i]) || "*".equals(suffix[i].split("[.]")[0])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 其他方法测试
     */
    private void clickOther() {
        // Wired but empty, so pressing it has no effect.
        findViewById(R.id.btn_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.btn_normal_file_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadSaveImg.downloadImg(AtyNetTest.this,"http://images.example/picture/home_jzyd_bg.png");
            }
        });
        findViewById(R.id.btn_record_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AtyNetTest.this,AtyRecord.class));
            }
        });
        findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Resolves the external storage root to its canonical path; that call can
                    // throw IOException, which the catch below handles.
                    String path = Environment.getExternalStorageDirectory().getCanonicalPath() + "/record.amr";
                    File file = new File(path);
                    if (file.exists()) {
                        // Uploads only when the file exists, with an empty first argument; neither
                        // callback shows anything to the user.
                        com.bi.mobile.dream_http.service.HttpPhManager.uploadFiles("", file, new HttpCallback<UploadBackEntity>() {
                            @Override
                            public void success(UploadBackEntity responseBody) {
                            }

                            @Override
                            public void fail(HttpError error) {
                                error.getErrorMsg();
                            }
                        });
                    } else {
                        ToastUtils.toast(AtyNetTest.this, "文件不存在");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.btn_down_unzip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two page descriptors; key is namespace + "." + pageId, so "wj.pk.s" and "s" give
                // "wj.pk.s.s", and two nulls give "null.null".
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dsfaMobilePageId","71692b173b634d56a6ae15924a14f9a9");
                jsonObject.put("namespace","wj.pk.s");
                jsonObject.put("pageId","s");
                jsonObject.put("pageVersion",1);
                jsonObject.put("dbVersion",1);
                jsonObject.put("updateDb",true);
                jsonObject.put("updatePage",true);
                jsonObject.put("key","wj.pk.s.s");

                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("dsfaMobilePageId","127ea4ae81d64d928d62a527705427f4");
                jsonObject2.put("namespace",null);
                jsonObject2.put("pageId",null);
                jsonObject2.put("pageVersion",1);
                jsonObject2.put("dbVersion",1);
                jsonObject2.put("updateDb",true);
                jsonObject2.put("updatePage",true);
                jsonObject2.put("key","null.null");

                jsonArray.add(jsonObject);
                jsonArray.add(jsonObject2);

                // The dialog is shown first, then given the array; the second argument is null.
                FileNormalDownloadDialogImp fileNormalDownloadDialogImp = new FileNormalDownloadDialogImp(AtyNetTest.this);
                fileNormalDownloadDialogImp.show();
                fileNormalDownloadDialogImp.fileDownLoad(jsonArray,null);
            }
        });
        findViewById(R.id.btn_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One version entry is sent; on success a non-null response is shown through its
                // toString, and on failure the error message is shown.
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("namespace","32");
                jsonObject.put("pageName","3");
                jsonObject.put("pageVersion",1);
                jsonObject.put("dbVersion",2);
                jsonArray.add(jsonObject);
                HttpPhManager.getPagerVersion(jsonArray, new HttpCallback<WebServiceData>() {
                    @Override
                    public void success(WebServiceData responseBody) {
                        if (responseBody != null){
                            Toast.makeText(AtyNetTest.this,responseBody.toString(),Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void fail(HttpError error) {
                        Toast.makeText(AtyNetTest.this,error.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        findViewById(R.id.btn_copyasset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initWebFiles("webfiles", false);
            }
        });
        findViewById(R.id.btn_sd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the web file path held by BiConfig.
                ToastUtils.toast(AtyNetTest.this, BiConfig.getInstance().getWebFilePath());
            }
        });
        findViewById(R.id.btn_insert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two records with distinct ids and versions go through saveVersionByTransaction
                // together, with the three trailing arguments null.
                VersionInfo sendMessageEntity = new VersionInfo();
                sendMessageEntity.setDsfaMobilePageId("sdfasfasdf22112");
                sendMessageEntity.setNamespace("sdffsdfs");
                sendMessageEntity.setPageId("测试1");
                sendMessageEntity.setDbVersion(1);
                sendMessageEntity.setPageVersion(1);

                VersionInfo sendMessageEntity2 = new VersionInfo();
                sendMessageEntity2.setDsfaMobilePageId("sdfasf233asdf22112");
                sendMessageEntity2.setNamespace("dsdsdad");
                sendMessageEntity2.setPageId("测试2");
                sendMessageEntity2.setDbVersion(2);
                sendMessageEntity2.setPageVersion(2);

                List<VersionInfo> list = new ArrayList<>();

                list.add(sendMessageEntity);
                list.add(sendMessageEntity2);


                VersionDBManager.getInstance().saveVersionByTransaction(list, null, null, null);
            }
        });
        findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VersionDBManager.getInstance().getVersion();
                List<VersionInfo> list = VersionDBManager.getInstance().getVersionInfoList();
                int count = 0;
                // count stays 0 for a null or empty list, so the toast shows "0" and does not
                // fail.
                if (list != null && list.size() > 0){
                    count = list.size();
                }
                ToastUtils.toast(AtyNetTest.this,count + "");
            }
        });
        findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id","1");
                jsonObject.put("name","张三");
                jsonObject.put("sex","男");
                // The form fields go flat into the map, while the record itself travels as a JSON
                // string under "data".
                Map<String, Object> data = new HashMap<>();
                data.put("namespace","dsfa.rm.ctl");
                data.put("pageName","edit");
                data.put("data",jsonObject.toString());
                HttpPhManager.doPost(data, new HttpCallback<PostTestEntity>() {
                    @Override
                    public void success(PostTestEntity responseBody) {
                    }

                    @Override
                    public void fail(HttpError error) {
                        error.getErrorMsg();
                    }
                });
            }
        });
        findViewById(R.id.btn_createolddb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Migration step 1: makes the old table. execSQL throws if test_wjcs already
                // exists, and nothing here catches it.
                DBManager.getInstance().getWritableDatabase().execSQL("         create table test_wjcs ( test_wjcs_id nvarchar(36)  primary key, ds_update_user_id nvarchar(36) , ds_create_user_name nvarchar(50) , ds_create_user_id nvarchar(36) , ds_update_user_name nvarchar(50) , ds_deleted nvarchar(2) default '0', ds_order integer , ds_unit_id nvarchar(200) , ds_create_time datetime , ds_update_time datetime , cs nvarchar(200) )  ");
            }
        });
        findViewById(R.id.btn_createdb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Step 2: same columns under test_wjcs7392, the table that will take over.
                DBManager.getInstance().getWritableDatabase().execSQL("         create table test_wjcs7392 ( test_wjcs_id nvarchar(36)  primary key, ds_update_user_id nvarchar(36) , ds_create_user_name nvarchar(50) , ds_create_user_id nvarchar(36) , ds_update_user_name nvarchar(50) , ds_deleted nvarchar(2) default '0', ds_order integer , ds_unit_id nvarchar(200) , ds_create_time datetime , ds_update_time datetime , cs nvarchar(200) )  ");
            }
        });
        findViewById(R.id.btn_copydb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Step 3: both tables must exist; the column lists name every column in the same
                // order, so each row is copied field for field.
                DBManager.getInstance().getWritableDatabase().execSQL("insert into test_wjcs7392(test_wjcs_id,ds_update_user_id,ds_create_user_name,ds_create_user_id,ds_update_user_name,ds_deleted,ds_order,ds_unit_id,ds_create_time,ds_update_time,cs) select test_wjcs_id,ds_update_user_id,ds_create_user_name,ds_create_user_id,ds_update_user_name,ds_deleted,ds_order,ds_unit_id,ds_create_time,ds_update_time,cs from test_wjcs");
            }
        });
        findViewById(R.id.btn_deletedb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Step 4: removes the old table and its rows; the copies survive only if step 3
                // ran first.
                DBManager.getInstance().getWritableDatabase().execSQL("drop table test_wjcs");
            }
        });
        findViewById(R.id.btn_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Step 5: works only once test_wjcs is gone, since the new name must be free; the
                // copied rows end up under the original name.
                DBManager.getInstance().getWritableDatabase().execSQL("alter table test_wjcs7392 rename to test_wjcs");
            }
        });
        findViewById(R.id.btn_insertolddb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets only cs; ds_deleted takes its default '0' and the other columns are left
                // NULL.
                DBManager.getInstance().getWritableDatabase().execSQL("INSERT INTO test_wjcs (cs) VALUES ('测试1')");
            }
        });
        findViewById(R.id.btn_checknet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toasts read "network available" and "no network".
                if (NetUtil.isNetworkAvailable(AtyNetTest.this)){
                    ToastUtils.toast(AtyNetTest.this, "有网络");
                }else {
                    ToastUtils.toast(AtyNetTest.this, "无网络");
                }
            }
        });
        findViewById(R.id.btn_nettype).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with "" turns the type value into text for the toast.
                ToastUtils.toast(AtyNetTest.this, NetUtil.getConnectedType(AtyNetTest.this) + "");
            }
        });
    }

}
