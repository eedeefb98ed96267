/*
 * A Cordova plugin that handles the "openSuWell" action. It checks a JSON argument describing a
 * PDF or OFD document and passes all its fields to the extension function registered as
 * ext_sySignSdk_startSign. execute stores the callback context and posts the work to the main
 * thread, and handWrite checks the fields and starts the SDK. Success results from either SDK
 * callback go through resultCallback to the stored CallbackContext, which is kept open so repeated
 * results reach JavaScript. A fragment lifecycle callback registered by the SDK is held so it gets
 * onDestroy when the plugin is destroyed.
 */
package com.bi.mobile.plugins.suwell

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import com.bi.mobile.config.StringHelper
import com.bi.mobile.utils.JSONHelper
import com.bi.mobile.utils.LogHelper
import com.bi.mobile.utils.ToastUtils
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.tencent.wwl.jsfunext.api.ExtFuncCallback
import com.tencent.wwl.jsfunext.api.ExtUIFragmentLifecycleCallback
import com.tencent.wwl.jsfunext.api.ExtUIFuncCallback
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaArgs
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.PluginResult
import org.json.JSONObject

class SuWellPlugin : CordovaPlugin() {
    private val TAG = "SuWellPlugin"
    lateinit var context: Activity
    /**
     * Replaced on every execute call, so SDK results go to whichever JavaScript call arrived last.
     */
    var callbackContext: CallbackContext? = null

    var extUIFragmentLifecycleCallback: ExtUIFragmentLifecycleCallback? = null
    /**
     * Created in pluginInitialize; its activity and channel map are set again before each SDK
     * launch.
     */
    lateinit var uiCallback: ExtUIFuncCallbackDemo

    override fun pluginInitialize() {
        super.pluginInitialize()
        uiCallback = ExtUIFuncCallbackDemo()
        context = cordova.activity
    }

    /**
     * Returns true for every action. Only openSuWell starts work, posted to the main looper so
     * handWrite runs on the UI thread.
     */
    override fun execute(action: String, jsonArray: CordovaArgs, callbackContext: CallbackContext?): Boolean {
        this.callbackContext = callbackContext
        if ("openSuWell" == action) {
            Handler(Looper.getMainLooper()).post(Runnable {
                handWrite(jsonArray, callbackContext!!)
            })
        }
        return true
    }

    /**
     * The checks run in order, and the first failure both sends the error to JavaScript and shows
     * it as a toast. A missing downUrl is allowed only when noteData.noteMode is true. execute
     * ignores the returned Boolean.
     */
    private fun handWrite(jsonArray: CordovaArgs, callbackContext: CallbackContext): Boolean {
        try {
            val obj = JSONObject(jsonArray.getString(0))
            val downUrl = JSONHelper.getString(obj, "downUrl", "")
            val fileName = JSONHelper.getString(obj, "fileName", "")
            val userName = JSONHelper.getString(obj, "userName", "")
            val noteData = JSONHelper.getJSONObject(obj, "noteData")
            val noteMode = JSONHelper.getBoolean(noteData, "noteMode", false)

            if (StringHelper.isNullOrEmpty(downUrl) && !noteMode) {
                callbackContext.error("无效的文件路径")
                ToastUtils.toastOnUi(context, "无效的文件路径")
                return false
            }

            if (StringHelper.isNullOrEmpty(userName)) {
                callbackContext.error("用户名不能为空")
                ToastUtils.toastOnUi(context, "用户名不能为空")
                return false
            }

            if (StringHelper.isNullOrEmpty(fileName)) {
                callbackContext.error("无效文件名称")
                ToastUtils.toastOnUi(context, "无效文件名称")
                return false
            }
            // The extension check ignores case, so "Report.PDF" passes while "report.docx" is
            // rejected.
            if (!fileName.lowercase().endsWith(".pdf") && !fileName.lowercase().endsWith(".ofd")) {
                callbackContext.error("文件格式错误:$fileName")
                ToastUtils.toastOnUi(context, "文件格式错误")
                return false
            }
            try {
                val map = JSFuncApiHelper.loadJsFuncMap()
                val channel2Function = HashMap<String, CallBackFunction>()
                val funcCallback = ExtFuncCallbackDemo()
                // The whole argument object, noteData included, becomes the SDK parameters, with
                // nested objects left as JSONObject.
                var h5Params = JSFuncApiHelper.getMapForJson(obj.toString())
                // If no supplier registered this name, apiSign is null, nothing is launched and no
                // result is sent.
                val apiSign = map["ext_sySignSdk_startSign"]
                uiCallback.activity = cordova.activity
                uiCallback.channel2CallbackFunction = channel2Function
                apiSign?.runInController(cordova.activity, h5Params, uiCallback, funcCallback)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure while loading or starting the SDK shows a page-not-found toast; the
                // JavaScript callback gets no error.
                ToastUtils.toastOnUi(context, "页面未找到")
            }
        } catch (e: Exception) {
            // Errors outside the inner block, such as an unparsable first argument, are only
            // printed.
            e.printStackTrace()
        }

        return false
    }

    // Passes the "data" entry of an SDK result to JS, keeping the callback open for further results.
    fun resultCallback(map: MutableMap<String, String>?) {
        LogHelper.i(TAG, "插件回调监听:$map")
        val jsonObject = JSONObject(map)
        val data = JSONHelper.getString(jsonObject, "data", "")
        // Results without a non-empty data entry send nothing.
        if (data.length > 0) {
            val result = PluginResult(PluginResult.Status.OK, data)
            result.keepCallback = true
            callbackContext?.sendPluginResult(result)
        }
    }

    /**
     * Forwards destruction to the fragment lifecycle callback only if the SDK has one registered
     * at that moment.
     */
    override fun onDestroy() {
        if (null != extUIFragmentLifecycleCallback) {
            extUIFragmentLifecycleCallback?.onDestroy()
        }
        super.onDestroy()
    }


    /**
     * Takes UI hooks from the SDK: view add and remove requests do nothing, and only success
     * results and lifecycle registration have an effect.
     */
    inner class ExtUIFuncCallbackDemo : ExtUIFuncCallback {
        var channel2CallbackFunction: HashMap<String, CallBackFunction>? = null
        var activity: Activity? = null
        override fun onSuccess(map: MutableMap<String, String>?) {
            resultCallback(map)
        }

        override fun addView(view: View, layoutParams: RelativeLayout.LayoutParams) {

        }

        override fun removeView(view: View) {

        }

        override fun registerFragmentLifecycleCallbacks(extUIFragmentLifecycleCallback: ExtUIFragmentLifecycleCallback) {
            this@SuWellPlugin.extUIFragmentLifecycleCallback = extUIFragmentLifecycleCallback
        }

        override fun unregisterFragmentLifecycleCallbacks(extUIFragmentLifecycleCallback: ExtUIFragmentLifecycleCallback) {
            // Clears the held callback whichever instance is passed in.
            this@SuWellPlugin.extUIFragmentLifecycleCallback = null
        }
    }

    /**
     * The non-UI callback sends only success results on to JavaScript; cancel and fail results are
     * dropped.
     */
    inner class ExtFuncCallbackDemo : ExtFuncCallback {
        var function: CallBackFunction? = null
        var funcName: String? = null
        override fun onSuccess(map: MutableMap<String, String>?) {
            resultCallback(map)
        }

        override fun onCancel(map: MutableMap<String, String>?) {

        }

        override fun onFail(map: MutableMap<String, String>?) {

        }
    }
}
