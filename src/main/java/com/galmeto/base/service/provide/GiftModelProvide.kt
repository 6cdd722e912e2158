/*
 * Keeps a NewGiftModel in a companion field and mirrors it as JSON in shared preferences, so a new
 * instance or process can refill memory from disk. checkLocalAvailable turns true only after
 * saveToLocal runs in this process, even when preferences already held data. reset clears the
 * flag, the memory copy and the stored string together.
 */
package com.galmeto.base.service.provide

import android.text.TextUtils

import com.example.basebean.bean.NewGiftModel
import com.quararen.datasource.cache.LocalCacheProvide
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.galmeto.annotation.Provider
import com.galmeto.base.constants.SPConstant

@Provider(providerKey = "GiftModelProvide")
class GiftModelProvide : LocalCacheProvide<NewGiftModel> {


    init {
        readSp()
    }


    override fun loadFromLocal(): NewGiftModel? {
        // After reset the field is null, so this rereads preferences; they then hold an empty
        // string, which leaves the field null.
        if (giftCache == null) readSp()
        return giftCache
    }

    override fun saveToLocal(data: NewGiftModel) {
        hasFirstRefresh = true
        giftCache = data
        var json = JsonUtil.toJson(data)
        SpUtil.getInstance(SPConstant.AppConfig.spName).put(key, json)
    }

    private fun readSp() {
        var json = SpUtil.getInstance(SPConstant.AppConfig.spName).getString(key, "")
        // Skips parsing when nothing has been saved yet or when reset stored an empty string.
        if (!TextUtils.isEmpty(json)) {
            giftCache = JsonUtil.fromJson(json, NewGiftModel::class.java)
        }
    }

    override fun checkLocalAvailable(): Boolean {
        return hasFirstRefresh
    }


    companion object {
        private val key = "GiftDataProvide_new_giftCache"
        var giftCache: NewGiftModel? = null
        /**
         * This lives in the companion, so it outlasts single instances but starts as false in each
         * new process.
         */
        private var hasFirstRefresh: Boolean = false

        fun reset() {
            hasFirstRefresh = false
            SpUtil.getInstance(SPConstant.AppConfig.spName).put(key, "")
            giftCache = null
        }

    }


}
