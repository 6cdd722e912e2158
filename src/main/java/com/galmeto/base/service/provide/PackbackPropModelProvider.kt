/*
 * Uses the same memory-plus-preferences scheme as GiftModelProvide, for a list of
 * PackbackPropModel and with no reset. saveToLocal sorts the list in place by the model's natural
 * order before it caches and serializes it, so the list held in memory and the list read back from
 * preferences come in that order.
 */
package com.galmeto.base.service.provide

import android.text.TextUtils

import com.example.basebean.bean.PackbackPropModel
import com.google.gson.reflect.TypeToken
import com.quararen.datasource.cache.LocalCacheProvide
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.galmeto.annotation.Provider
import com.galmeto.base.constants.SPConstant

import java.util.Collections

@Provider(providerKey = "PackbackPropModelProvider")
class PackbackPropModelProvider : LocalCacheProvide<List<PackbackPropModel>> {
    init {
        readSp()
    }

    override fun loadFromLocal(): List<PackbackPropModel>? {
        if (packbackPropModels == null) readSp()
        return packbackPropModels
    }

    override fun saveToLocal(data: List<PackbackPropModel>) {
        hasFirstRefresh = true
        // Collections.sort reorders the caller's own list. It needs PackbackPropModel to be
        // Comparable and the list to allow in-place changes.
        Collections.sort(data)
        packbackPropModels = data
        val json = JsonUtil.toJson(data)
        SpUtil.getInstance(SPConstant.AppConfig.spName).put(key, json)
    }

    private fun readSp() {
        val json = SpUtil.getInstance(SPConstant.AppConfig.spName).getString(key, "")
        if (!TextUtils.isEmpty(json)) {
            // A TypeToken keeps the generic element type that erasure would drop from a class
            // literal, so the parser builds PackbackPropModel items.
            val type = object : TypeToken<List<PackbackPropModel>>() {}.type
            packbackPropModels = JsonUtil.fromJson<List<PackbackPropModel>>(json, type) as List<PackbackPropModel>
        }
    }

    /**
     * Returns true only after a save in this process; data read from preferences alone doesn't
     * count.
     */
    override fun checkLocalAvailable(): Boolean {
        return hasFirstRefresh
    }


    companion object {
        private val key = "PackbackPropModelProvider_Cache"
        var packbackPropModels: List<PackbackPropModel>? = null
        private var hasFirstRefresh: Boolean = false
    }
}
