/*
 * Callback that OfflineHelper.execute runs once its database copy step ends.
 */
package com.bi.mobile.offline;

public interface CompleteCallback {
    void onComplete();
}
