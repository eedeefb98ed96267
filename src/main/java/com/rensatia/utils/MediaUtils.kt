/*
 * Holds one shared MediaPlayer that init prepares asynchronously from a Uri. play restarts it from
 * the beginning, but only after preparation has finished. release frees the player and clears the
 * ready flag.
 */
package com.rensatia.utils

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

object MediaUtils {

    private var player: MediaPlayer? = null

    /**
     * Set by the prepared callback; until then play returns without doing anything.
     */
    private var isPrepared = false

    fun init(context: Context, uri: Uri) {
        try {
            player = MediaPlayer()
            player?.setDataSource(context, uri)
            player?.prepareAsync()
            player?.setOnPreparedListener {
                isPrepared = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun play() {
        if (!isPrepared) {
            return
        }
        player?.apply {
            seekTo(0)
            start() // 播放音乐
        }
    }

    fun release() {
        player?.apply {
            release() // 释放资源
            isPrepared = false
        }
    }

}
