/*
 * Caches page records in a local database and keeps them in step with a server. queryLocal
 * rebuilds a record from its main-table row and child-table rows; when the main row is missing it
 * checks the network and falls back to queryNetwork, which caches the response through saveLocal
 * with sync false. saveLocal writes every table inside callInTx; with sync true it also queues a
 * SyncInfo in state "0" and, when online, uploads it at once. Uploads post SyncInfo lists, let
 * SyncInfoService delete or update them by their returned state, then cache the server's returned
 * data locally. Results go to the caller's HttpCallback, or nowhere when that callback is null.
 */
package com.bi.mobile.plugins.offLine.service.impl;

import com.bi.mobile.dao.CustomRecordBuilder;
import com.bi.mobile.dao.Db;
import com.bi.mobile.dao.SqlPara;
import com.bi.mobile.dao.model.Record;
import com.bi.mobile.dream_http.HttpBaseManager;
import com.bi.mobile.http.api.service.HttpCallback;
import com.bi.mobile.plugins.offLine.JSONUtil;
import com.bi.mobile.plugins.offLine.Network;
import com.bi.mobile.plugins.offLine.NetworkCallback;
import com.bi.mobile.plugins.offLine.PageContext;
import com.bi.mobile.plugins.offLine.PageContextFactory;
import com.bi.mobile.plugins.offLine.model.Column;
import com.bi.mobile.plugins.offLine.model.DsfaModel;
import com.bi.mobile.plugins.offLine.model.SyncInfo;
import com.bi.mobile.plugins.offLine.model.Table;
import com.bi.mobile.plugins.offLine.model.UploadResult;
import com.bi.mobile.plugins.offLine.service.IOffLineService;
import com.bi.mobile.utils.LogHelper;
import com.bi.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线实现类
 */
public class OffLineServiceImpl implements IOffLineService {

  public static final String INIT_REQUEST = "meta/init";

  public static final String QUERY_REQUEST = "meta/data";

  public static final String UPLOAD_REQUEST = "mobile/api/syncMobileData";

  /**
   * Shared by every method to get the PageContext for a namespace and pageName pair, which
   * supplies the table list and the JSON handling.
   */
  private PageContextFactory pageContextFactory = PageContextFactory.newInstance();

  @Override
  public void initLocal(Map<String, Object> params, HttpCallback httpCallback) {
    try {
      // Params are sent as the query map and the manager's result reaches the caller's callback
      // unchanged; only exceptions thrown while starting the request are turned into a failure
      // here.
      HttpBaseManager.doGetByQueryMap(INIT_REQUEST, params, httpCallback);
    } catch (Exception e) {
      e.printStackTrace();
      httpCallback.fail(error(e.getMessage()));
    }
  }

  @Override
  public void queryLocal(Map<String, Object> params, HttpCallback httpCallback) {
    try {
      // "data" must be a JSONObject here; any other type throws ClassCastException, which the
      // outer catch reports as a failure.
      JSONObject data = (JSONObject) params.get("data");
      String namespace = (String) params.get("namespace");
      String pageName = (String) params.get("pageName");

      String dataId = JSONUtil.getString(data, "_id");
      // Without an _id there is nothing to look up, so an empty object is returned and neither the
      // database nor the network is touched.
      if (StringUtils.isBlank(dataId)) {
        httpCallback.success(DsfaModel.success().setData(new JSONObject()));
        return;
      }

      JSONObject responseJson = null;

      PageContext pageContext = pageContextFactory.getPageContext(namespace, pageName);

      // The child branch reads and extends responseJson, so it only works once a main-table row
      // has been found; a missing main row breaks out of the loop and skips every later table.
      List<Table> tables = pageContext.getTableList();
      for (Table table : tables) {
        if (table.isMainTable()) {
          SqlPara primarySql = table.primarySql(data);
          // DsfRecordBuild prefixes column keys with the table name, which lets columns of several
          // tables share one JSON object.
          Record record = Db.use().findFirst(primarySql, DsfRecordBuild.create(table.getName()));
          if (record == null) {
            break;
          }

          responseJson = toJson(record, table);
        } else {
          // Copies the main row's primary alias value into data under the child's foreign key so
          // foreignSql can select that record's children; this changes the caller's data object.
          data.put(table.getJsonForeignKey(), JSONUtil.getString(responseJson, table.getPrimaryAlias()));

          JSONArray children = JSONUtil.getJSONArray(responseJson, table.getName());

          SqlPara foreignSql = table.foreignSql(data);
          List<Record> childrenData = Db.use().query(foreignSql, DsfRecordBuild.create(table.getName()));
          // An array already stored under the table name is reused, so two child tables with the
          // same name add to one array.
          if (children == null) {
            children = new JSONArray();
            responseJson.put(table.getName(), children);
          }
          for (Record record : childrenData) {
            children.put(toJson(record, table));
          }
        }
      }

      // A null responseJson means no main row was found, so the record is fetched from the server
      // instead.
      if (responseJson != null) {
        httpCallback.success(DsfaModel.success().setData(responseJson));
        return;
      }

      // Unconnected and unknown states fail at once; wifi and mobile both go to the server with
      // the same params and callback.
      Network.INSTANCE.check(new NetworkCallback() {
        @Override
        public void unconnected() {
          httpCallback.fail(error("请检查网络后重试"));
        }

        @Override
        public void wifi() {
          queryNetwork(params, httpCallback);
        }

        @Override
        public void mobile() {
          queryNetwork(params, httpCallback);
        }

        @Override
        public void unknown() {
          httpCallback.fail(error("未知网络状态，请检查网络后重试"));
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      httpCallback.fail(error(e.getMessage()));
    }
  }

  /**
   * Keys every column as "table.column" except "_id", which stays bare; for example, column "name"
   * of table "order" becomes "order.name".
   */
  private static class DsfRecordBuild extends CustomRecordBuilder {
    private String tableName;

    public DsfRecordBuild(String tableName) {
      this.tableName = tableName;
    }

    public static DsfRecordBuild create(String tableName) {
      return new DsfRecordBuild(tableName);
    }

    @Override
    protected void putValue(Record record, String column, Object value) {
      if ("_id".equals(column)) {
        record.set(column, value);
      } else {
        record.set(tableName + "." + column, value);
      }
    }
  }

  @Override
  public void queryNetwork(final Map<String, Object> params, final HttpCallback httpCallback) {
    try {
      HttpBaseManager.doGetByQueryMap(QUERY_REQUEST, params, new HttpCallback<DsfaModel>() {
        @Override
        public void success(DsfaModel result) {
          if (result.isSuccess()) {
            // Replaces "data" with the whole response serialized as a string, the form saveLocal
            // parses, before caching it.
            params.put("data", result.toJSON().toString());
            // The cache write runs before success is reported; it has no callback, so a failed
            // write is only printed and the caller still gets the server result.
            netDataSaveLocal(params);
            httpCallback.success(result);
          } else {
            httpCallback.fail(error(result.getMessage()));
          }
        }

        @Override
        public void fail(HttpError error) {
          httpCallback.fail(error(error.getErrorMsg()));
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      httpCallback.fail(error(e.getMessage()));
    }

  }

  /**
   * Writes fetched server data to the local tables with no callback and no sync queue entry;
   * errors are only printed.
   */
  public void netDataSaveLocal(Map<String, Object> params) {
    saveLocal(params, null, false);
  }

  @Override
  public void saveLocal(final Map<String, Object> params, final HttpCallback httpCallback, final boolean sync) {
    try {
      String namespace = (String) params.get("namespace");
      String pageName = (String) params.get("pageName");

      PageContext pageContext = pageContextFactory.getPageContext(namespace, pageName);

      // Here "data" must be a JSON string. The order of tableList matters: its first table's pk
      // value becomes the sync key below.
      final JSONObject dataJsonObj = pageContext.sortJsonData(new JSONObject((String)params.get("data")));
      final List<Table> tableList = pageContext.byJson(dataJsonObj);

      // The SyncInfo save sits in the same callable after all table writes, so it is reached only
      // if every update ran without throwing.
      Db.use().callInTx(new Callable<Boolean>() {
        @Override
        public Boolean call() throws Exception {
          // 保存至本地数据库开始
          for (Table table : tableList) {
            // A page's own save inserts or updates as the table's data says; rows fetched from the
            // server (sync false) are cached with "replace into", as they may not be stored yet.
            SqlPara sqlPara = sync ? table.buildSqlPara() : table.buildSqlPara(sync);
            Db.use().update(sqlPara);
          }
          // 保存至本地数据库结束

          if (!sync) {
            // Cached server data is not queued for upload.
            return true;
          }

          // SyncInfoService.save overwrites an entry with the same pk value, so saving one record
          // again leaves a single pending upload that holds the latest data.
          String dataIdValue = tableList.get(0).getPkValue();
          // Any params besides namespace, pageName and data are kept with the sync entry as a JSON
          // string.
          String otherData = otherData(params);
          SyncInfo syncInfo = new SyncInfo();
          syncInfo.setData(dataJsonObj.toString());
          syncInfo.setNamespace(namespace);
          syncInfo.setPageName(pageName);
          syncInfo.setPkValue(dataIdValue);
          syncInfo.setOtherData(otherData);
          syncInfo.setState("0");

          SyncInfoService.INSTANCE.save(syncInfo);
          return true;
        }
      });

      // A null callback marks the cache-only path from netDataSaveLocal, which needs no response.
      if (httpCallback != null) {
        // Applied after callInTx has returned, so it only shapes the JSON handed back to the
        // caller.
        pageContext.removeSubTableByDeteted(dataJsonObj);
        if (sync) {
          // When online the record is uploaded right away and uploadData(pkId) reports the result;
          // otherwise success is returned with sync_state "0" and the entry stays queued for a
          // later uploadData call.
          Network.INSTANCE.check(new NetworkCallback() {
            @Override
            public void unconnected() {
              httpCallback.success(DsfaModel.success().setData(dataJsonObj).put("sync_state", "0"));
            }

            @Override
            public void wifi() {
              uploadData(tableList.get(0).getPkValue(), httpCallback);
            }

            @Override
            public void mobile() {
              uploadData(tableList.get(0).getPkValue(), httpCallback);
            }

            @Override
            public void unknown() {
              httpCallback.success(DsfaModel.success().setData(dataJsonObj).put("sync_state", "0"));
            }
          });
        } else {
          httpCallback.success(DsfaModel.success().setData(dataJsonObj));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (httpCallback != null) {
        httpCallback.fail(error(e.getMessage()));
      }
    }
  }


  @Override
  public void uploadData(String pkId, final HttpCallback httpCallback) {
    // Returns null when the record is already in state "1" or missing: then nothing is sent.
    final SyncInfo syncInfo = SyncInfoService.INSTANCE.queryByPkId(pkId);
    if (syncInfo == null) {
      if (httpCallback != null) {
        httpCallback.fail(error("无待同步数据"));
      }
      return;
    }
    List<SyncInfo> list = new ArrayList<>();
    list.add(syncInfo);
    // The server's answer for this single record decides the reported sync_state: its own state
    // when the returned record parses, for example "1", otherwise "0" with the locally stored
    // data.
    uploadData(list, new HttpCallback<UploadResult>() {
      @Override
      public void success(UploadResult result) {
        if (httpCallback != null) {
          JSONObject data = null;
          String state = null;
          // set only when the returned record could be read completely
          boolean loaded = false;
          try {
            SyncInfo info = result.getData().get(0);
            data = new JSONObject(info.getData());
            state = info.getState();
            loaded = true;
          } catch (JSONException e) {
            e.printStackTrace();
          } finally {
            // Also runs when a non-JSON exception escapes, for example an empty returned list at
            // get(0), so the caller gets success with sync_state "0" before that exception
            // propagates.
            if (!loaded) {
              if (data == null) {
                try {
                  data = new JSONObject(syncInfo.getData());
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
              httpCallback.success(DsfaModel.success().setData(data).put("sync_state", "0"));
            }
          }
          if (loaded) {
            httpCallback.success(DsfaModel.success().setData(data).put("sync_state", state));
          }
        }
      }

      @Override
      public void fail(HttpError error) {
        if (httpCallback != null) {
          JSONObject data = null;
          try {
            data = new JSONObject(syncInfo.getData());
          } catch (JSONException e) {
            e.printStackTrace();
          }
          httpCallback.success(DsfaModel.success().setData(data).put("sync_state", "2"));
        }
      }
    });
  }

  @Override
  public void uploadData(final HttpCallback httpCallback) {
    // Every queued entry whose state is not "1" is sent in one request.
    List<SyncInfo> list = SyncInfoService.INSTANCE.queryAll();

    if (list == null || list.size() == 0) {
      // With nothing queued no request is made and an empty UploadResult is returned; httpCallback
      // is used here without a null check.
      httpCallback.success(DsfaModel.success().setData(new UploadResult().toJSONObject()));
    } else {
      uploadData(list, new HttpCallback<UploadResult>() {
        @Override
        public void success(UploadResult result) {
          httpCallback.success(DsfaModel.success().setData(result.toJSONObject()));
        }

        @Override
        public void fail(HttpError error) {
          if (httpCallback != null) {
            httpCallback.fail(error);
          }
        }
      });
    }
  }

  /**
   * Each SyncInfo is serialized into one array under "syncInfoList" and posted; both public
   * uploadData methods pass through here.
   */
  private void uploadData(List<SyncInfo> dataList, final HttpCallback<UploadResult> httpCallback) {
    try {
      JSONArray children = new JSONArray();
      for (SyncInfo data : dataList) {
        children.put(data.toJson());
      }

      Map<String, Object> params = new HashMap<>();
      params.put("syncInfoList", children);
      HttpBaseManager.doPostByMap(UPLOAD_REQUEST, params, new HttpCallback<UploadResult>() {
        @Override
        public void success(UploadResult result) {
          if (result.isSuccess()) {

            List<SyncInfo> data = result.getData();
            // The sync entries are updated first, so a failure while caching the returned data
            // below leaves them already deleted or updated.
            SyncInfoService.INSTANCE.saveUploadReturnData(data);

            try {
              // Individual item failures are swallowed inside, so this catch only sees exceptions
              // raised outside that per-item loop.
              saveServerReturnData(data);
            } catch (Exception e) {
              LogHelper.e("同步返回数据失败", e.getMessage());
              e.printStackTrace();
              if (httpCallback != null) {
                httpCallback.fail(error(e.getMessage()));
              }
              return;
            }

            if (httpCallback != null) {
              httpCallback.success(result);
            }
          } else {
            if (httpCallback != null) {
              httpCallback.fail(error(result.getMessage()));
            }
          }
        }

        @Override
        public void fail(HttpError error) {
          LogHelper.e("同步失败", error.getErrorMsg());
          if (httpCallback != null) {
            httpCallback.fail(error(error.getErrorMsg()));
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      if (httpCallback != null) {
        httpCallback.fail(error(e.getMessage()));
      }
    }
  }

  /**
   * Writes each returned record's data to the local tables with sync false; one bad item is
   * printed and the rest still run.
   */
  private void saveServerReturnData(List<SyncInfo> data) {
    if (data == null || data.size() == 0) {
      return;
    }
    for (SyncInfo syncInfo : data) {
      try {
        Map<String, Object> params = new HashMap<>();
        params.put("namespace", syncInfo.getNamespace());
        params.put("pageName", syncInfo.getPageName());
        params.put("data", syncInfo.getData());

        netDataSaveLocal(params);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Keeps every param except namespace, pageName and data; for example, {namespace, pageName,
   * data, flag: 1} gives {"flag":1}.
   */
  private String otherData(Map<String, Object> params) throws JSONException {
    JSONObject returnJson = new JSONObject();
    for (String key : params.keySet()) {
      if (!"namespace".equals(key) && !"pageName".equals(key) && !"data".equals(key)) {
        returnJson.put(key, params.get(key));
      }
    }
    return returnJson.toString();
  }

  /**
   * Turns a record's columns into JSON and folds each group in doubleColumnMap into one key. Each
   * column value is split on "^", piece i goes into child object i under that column's child key,
   * and the flat key is removed. For example a="x^y" and b="1^2" with child keys ka and kb give
   * [{ka:x,kb:1},{ka:y,kb:2}]; a single piece gives a plain object, and no values give an empty
   * object.
   */
  private JSONObject toJson(Record record, Table table) throws JSONException {
    JSONObject jsonObject = new JSONObject(record.getColumns());

    Map<String, List<Column>> doubleColumnMap = table.getDoubleColumnMap();
    for (String doubleJsoKey : doubleColumnMap.keySet()) {
      List<Column> columnList = doubleColumnMap.get(doubleJsoKey);
      String key = columnList.get(0).getDoubleJsonKey();

      JSONArray children = new JSONArray();
      for (Column column : columnList) {
        String value = JSONUtil.getString(jsonObject, column.getJsonKey());
        if (value != null) {
          String[] cArray = value.split("\\^");
          for (int i = 0; i < cArray.length; i++) {
            // Grows the array as needed, so columns with different piece counts still line up by
            // index.
            if (children.length() < i + 1) {
              children.put(new JSONObject());
            }
            JSONObject cJson = children.getJSONObject(i);
            cJson.put(column.getDoubleJsonChildKey(), cArray[i]);
          }
        }

        JSONUtil.remove(jsonObject, column.getJsonKey());
      }
      if (children.length() > 1) {
        jsonObject.put(key, children);
      } else {
        jsonObject.put(key, children.length() == 0 ? new JSONObject() : children.get(0));
      }
    }

    return jsonObject;
  }


  /**
   * Every failure this class creates carries code 20001.
   */
  private HttpCallback.HttpError error(String msg) {
    return new HttpCallback.HttpError(msg, 20001);
  }
}
