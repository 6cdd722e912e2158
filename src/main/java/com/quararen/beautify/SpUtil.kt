package com.quararen.beautify

import android.content.Context
import android.content.SharedPreferences

/**
 * 美颜参数的 SharedPreferences 存取
 */
class SpUtil private constructor(private val sp: SharedPreferences) {

    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun getInt(key: String, defValue: Int): Int = sp.getInt(key, defValue)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    companion object {
        @JvmStatic
        fun getInstance(name: String, context: Context?): SpUtil =
            SpUtil(context!!.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
