/*
 * Gathers the game's raw resource ids in a companion object, so callers can reference them without
 * creating an instance.
 */
package com.quararen.game.luckypan

class GameConfig {
    companion object {
        val luckyPointRes = com.quararen.game.R.raw.game_lucky_point
        val luckyBgRes = com.quararen.game.R.raw.game_lucky_bg
        val luckyShowWinRes = com.quararen.game.R.raw.game_lucky_show_win
        val luckyStartRes = com.quararen.game.R.raw.game_lucky_start
        val luckyStopRes = com.quararen.game.R.raw.game_lucky_stop
        val fortifiedFailRes = com.quararen.game.R.raw.game_fortified_fail
        val fortifiedSuccessRes = com.quararen.game.R.raw.game_fortified_success
    }
}
