/*
 * Reports a download's outcome: saved path on success, a message on failure, or cancellation.
 */
package com.bi.mobile.listener

interface MainDownloadListener {

    fun downSuccess(path: String)

    fun downFail(msg: String)

    fun downCancel()
}
