/*
 * Cordova bridge for offline data: execute dispatches uploadAll, save, query and init to an
 * OffLineServiceImpl held by each plugin instance. The init, query and save handlers pass the
 * service the request's entries as a raw Map read by reflection. Every handler wraps the Cordova
 * callback in an OffLineCallback, which turns the service's DsfaModel result into a Result and
 * sends it back to JavaScript.
 */
package com.bi.mobile.plugins.offLine;

import com.bi.mobile.http.api.service.HttpCallback;
import com.bi.mobile.plugins.Result;
import com.bi.mobile.plugins.offLine.model.DsfaModel;
import com.bi.mobile.plugins.offLine.service.IOffLineService;
import com.bi.mobile.plugins.offLine.service.impl.OffLineServiceImpl;
import com.bi.mobile.utils.ClassUtil;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class OffLinePlugin extends BaseCordovaPlugin {
    IOffLineService offLineService = new OffLineServiceImpl();

    @Override
    public void execute(String action, JSONObject params, CallbackContext callbackContext) throws JSONException {
        {
            switch (action) {
                case "uploadAll":
                    uploadAll(params, callbackContext);
                    break;
                case "save":
                    save(params, callbackContext);
                    break;
                case "query":
                    query(params, callbackContext);
                    break;
                case "init":
                    init(params, callbackContext);
                    break;
                default: {
                    callbackContext.error(error().setMessage("无效方法[" + action + "]"));
                }
            }

        }
    }

    private void init(JSONObject params, CallbackContext callbackContext) {
        try {
            // Android's org.json JSONObject keeps its entries in a private field named
            // nameValuePairs, and reading that field gives the service the entries as a Map. If
            // the field cannot be read, the exception is only printed and no reply is sent on
            // callbackContext.
            Map map = (Map) ClassUtil.getFieldValue("nameValuePairs", params);
            OffLineCallback offLineCallback = OffLineCallback.create();
            offLineCallback.setCallbackContext(callbackContext);
            offLineService.initLocal(map, offLineCallback);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void query(JSONObject params, CallbackContext callbackContext) {
        try {
            Map map = (Map) ClassUtil.getFieldValue("nameValuePairs", params);
            OffLineCallback offLineCallback = OffLineCallback.create();
            offLineCallback.setCallbackContext(callbackContext);
            offLineService.queryLocal(map, offLineCallback);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reflective hand-off as init, but catches every exception, so a failure here
     * also leaves the callback unanswered.
     */
    private void save(JSONObject params, CallbackContext callbackContext) {
        try {
            Map map = (Map) ClassUtil.getFieldValue("nameValuePairs", params);
            OffLineCallback offLineCallback = OffLineCallback.create();
            offLineCallback.setCallbackContext(callbackContext);
            offLineService.saveLocal(map, offLineCallback, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no input from the request; the service reports through the same callback wrapper.
     */
    private void uploadAll(JSONObject params, CallbackContext callbackContext) {
        try {
            OffLineCallback offLineCallback = OffLineCallback.create();
            offLineCallback.setCallbackContext(callbackContext);
            offLineService.uploadData(offLineCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter from the service's HttpCallback<DsfaModel> to a Cordova CallbackContext. create()
     * and setCallbackContext() must both run before the service calls back, because success and
     * fail use the field without a null check.
     */
    private static class OffLineCallback extends HttpCallback<DsfaModel> {
        private CallbackContext callbackContext;

        public OffLineCallback() {
        }

        public static OffLineCallback create() {
            return new OffLineCallback();
        }

        public OffLineCallback setCallbackContext(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
            return this;
        }

        @Override
        public void success(DsfaModel response) {
            Result result = response.toResult();
            // The model's own success flag picks the channel, so a response that arrived normally
            // can still reach JavaScript through the error callback.
            if (result.isSuccess()) {
                callbackContext.success(result);
            } else {
                callbackContext.error(result);
            }
        }

        @Override
        public void fail(HttpError error) {
            // A transport failure carries only its message, wrapped in an error Result.
            callbackContext.error(Result.me().error().setMessage(error.getErrorMsg()));
        }
    }
}
