/*
 * Finds JavaScript extension functions through ServiceLoader and indexes them by function name. It
 * also flattens a JSON object string into a key-value map to use as call parameters. loadJsFuncMap
 * walks each IJsExtFuncRegister that getRegisterList collects and keeps only functions whose names
 * start with their supplier's prefix.
 */
package com.bi.mobile.plugins.suwell

import android.util.Log
import com.tencent.wwl.jsfunext.api.IJsExtFuncApi
import com.tencent.wwl.jsfunext.api.IJsExtFuncRegister
import org.json.JSONObject
import java.util.ServiceLoader

object JSFuncApiHelper {
    fun loadJsFuncMap(): HashMap<String, IJsExtFuncApi> {
        val jsFuncMap = HashMap<String, IJsExtFuncApi>()
        for (connector in getRegisterList()) {
            val prefix = connector.supplierPrefix()
            for (api in connector.registerJsFunc()) {
                // The first registration of a name wins, so a later supplier with the same name is
                // ignored. A name without its supplier's prefix is dropped.
                if (api.funcName().startsWith(prefix) && !jsFuncMap.containsKey(api.funcName())) {
                    jsFuncMap[api.funcName()] = api
                }
            }
        }
        return jsFuncMap
    }

    fun getRegisterList(): List<IJsExtFuncRegister> {
        val registerList: MutableList<IJsExtFuncRegister> = ArrayList()
        val serviceLoader = ServiceLoader.load(IJsExtFuncRegister::class.java)
        if (serviceLoader != null) {
            for (register in serviceLoader) {
                registerList.add(register)
            }
        }
        return registerList
    }

    fun getMapForJson(jsonStr: String): Map<String, Any> {
        try {
            val jsonObject = JSONObject(jsonStr)
            val keyIter = jsonObject.keys()

            val valueMap = HashMap<String, Any>()
            while (keyIter.hasNext()) {
                val key = keyIter.next()
                // Values stay as org.json returns them, so nested objects remain JSONObject or
                // JSONArray instead of becoming maps.
                val value = jsonObject[key]
                valueMap[key] = value
            }
            return valueMap
        } catch (e: Exception) {
            e.printStackTrace()
            Log.v("getMapForJson_exception:", e.toString())
        }
        // Malformed JSON gives an empty map instead of an exception.
        return emptyMap()
    }
}
