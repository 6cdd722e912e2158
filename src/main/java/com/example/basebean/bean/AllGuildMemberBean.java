/*
 * Holds two lists of guild members, topList and bottomList, plus a membership flag; the setters
 * keep the given list references.
 */
package com.example.basebean.bean;

import java.util.List;

public class AllGuildMemberBean {

    private List<GuildMember> topList;
    private List<GuildMember> bottomList;
    /**
     * Public and also wrapped by isIs_member, so it can be read or written either way.
     */
    public boolean is_member;

    public List<GuildMember> getTopList() {
        return topList;
    }

    public void setTopList(List<GuildMember> topList) {
        this.topList = topList;
    }

    public List<GuildMember> getBottomList() {
        return bottomList;
    }

    public void setBottomList(List<GuildMember> bottomList) {
        this.bottomList = bottomList;
    }

    public boolean isIs_member() {
        return is_member;
    }

    public void setIs_member(boolean is_member) {
        this.is_member = is_member;
    }
}
