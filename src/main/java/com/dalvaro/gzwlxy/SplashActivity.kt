/*
 * Decides at startup whether to ask for privacy consent, using the PRIVACY_HINT flag in shared
 * preferences. If the flag is already true, it opens MainActivity right away. Otherwise it shows
 * PrivacyHintPop: confirming saves the flag, calls initThirdSDK and then opens MainActivity, while
 * cancelling just closes the splash.
 */
package com.dalvaro.gzwlxy

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.bi.mobile.app.BIApplication
import com.bi.mobile.dialog.PrivacyHintPop
import com.bi.mobile.utils.SharedPreferencesUtil

class SplashActivity : FragmentActivity() {
    private val privacyHintPop: PrivacyHintPop by lazy { PrivacyHintPop(this) }
    companion object {
        const val PRIVACY_HINT = "PRIVACY_HINT"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkPrivacy()
    }

    /**
     * 检查是否隐私协议并加载初始界面
     */
    private fun checkPrivacy() {
        // The default is false, so a first launch or cleared preferences always shows the hint.
        val isPrivacy = SharedPreferencesUtil.getData(PRIVACY_HINT, false) as Boolean
        if (isPrivacy) {
            loadIndex()
        } else {
            showPrivacyHint()
        }
    }

    private fun loadIndex() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * 显示隐私声明
     */
    private fun showPrivacyHint() {
        privacyHintPop.setOnBtnClickListener(object : PrivacyHintPop.OnBtnClickListener {
            override fun onCancel() {
                finish()
            }

            override fun onConfirm() {
                // The flag is saved before navigating, so later launches skip the popup.
                SharedPreferencesUtil.putData(PRIVACY_HINT, true)
                BIApplication.getInstance().initThirdSDK()
                loadIndex()
            }
        })
        if (privacyHintPop != null && !privacyHintPop.isShowing) {
            // Posted to the decor view so the popup is shown after the window is attached, not in
            // the middle of onCreate.
            window.decorView.post { privacyHintPop.show(window.decorView) }
        }
    }
}
