/*
 * Binds each LivingSettingBean in the given list to one step card, showing its image resource and
 * text. Items are read by position and the item count is the list size, so the cards appear in the
 * same order the list was built.
 */
package com.rensatia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torronex.hybridmobilelib.R
import com.rensatia.bean.LivingSettingBean

class LivingSettingDesAdapter(val data: List<LivingSettingBean>) : RecyclerView.Adapter<LivingSettingDesAdapter.LivingSettingDesHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LivingSettingDesHolder {
        return LivingSettingDesHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_living_setting_step, null))
    }

    override fun onBindViewHolder(holder: LivingSettingDesHolder, position: Int) {
        holder.stepImage.setImageResource(data[position].image)
        holder.stepText.text = data[position].text
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Both views are looked up once per holder, so onBindViewHolder only sets the image and text.
     */
    inner class LivingSettingDesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stepImage : ImageView = itemView.findViewById(R.id.iv_living_setting_step)
        val stepText : TextView = itemView.findViewById(R.id.tv_living_setting_step)
    }
}
