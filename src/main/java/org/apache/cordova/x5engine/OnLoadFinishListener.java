/*
 * Callback that receives the URL whose load has finished.
 */
package org.apache.cordova.x5engine;

public interface OnLoadFinishListener {
    void loadFinished(String url);
}
