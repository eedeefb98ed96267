/*
 * An Android test screen whose buttons each run one feature of the app's shared libraries and
 * report the outcome, mostly as a toast. The features are the page-version update check, an image
 * slider screen, a live-class entry, an image download, the recording screen, a file upload, a
 * page package download, a version query, local version rows, a form post, a five-step table move
 * and network checks. onCreate sets the layout, wires two buttons to the activity's own onClick,
 * which picks a branch by view id, and gives every other button its own listener in clickOther.
 * The static isHaveEnds matches a file name against a comma-separated extension list.
 */
package com.dalvaro.gzwlxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bi.mobile.activity.BaseActivity;
import com.bi.mobile.activity.SideImgActivity;
import com.bi.mobile.dao.DBManager;
import com.bi.mobile.dao.manager.VersionDBManager;
import com.bi.mobile.dialog.FileDownloadDialog;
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
import com.easefun.polyv.cloudclassdemo.PolyvCloudManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AtyNetTest extends BaseActivity implements View.OnClickListener {

    private Button btnAllLine;
    private static final String TAG = "AtyNetTest";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_nettest);

        btnAllLine = findViewById(R.id.btn_all_line);

        Button btnSide = findViewById(R.id.btn_side);

        btnSide.setOnClickListener(this);
        btnAllLine.setOnClickListener(this);

        // clickOther must run after setContentView, because each of its findViewById calls looks
        // up a button in the layout set above.
        clickOther();
    }

    /**
     * Left empty, so the network-link flag handed to this hook has no effect on this screen.
     */
    @Override
    public void appInit(boolean isLinkNet) {

    }

    @Override
    public void onClick(View v) {
        // Both buttons wired to this listener are told apart by id; the ids differ, so at most one
        // of the two branches below runs per click.
        int id = v.getId();

        if (id == R.id.btn_all_line) {
            VersionInfoUtil.checkPagerVersion(this, new VersionInfoUtil.VersionCallback() {
                @Override
                public void onCallback(int flags) {
                    // Each callback flag maps to a message: 1 means data was found and the update
                    // finished, 2 no update, 3 the version info could not be fetched, 4 the
                    // download or unzip failed; any other flag shows nothing.
                    switch (flags) {
                        case 1:
                            ToastUtils.toast(AtyNetTest.this, "有数据并更新完成");
                            break;
                        case 2:
                            ToastUtils.toast(AtyNetTest.this, "无更新数据");
                            break;
                        case 3:
                            ToastUtils.toast(AtyNetTest.this, "版本信息获取失败");
                            break;
                        case 4:
                            ToastUtils.toast(AtyNetTest.this, "下载或解压失败");
                            break;
                    }
                }
            });
        }

        if (id == R.id.btn_side) {
            ArrayList<Object> datas = new ArrayList<>();

            // The slider is given drawable resource ids, not bitmaps; this list holds two of them
            // and travels under the "imgData" extra.
            datas.add(R.mipmap.ic_launcher);
            datas.add(R.mipmap.icon_marka);

            Intent intent = new Intent(this, SideImgActivity.class);

            intent.putExtra("imgData", datas);
            // The click action is a static field on SideClickAction, set before startActivity;
            // assigning it replaces any action set earlier. The action receives the activity,
            // toasts and finishes it.
            SideImgActivity.SideClickAction.action = new SideImgActivity.SideClickAction.ActionImpl() {
                @Override
                public void toDo(Activity activity) {
                    ToastUtils.toast(activity, "Hello");
                    activity.finish();
                }
            };

            startActivity(intent);
        }
    }

    /**
     * 根据扩展名,校验文件
     *
     * @param s        文件名称
     * @param fileType 需要校验的扩展名,用","隔开
     * @return 是否包含文件规定的扩展名
     */
    public static boolean isHaveEnds(String s, String fileType) {
        // A null name or a null list never matches.
        if (fileType == null || s == null) return false;

        // Only the name is lowercased, so entries must be written in lower case; for example
        // "a.PNG" becomes "a.png", which ends with "png" but not with "PNG".
        s = s.toLowerCase(Locale.ENGLISH);
        boolean contain = false;

        String[] fileTypes = fileType.split(",");

        if (fileTypes != null) {
            for (int i = 0; i < fileTypes.length; ++i) {
                // An entry matches when the name ends with it, or when the part before its first
                // dot is "*". With "png,jpg", "photo.JPG" fails "png" and passes "jpg", giving
                // true; with "*.txt" the entry splits to "*", so every name passes. The test is a
                // plain suffix check, so "png" also matches "xpng".
                if (s.endsWith(fileTypes[i]) || "*".equals(fileTypes[i].split("[.]")[0])) {
                    contain = true;
                    break;
                }
            }
        }

        return contain;
    }

    private void clickOther() {
        findViewById(R.id.btn_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands fixed sign-in values and this activity to the live-class library; the
                // outcome is handled inside that library.
                PolyvCloudManager.checkToken("092u83njbuy88e", "张三", "", AtyNetTest.this, "1965915");
            }
        });

        findViewById(R.id.btn_normal_file_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://media.81.mil.cn/picture/home_jzyd_bg.png";
                // Fixed image address and this activity go to DownloadSaveImg, which does the
                // download.
                DownloadSaveImg.downloadImg(AtyNetTest.this, url);
            }
        });

        findViewById(R.id.btn_record_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AtyNetTest.this, AtyRecord.class));
            }
        });

        findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getCanonicalPath can throw IOException, which the catch below turns into a
                    // printed stack trace with no toast.
                    String recordFileSrc = Environment.getExternalStorageDirectory().getCanonicalPath() + "/record.amr";

                    File recordFile = new File(recordFileSrc);

                    // The upload is started only when the file is present; otherwise the user sees
                    // a "file does not exist" toast and no request is made.
                    if (recordFile.exists()) {
                        HttpPhManager.uploadFiles("", recordFile, new HttpCallback<UploadBackEntity>() {
                            @Override
                            public void success(UploadBackEntity uploadBackEntity) {
                            }

                            @Override
                            public void fail(HttpError error) {
                                String msg = error.getErrorMsg();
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
            public void onClick(View v) {
                // Builds the page descriptors that the download dialog expects: an id, namespace,
                // pageId, both versions and two update flags each.
                JSONArray array = new JSONArray();

                JSONObject js = new JSONObject();
                js.put("dsfaMobilePageId", "71692b173b634d56a6ae15924a14f9a9");
                js.put("namespace", "wj.pk.s");
                js.put("pageId", "s");
                js.put("pageVersion", 1);
                js.put("dbVersion", 1);
                js.put("updateDb", true);
                js.put("updatePage", true);
                // The key is namespace and pageId joined by a dot: "wj.pk.s" and "s" give
                // "wj.pk.s.s".
                js.put("key", "wj.pk.s.s");

                JSONObject js1 = new JSONObject();
                js1.put("dsfaMobilePageId", "127ea4ae81d64d928d62a527705427f4");
                js1.put("namespace", null);
                js1.put("pageId", null);
                js1.put("pageVersion", 1);
                js1.put("dbVersion", 1);
                js1.put("updateDb", true);
                js1.put("updatePage", true);
                // With namespace and pageId both null, the same joining gives "null.null".
                js1.put("key", "null.null");

                array.add(js);
                array.add(js1);

                FileDownloadDialog fileDownloadDialog = new FileDownloadDialog(AtyNetTest.this);
                // The dialog is shown before the download starts, so it is on screen while
                // fileDownLoad runs; the second argument is passed as null.
                fileDownloadDialog.show();
                fileDownloadDialog.fileDownLoad(array, null);
            }
        });

        findViewById(R.id.btn_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray array = new JSONArray();

                // A single page entry carrying the client's namespace, page name and both version
                // numbers, sent to the server for comparison.
                JSONObject js = new JSONObject();
                js.put("namespace", "32");
                js.put("pageName", "3");
                js.put("pageVersion", 1);
                js.put("dbVersion", 2);

                array.add(js);

                HttpPhManager.getPagerVersion(array, new HttpCallback<WebServiceData>() {
                    @Override
                    public void success(WebServiceData obj) {
                        // Success with a null body shows nothing; a non-null body is shown through
                        // its toString.
                        if (obj != null) {
                            Toast.makeText(AtyNetTest.this, obj.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void fail(HttpError error) {
                        Toast.makeText(AtyNetTest.this, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        findViewById(R.id.btn_copyasset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the asset folder name "webfiles" and false to the inherited initWebFiles.
                initWebFiles("webfiles", false);
            }
        });

        findViewById(R.id.btn_sd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the configured web file path so it can be checked on the device.
                ToastUtils.toast(AtyNetTest.this, BiConfig.getInstance().getWebFilePath());
            }
        });

        findViewById(R.id.btn_insert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two version rows with different ids and versions, saved together in one
                // transaction call.
                VersionInfo info = new VersionInfo();

                info.setDsfaMobilePageId("sdfasfasdf22112");
                info.setNamespace("sdffsdfs");
                info.setPageId("测试1");
                info.setDbVersion(1);
                info.setPageVersion(1);

                VersionInfo info2 = new VersionInfo();

                info2.setDsfaMobilePageId("sdfasf233asdf22112");
                info2.setNamespace("dsdsdad");
                info2.setPageId("测试2");
                info2.setDbVersion(2);
                info2.setPageVersion(2);

                List<VersionInfo> list = new ArrayList<>();
                list.add(info);
                list.add(info2);
                // Only the list is given; the other three arguments are null.
                VersionDBManager.getInstance().saveVersionByTransaction(list, null, null, null);
            }
        });

        findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getVersion is called before the list is read, and its return value is not used.
                VersionDBManager.getInstance().getVersion();
                List<VersionInfo> list = VersionDBManager.getInstance().getVersionInfoList();

                int count = 0;

                // A null or empty list leaves the count at 0; the count is shown as text by
                // appending an empty string.
                if (list != null && list.size() > 0) {
                    count = list.size();
                }

                ToastUtils.toast(AtyNetTest.this, count + "");
            }
        });

        findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject js = new JSONObject();

                // The record is serialized to one JSON string and sent as the "data" parameter,
                // next to the namespace and page name that select the server handler.
                js.put("id", "1");
                js.put("name", "李四");
                js.put("sex", "男");

                Map<String, Object> params = new HashMap<>();
                params.put("namespace", "dsfa.rm.ctl");
                params.put("pageName", "edit");
                params.put("data", js.toString());

                HttpPhManager.doPost(params, new HttpCallback<PostTestEntity>() {
                    @Override
                    public void success(PostTestEntity postTestEntity) {

                    }

                    @Override
                    public void fail(HttpError error) {
                        String message = error.getErrorMsg();
                    }
                });
            }
        });

        // The next five buttons are meant to be pressed in order to move a table to a new layout:
        // create the old table, create the new table, copy the rows, drop the old table, then
        // rename the new table to the old name (execStep shows the error of a step out of order).
        findViewById(R.id.btn_createolddb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step one creates the table in its current layout: a 36-character text primary
                // key, audit columns, ds_deleted defaulting to '0', and cs.
                execStep("         create table test_wjcs ( test_wjcs_id nvarchar(36)  primary key, ds_update_user_id nvarchar(36) , ds_create_user_name nvarchar(50) , ds_create_user_id nvarchar(36) , ds_update_user_name nvarchar(50) , ds_deleted nvarchar(2) default '0', ds_order integer , ds_unit_id nvarchar(200) , ds_create_time datetime , ds_update_time datetime , cs nvarchar(200) )  ");
            }
        });

        findViewById(R.id.btn_createdb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step two creates the target table under a temporary name with the same column
                // list; the rename in the last step gives it the old name.
                execStep("         create table test_wjcs7392 ( test_wjcs_id nvarchar(36)  primary key, ds_update_user_id nvarchar(36) , ds_create_user_name nvarchar(50) , ds_create_user_id nvarchar(36) , ds_update_user_name nvarchar(50) , ds_deleted nvarchar(2) default '0', ds_order integer , ds_unit_id nvarchar(200) , ds_create_time datetime , ds_update_time datetime , cs nvarchar(200) )  ");
            }
        });


        findViewById(R.id.btn_copydb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both column lists are written out in the same order, so each value lands in the
                // column of the same name, whatever order the two tables declare them in.
                execStep("insert into test_wjcs7392(test_wjcs_id,ds_update_user_id,ds_create_user_name,ds_create_user_id,ds_update_user_name,ds_deleted,ds_order,ds_unit_id,ds_create_time,ds_update_time,cs) select test_wjcs_id,ds_update_user_id,ds_create_user_name,ds_create_user_id,ds_update_user_name,ds_deleted,ds_order,ds_unit_id,ds_create_time,ds_update_time,cs from test_wjcs");
            }
        });

        findViewById(R.id.btn_deletedb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only after the copy, or the rows of the old table are lost.
                execStep("drop table test_wjcs");
            }
        });

        findViewById(R.id.btn_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the rename the table is back under the old name, so the row-insert button
                // below works against it again.
                execStep("alter table test_wjcs7392 rename to test_wjcs");
            }
        });

        findViewById(R.id.btn_insertolddb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts a row with only cs set. It runs outside execStep, so a failure here,
                // such as a missing table, is not turned into a toast.
                DBManager.getInstance().getWritableDatabase().execSQL(
                        "INSERT INTO test_wjcs (cs) VALUES ('测试1')"
                );
            }
        });

        findViewById(R.id.btn_checknet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows "network available" or "no network" depending on
                // NetUtil.isNetworkAvailable.
                if (NetUtil.isNetworkAvailable(AtyNetTest.this)) {
                    ToastUtils.toast(AtyNetTest.this, "有网络");
                } else {
                    ToastUtils.toast(AtyNetTest.this, "无网络");
                }
            }
        });

        findViewById(R.id.btn_nettype).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connected type is turned into text by appending an empty string before it is
                // shown.
                ToastUtils.toast(AtyNetTest.this, NetUtil.getConnectedType(AtyNetTest.this) + "");
            }
        });

    }

    /** One step of the table move below; a step pressed out of order shows the database's error. */
    private void execStep(String sql) {
        // Only android.database.SQLException is caught; its message is what the user sees, so a
        // step out of order reports the database's own error text.
        try {
            DBManager.getInstance().getWritableDatabase().execSQL(sql);
        } catch (android.database.SQLException e) {
            ToastUtils.toast(this, e.getMessage());
        }
    }
}
