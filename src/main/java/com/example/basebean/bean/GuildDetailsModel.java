package com.example.basebean.bean;

import java.util.List;

/**
 * 我的公会详情；成员 type: 2/4 管理 3 会长
 */
public class GuildDetailsModel {
    private String organize_id;
    private String name;
    private String cover;
    private String level;
    private String statement;
    private String owner;
    private String membernum_one;
    private String membernum_two;
    private String point;
    private String next_level_point;
    private String award_desc;
    private String today_point;
    private String deduct_point;
    private List<MemberBean> member;

    public static class MemberBean {
        private String uid;
        private String avatar;
        private int type;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public String getOrganize_id() {
        return organize_id;
    }

    public void setOrganize_id(String organize_id) {
        this.organize_id = organize_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getMembernum_one() {
        return membernum_one;
    }

    public void setMembernum_one(String membernum_one) {
        this.membernum_one = membernum_one;
    }

    public String getMembernum_two() {
        return membernum_two;
    }

    public void setMembernum_two(String membernum_two) {
        this.membernum_two = membernum_two;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getNext_level_point() {
        return next_level_point;
    }

    public void setNext_level_point(String next_level_point) {
        this.next_level_point = next_level_point;
    }

    public String getAward_desc() {
        return award_desc;
    }

    public void setAward_desc(String award_desc) {
        this.award_desc = award_desc;
    }

    public String getToday_point() {
        return today_point;
    }

    public void setToday_point(String today_point) {
        this.today_point = today_point;
    }

    public String getDeduct_point() {
        return deduct_point;
    }

    public void setDeduct_point(String deduct_point) {
        this.deduct_point = deduct_point;
    }

    public List<MemberBean> getMember() {
        return member;
    }

    public void setMember(List<MemberBean> member) {
        this.member = member;
    }
}
