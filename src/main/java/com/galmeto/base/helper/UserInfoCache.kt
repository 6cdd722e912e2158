/*
 * Caches user info per uid in a lazily created singleton. Entries are held through soft
 * references, so the garbage collector may drop them. A hit calls the callback synchronously; a
 * miss fetches from the repository, stores the result and then calls back.
 */
package com.galmeto.base.helper

import com.example.basebean.bean.UinfoModelWrap
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.callback.Callback
import com.galmeto.base.service.user.UserReposity

import java.lang.ref.SoftReference

class UserInfoCache private constructor() {

    private val cacheMap = HashMap<String, SoftReference<UinfoModelWrap>>()

    companion object {
        val instance: UserInfoCache
            get() = Holder.cache
    }

    private object Holder {
        val cache = UserInfoCache()
    }

    fun getUserinfo(uid: String, callback: Callback<UinfoModelWrap>?) {
        // A reference the collector has cleared yields null and is treated as a miss.
        val cache = cacheMap.get(uid)?.get()

        if (cache != null) {
            callback?.onCall(cache)
            return
        }

        // The callback runs only on success. Two misses for the same uid before a reply arrives
        // each send their own request.
        ReposityManager
            .getInstance()
            .getReposity(UserReposity::class.java)
            .getUinfo(uid, UserInfoManager.getUserId())
            .subscribe {
                cacheMap[uid] = SoftReference(it)
                callback?.onCall(it)
            }

    }

}
