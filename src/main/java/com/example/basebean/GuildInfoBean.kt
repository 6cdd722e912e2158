/*
 * Singleton that answers guild-role questions from one private OrganizeUserTypeBean, which starts
 * null. While that bean is null every getter returns a default, 0 for the type and an empty string
 * for the ids. The is-checks compare that role number against the matching UserType level.
 */
package com.example.basebean

import com.example.basebean.bean.OrganizeUserTypeBean

object GuildInfoBean {
    private var organizeUserType: OrganizeUserTypeBean? = null

    fun getOrganizeUserType(): Int {
        if (organizeUserType != null) {
            return organizeUserType!!.organize_user_type
        } else {
            return 0
        }
    }

    fun getOrganizeUserTypeBean(): OrganizeUserTypeBean? {
        return this.organizeUserType
    }

    fun getOrganizeId(): String {
        if (organizeUserType != null) {
            return organizeUserType!!.organize_id
        } else {
            return ""
        }
    }

    fun getGroupId(): String {
        if (organizeUserType != null) {
            // A bean can exist with a null group_id, so both null cases fall through to the empty
            // string.
            if (organizeUserType!!.group_id != null) {
                return organizeUserType!!.group_id
            }
        }
        return ""
    }

    fun isGuildManager(): Boolean {
        return getOrganizeUserType() == UserType.GuildManager.level
    }

    fun isGuildPresident(): Boolean {
        return getOrganizeUserType() == UserType.GuildPresident.level
    }

    fun isGuildMember(): Boolean {
        return getOrganizeUserType() == UserType.GuildMember.level
    }

    fun isNormal(): Boolean {
        return getOrganizeUserType() == UserType.Normal.level
    }

    /**
     * Any level other than manager or president, members included, yields an empty string.
     */
    fun getUserTypeName(userType: Int): String {
        var name = ""
        if (userType == UserType.GuildManager.level) {
            name = "管理员"
        } else if (userType == UserType.GuildPresident.level) {
            name = "会长"
        }
        return name
    }
}
