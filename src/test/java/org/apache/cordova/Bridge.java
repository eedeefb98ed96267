package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: reaches a running CordovaActivity's web view and plugins the way the page's bridge does.
 */
public class Bridge {
    public static CordovaWebView appView(CordovaActivity activity) {
        // appView is protected in CordovaActivity, which is why this helper lives in
        // org.apache.cordova.
        return activity.appView;
    }

    /** Calls plugin service's action with the single argument object the page passes; returns the answers. */
    public static Capture exec(CordovaActivity activity, String service, String action, JSONObject params) throws Exception {
        Capture capture = new Capture(activity.appView);
        CordovaPlugin plugin = activity.appView.getPluginManager().getPlugin(service);
        plugin.execute(action, new JSONArray().put(params), capture);
        return capture;
    }

    public static class Capture extends CallbackContext {
        public final List<PluginResult> results = new ArrayList<>();

        public Capture(CordovaWebView webView) {
            super("test", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            // Results are kept in order and nothing goes to the web view; last() returns the most
            // recent one.
            results.add(pluginResult);
        }

        /** The last answer's value: a String, JSONObject, JSONArray, number or boolean. */
        public Object value() throws org.json.JSONException {
            // Parses the message text back into a value; with no result yet, last() is null and
            // this throws.
            return new org.json.JSONTokener(last().getMessage()).nextValue();
        }

        public boolean ok() {
            return last() != null && last().getStatus() == PluginResult.Status.OK.ordinal();
        }

        public PluginResult last() {
            // Returns null until the first answer, so waitFor keeps polling.
            return results.isEmpty() ? null : results.get(results.size() - 1);
        }
    }
}
