/*
 * Describes a PK ranking: one CastellanListBean entry plus a list of ListBean entries. Both inner
 * types hold the same seven String fields, a pk_number and two uid/nickname/avatar triples, one
 * for uid and one for auid. They are still distinct classes, so moving data between them means
 * copying field by field. The outer getters return the stored objects themselves, so callers share
 * and can mutate them.
 */
package com.example.basebean.bean;

import java.util.List;

public class PKRankModel {

    /**
     * Single entry held apart from the list. It is null until set, and nothing here adds it to or
     * removes it from list.
     */
    private CastellanListBean castellanList;
    private List<ListBean> list;
    public CastellanListBean getCastellanList() {
        return castellanList;
    }
    public void setCastellanList(CastellanListBean castellanList) {
        this.castellanList = castellanList;
    }
    public List<ListBean> getList() {
        return list;
    }
    public void setList(List<ListBean> list) {
        this.list = list;
    }
    /**
     * Has the same fields as ListBean but is not interchangeable with it; the compiler rejects
     * assigning one to the other.
     */
    public static class CastellanListBean {

        /**
         * pk_number is a String, so ranking by it needs parsing; as text "10" orders before "9".
         */
        private String pk_number;
        private String uid;
        private String uid_nickname;
        private String uid_avatar;
        private String auid;
        private String auid_nickname;
        private String auid_avatar;

        public String getPk_number() {
            return pk_number;
        }

        public void setPk_number(String pk_number) {
            this.pk_number = pk_number;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid_nickname() {
            return uid_nickname;
        }

        public void setUid_nickname(String uid_nickname) {
            this.uid_nickname = uid_nickname;
        }

        public String getUid_avatar() {
            return uid_avatar;
        }

        public void setUid_avatar(String uid_avatar) {
            this.uid_avatar = uid_avatar;
        }

        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public String getAuid_nickname() {
            return auid_nickname;
        }

        public void setAuid_nickname(String auid_nickname) {
            this.auid_nickname = auid_nickname;
        }

        public String getAuid_avatar() {
            return auid_avatar;
        }

        public void setAuid_avatar(String auid_avatar) {
            this.auid_avatar = auid_avatar;
        }
    }
    /**
     * Element type of list; each field starts null and stays so unless its setter is called.
     */
    public static class ListBean {

        private String pk_number;
        private String uid;
        private String uid_nickname;
        private String uid_avatar;
        private String auid;
        private String auid_nickname;
        private String auid_avatar;

        public String getPk_number() {
            return pk_number;
        }

        public void setPk_number(String pk_number) {
            this.pk_number = pk_number;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid_nickname() {
            return uid_nickname;
        }

        public void setUid_nickname(String uid_nickname) {
            this.uid_nickname = uid_nickname;
        }

        public String getUid_avatar() {
            return uid_avatar;
        }

        public void setUid_avatar(String uid_avatar) {
            this.uid_avatar = uid_avatar;
        }

        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public String getAuid_nickname() {
            return auid_nickname;
        }

        public void setAuid_nickname(String auid_nickname) {
            this.auid_nickname = auid_nickname;
        }

        public String getAuid_avatar() {
            return auid_avatar;
        }

        public void setAuid_avatar(String auid_avatar) {
            this.auid_avatar = auid_avatar;
        }
    }
}
