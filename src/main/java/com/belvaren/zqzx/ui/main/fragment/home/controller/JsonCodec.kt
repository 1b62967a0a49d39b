package com.belvaren.zqzx.ui.main.fragment.home.controller

import com.google.gson.Gson

/**
 * Turns the channel tree into the JSON text that table_home_node keeps of each channel, and back.
 */
object JsonCodec {

    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = gson.fromJson(json, type)
}
