/*
 * Turns a KeyEvent's action and key code into readable labels, falling back to the numeric key
 * code as text for anything not listed.
 */
package com.bi.mobile.utils

import android.view.KeyEvent

object CordovaKeyEventUtils {

    /**
     * 获取按键事件
     */
    fun getKeyActionName(event: KeyEvent): String {
        // Any action other than down or up, such as ACTION_MULTIPLE, yields the key code number,
        // not the action number.
        return when (event.action) {
            KeyEvent.ACTION_DOWN -> "ACTION_DOWN"
            KeyEvent.ACTION_UP -> "ACTION_UP"
            else -> event.keyCode.toString()
        }
    }

    /**
     * 获取按键名称
     */
    fun getKeyCodeName(event: KeyEvent): String {
        return when (event.keyCode) {
            KeyEvent.KEYCODE_MENU -> "KEYCODE_MENU"
            KeyEvent.KEYCODE_BACK -> "KEYCODE_BACK"
            KeyEvent.KEYCODE_SEARCH -> "KEYCODE_SEARCH"
            KeyEvent.KEYCODE_VOLUME_UP -> "KEYCODE_VOLUME_UP"
            KeyEvent.KEYCODE_VOLUME_DOWN -> "KEYCODE_VOLUME_DOWN"
            else -> event.keyCode.toString()
        }
    }
}
