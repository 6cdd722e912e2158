/*
 * Serializable set of red envelope display texts and layout flags for one targetId, with defaults
 * preset.
 */
package com.galmeto.base.service.redenvelopes

import java.io.Serializable

class EnvelopesConfig(var targetId: String) : Serializable {

    var des1: String = "每人抽到的金币数量随机，最低1000金币"

    var des2: String? = null

    var defaultMarkWord: String = "恭喜发财，大吉大利"

    var showMarkWord: Boolean = false

    var showBottonLayout: Boolean = false
}
