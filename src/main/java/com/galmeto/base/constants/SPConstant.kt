/*
 * Names the preference stores and the keys kept in them, with one nested object per store. Each
 * object's spName names the store, and its other fields are keys that are read and written only
 * within that store. A key string therefore only has to be unique inside its own object.
 */
package com.galmeto.base.constants

object SPConstant {
    /**
     * 普通配置项
     */
    object AppConfig {
        /**
         * Changing any of these strings leaves values already saved under the old string
         * unreachable.
         */
        val spName = "config:app"
        val KEY_NEED_FIRST_PUSH = "key_need_first_push"

        //上次显示挽留对话框
        val KEY_LAST_SHOW_ACTIVE_DIALOG = "LastShowActiveDialog"
        val KEY_MAIL_SELECT_LIST = "KEY_MAIL_SELECT_LIST"
        val KEY_BURY_GIFT_SEND_IS_TODAY = "KEY_BURY_GIFT_SEND_IS_TODAY"
        val KEY_BURY_GIFT_SEND_USERID = "KEY_BURY_GIFT_SEND_USERID"
        /**
         * The constant's name and its stored string differ, so saved data sits under
         * "KEY_SKIP_VERSION"; the string, not the name, must stay fixed.
         */
        val KEY_UPDATE_SKIP_VERSION = "KEY_SKIP_VERSION"
        val KEY_SEARCH_HISTORYS = "KEY_SEARCH_HISTORY"
    }

    object Config {
        val spName = "config:server"
        val KEY_ENVIRONMENT = "KEY_ENVIRONMENT"

        // 图片识别
        val UUID = "UUID0721"
        val GUILD_PIC = "GUILD_PIC"
        val GUILD_CAM = "GUILD_CAM"
        val SAVE_PIC = "SAVE_PIC"
        val UP_PIC = "UP_PIC"
        val UP_CAM = "UP_CAM"
        val UP_PIC_SFZ = "UP_PIC_SFZ"
        val UP_CAM_SFZ = "UP_CAM_SFZ"

        //语音dlq录音提示
        val CHAT_VOICE = "CHAT_VOICE"
        val LINK_VOICE = "LINK_VOICE"
        val ROOM_VOICE = "ROOM_VOICE"
        val USER_VOICE = "USER_VOICE"

        //微信好友数据上传
        val WINXIN_CHAT="WINXIN_CHAT"
        val WINXIN_MOMENT="WINXIN_MOMENT"
    }

    object Protocol {
        /**
         * Both the store name and the key use the spelling "protocal", and altering it would point
         * at a different store with no saved data.
         */
        val spName = "config:protocal"
        val KEY_PROTOCAL = "protocal"
    }

    /**
     * 用户信息
     */
    object User {
        var spName = "config:user"
        val KEY_UID = "uid"
        val KEY_USER_INFO = "user_info"
        val KEY_USER_LOGIN_MODEL = "USER_LOGIN_MODEL"
        val MOMENT_DRAFT = "momentDraft"   // 动态
    }

    object Message {
        var spName = "config:message"
        val KEY_CONV_TOP = "conversation_top"
    }

    /**
     * 是否展示过新手引导
     */
    object NewAccount {
        val spName = "config:newAccount"
        val KEY_HAS_IN_ROOM = "KEY_HAS_IN_ROOM"
        val KEY_CONFIG_STEP = "KEY_CONFIG_STEP"
    }

    object MaoTai {
        val spName = "config:MaoTai"
        val KEY_HAS_SHOW = "key_has_show"
    }
}
