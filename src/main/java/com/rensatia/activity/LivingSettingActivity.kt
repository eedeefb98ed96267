/*
 * Shows a phone-brand-specific guide for keeping the app running in the background. Two buttons
 * hand off to KeepLiveUtils for the battery and auto-open settings. initView binds the buttons and
 * fills a horizontal RecyclerView with steps from getData, chosen by Build.BRAND. The battery
 * button's label and background are refreshed by checkSettingStatus in both onResume and
 * onActivityResult, so coming back from another screen updates it without recreating the activity.
 */
package com.rensatia.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torronex.hybridmobilelib.R
import com.rensatia.adapter.LivingSettingDesAdapter
import com.rensatia.bean.LivingSettingBean
import com.rensatia.utils.KeepLiveUtils

import java.util.Locale

class LivingSettingActivity : AppCompatActivity() {

    companion object {
        /**
         * With a null context the intent is still built, but nothing starts, because startActivity
         * is reached through a safe call.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, LivingSettingActivity::class.java)
            context?.startActivity(intent)
        }
    }

    /**
     * Assigned in initView during onCreate, which runs before onResume reads it in
     * checkSettingStatus; reading it earlier would throw UninitializedPropertyAccessException.
     */
    lateinit var batteryBtn: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_living_setting)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_living_setting_back).setOnClickListener {
            finish()
        }
        batteryBtn = findViewById<TextView>(R.id.btn_setting_go_1)
        findViewById<TextView>(R.id.btn_setting_go_1).setOnClickListener {
            KeepLiveUtils.batteryIgnore(this)
        }
        findViewById<TextView>(R.id.btn_setting_go_2).setOnClickListener {
            KeepLiveUtils.setAutoOpen(this)
        }
        // Horizontal orientation so the step cards scroll side by side.
        findViewById<RecyclerView>(R.id.rv_live_setting_step).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_live_setting_step).adapter = LivingSettingDesAdapter(getData())
    }

    override fun onResume() {
        super.onResume()
        checkSettingStatus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Rechecks whenever any result comes back, as well as in onResume.
        checkSettingStatus()
    }

    private fun checkSettingStatus() {
        // A gray background with "已设置" shows that battery optimizations are already ignored;
        // otherwise the button gets its active background and the "快速设置" label.
        if (KeepLiveUtils.isIgnoringBatteryOptimizations(this)) {
            batteryBtn.setBackgroundResource(R.drawable.bg_living_setting_button_gray)
            batteryBtn.text = "已设置"
        } else {
            batteryBtn.setBackgroundResource(R.drawable.bg_living_setting_button)
            batteryBtn.text = "快速设置"
        }
    }

    /**
     * 按手机品牌返回保活设置步骤
     */
    private fun getData() : List<LivingSettingBean> {
        val livingSettingBeanList = arrayListOf<LivingSettingBean>()
        // Lowercased with Locale.ROOT so the match does not depend on the device language; for
        // example "HUAWEI" and "Honor" match "huawei" and "honor", while the Chinese brand names
        // are unchanged by lowercasing.
        when (Build.BRAND.lowercase(Locale.ROOT)) {
            "huawei",
            "华为",
            "nova",
            "honor" -> {
                livingSettingBeanList.add(LivingSettingBean("打开手机管家", R.drawable.living_setting_hw_1))
                livingSettingBeanList.add(LivingSettingBean("点击启动管理", R.drawable.living_setting_hw_2))
                livingSettingBeanList.add(LivingSettingBean("找到智慧办公", R.drawable.living_setting_hw_3))
                livingSettingBeanList.add(LivingSettingBean("允许后台活动", R.drawable.living_setting_hw_4))
            }
            "oneplus",
            "oppo" -> {
                livingSettingBeanList.add(LivingSettingBean("选择耗电管理", R.drawable.living_setting_oppo_1))
                livingSettingBeanList.add(LivingSettingBean("允许后台行为", R.drawable.living_setting_oppo_2))
            }
            "xiaomi",
            "小米",
            "meitu",
            "redmi" -> {
                livingSettingBeanList.add(LivingSettingBean("打开设置", R.drawable.living_setting_xm_1))
                livingSettingBeanList.add(LivingSettingBean("打开启动管理", R.drawable.living_setting_xm_2))
                livingSettingBeanList.add(LivingSettingBean("打开自启动权限", R.drawable.living_setting_xm_3))
            }
            "vivo" -> {
                livingSettingBeanList.add(LivingSettingBean("选择权限", R.drawable.living_setting_vivo_1))
                livingSettingBeanList.add(LivingSettingBean("所有权限", R.drawable.living_setting_vivo_2))
                livingSettingBeanList.add(LivingSettingBean("打开自启动", R.drawable.living_setting_vivo_3))
            }
            else -> {

            }
        }
        return livingSettingBeanList
    }
}
