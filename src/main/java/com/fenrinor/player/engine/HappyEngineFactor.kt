package com.fenrinor.player.engine

import android.content.Context
import com.fenrinor.player.AbsPlayerEngine

object HappyEngineFactor {
    /**
     * 创建播放引擎。IjkPlayer 不在依赖中，两种类型都由系统 MediaPlayer 引擎播放
     */
    @JvmStatic
    fun createEngine(context: Context, engineType: EngineType): AbsPlayerEngine {
        return when (engineType) {
            EngineType.MEDIA_PLAYER, EngineType.IJK_PLAYER -> MediaPlayerEngine(context)
        }
    }
}
