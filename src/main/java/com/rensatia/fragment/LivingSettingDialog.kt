/*
 * Shows a dialog whose views are looked up after inflation and wired to three actions: tapping the
 * details text opens LivingSettingActivity, confirm calls KeepLiveUtils.batteryIgnore and then
 * closes the dialog, and cancel only closes it.
 */
package com.rensatia.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.torronex.hybridmobilelib.R
import com.rensatia.activity.LivingSettingActivity
import com.rensatia.utils.KeepLiveUtils

class LivingSettingDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view  = inflater.inflate(R.layout.fragment_living_setting_dialog, container, false)
        tvLivingSettingDetails = view.findViewById(R.id.tv_living_setting_details)
        btnConfirm = view.findViewById(R.id.btn_confirm)
        btnCancel = view.findViewById(R.id.btn_cancel)
        // init must run after the three findViewById calls, because it reads the lateinit views
        // and would throw UninitializedPropertyAccessException if they were not set yet.
        init()
        return view
    }

    private lateinit var tvLivingSettingDetails: TextView
    private lateinit var btnConfirm: Button
    private lateinit var btnCancel: Button

    private fun init(){

        tvLivingSettingDetails.setOnClickListener {
            LivingSettingActivity.startActivity(context)
        }

        btnConfirm.setOnClickListener {
            KeepLiveUtils.batteryIgnore(context)
            dismiss()
        }

        btnCancel.setOnClickListener {
            dismiss()
        }
    }
}
