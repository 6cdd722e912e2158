package com.fenrinor.player.engine

/**
 * 播放引擎类型，type 与布局属性 happyVideo_engine 的取值一致
 */
enum class EngineType(val type: Int) {
    MEDIA_PLAYER(0),
    IJK_PLAYER(1)
}
