package com.fenrinor.player

/**
 * 播放配置：记忆播放位置、循环播放、使用缓存
 */
class PlayerConfig {
    var isFromLastPosition = false
        private set
    var isLoop = false
        private set
    var isUseCache = false
        private set

    fun setFromLastPosition(fromLastPosition: Boolean): PlayerConfig {
        isFromLastPosition = fromLastPosition
        return this
    }

    fun setLoop(loop: Boolean): PlayerConfig {
        isLoop = loop
        return this
    }

    fun setUseCache(useCache: Boolean): PlayerConfig {
        isUseCache = useCache
        return this
    }
}
