/*
 * Holds a text label together with an integer image value.
 */
package com.rensatia.bean

data class LivingSettingBean(

    val text: String,
    val image: Int,
)
