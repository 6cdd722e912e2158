/*
 * Holds the current user's organize-user-type record as process-wide state. Group id, organize id,
 * user type and the role checks all read that one record, with empty-string, 0 or null fallbacks
 * before any update. Callers register callbacks through registUserTypeListener, and
 * updateOrganizeUserType notifies them when the type changes.
 */
package com.galmeto.base.helper

import android.os.Looper

import com.example.basebean.UserType
import com.example.basebean.bean.OrganizeUserTypeBean
import com.quararen.ut.callback.Callback

import java.util.HashSet

object GuildInfoManager {
    private var mOrganizeUserType: OrganizeUserTypeBean? = null
    private val userTypeListenerlist = HashSet<Callback<OrganizeUserTypeBean>>()

    fun getGroupId(): String {
        return mOrganizeUserType?.group_id ?:""
    }

    fun getOrganizeId(): String {
        return if (mOrganizeUserType != null) mOrganizeUserType!!.organize_id else ""
    }

    fun getUserType(): Int {
        return mOrganizeUserType?.organize_user_type ?: 0
    }

    fun getOrganizeUserType(): OrganizeUserTypeBean? {
       return mOrganizeUserType
    }

    fun isGuildManager(): Boolean {
       return getUserType() == UserType.GuildManager.level
    }

    fun isGuildPresident(): Boolean {
        return getUserType() == UserType.GuildPresident.level
    }

    fun isGuildMember(): Boolean {
        return getUserType() == UserType.GuildMember.level
    }

    fun isNormal(): Boolean {
        return getUserType() == UserType.Normal.level
    }

    /**
     * Only the manager and president levels have a label; members, normal users and unknown levels
     * get an empty string.
     */
    fun getUserTypeLabel(userType: Int): String {
        return if (userType == UserType.GuildManager.level) {
            "管理员"
        } else if (userType == UserType.GuildPresident.level) {
            "会长"
        } else {
            ""
        }
    }

    fun updateOrganizeUserType(userTypeBean: OrganizeUserTypeBean) {
        // A call from any other thread is dropped silently: nothing is stored and no listener
        // runs.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            val oldOrganizeUserType = mOrganizeUserType?.organize_user_type
            mOrganizeUserType = userTypeBean
            // Listeners run on the first update and whenever organize_user_type changes. For
            // example, if type 2 is replaced by another bean with type 2, the new bean is stored
            // but nobody is notified.
            if (oldOrganizeUserType == null || oldOrganizeUserType != userTypeBean.organize_user_type) {
                userTypeListenerlist.forEach { it.onCall(userTypeBean) }
            }
        }
    }

    /**
     * The set ignores duplicates, so a callback registered twice is called once per change, and a
     * single unregister removes it.
     */
    fun registUserTypeListener(callback: Callback<OrganizeUserTypeBean>, regist: Boolean) {
        if (regist) {
            userTypeListenerlist.add(callback)
        } else {
            userTypeListenerlist.remove(callback)
        }
    }
}
