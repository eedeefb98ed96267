/*
 * Offline page data operations: loading metadata, reading one record locally or from the server,
 * saving it locally with optional sync, and uploading pending sync records, each answering through
 * an HttpCallback.
 */
package com.bi.mobile.plugins.offLine.service;

import com.bi.mobile.http.api.service.HttpCallback;

import java.util.Map;

public interface IOffLineService {
  void initLocal(Map<String, Object> params, HttpCallback httpCallback);

  void queryLocal(Map<String, Object> params, HttpCallback httpCallback);

  void queryNetwork(Map<String, Object> params, HttpCallback httpCallback);

  void saveLocal(Map<String, Object> params, HttpCallback httpCallback, boolean sync);

  void uploadData(HttpCallback httpCallback);

  void uploadData(String pkId, HttpCallback httpCallback);
}
