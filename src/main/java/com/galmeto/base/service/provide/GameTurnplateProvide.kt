/*
 * Holds one GameTurnplate in companion fields shared by all instances, and returns it only while
 * the current user id matches the id that was recorded when it was stored.
 */
package com.galmeto.base.service.provide

import com.example.basebean.bean.GameTurnplate
import com.quararen.datasource.cache.LocalCacheProvide
import com.galmeto.annotation.Provider
import com.galmeto.base.helper.UserInfoManager

@Provider(providerKey = "GameTurnplateProvide")
class GameTurnplateProvide : LocalCacheProvide<GameTurnplate> {


    override fun loadFromLocal(): GameTurnplate? {
        // lastUserId starts at 0, so a user id of 0 gets the null starting value. After the user
        // changes, loads return null until saveToLocal runs again.
        if (UserInfoManager.getUserId() == lastUserId) {
            return gameTurnplat
        } else {
            return null
        }
    }

    override fun saveToLocal(data: GameTurnplate) {
        // Recording the id together with the data ties the cached value to the user who saved it.
        lastUserId = UserInfoManager.getUserId()
        gameTurnplat = data

    }

    companion object {
        var gameTurnplat: GameTurnplate? = null
        var lastUserId: Int = 0

    }


}
