/*
 * Exposes its four fields publicly with no accessors; the ints default to 0.
 */
package com.example.basebean.bean;

public class OrganizeUserTypeBean {
    public String organize_id;
    public String group_id;
    public int organize_user_type;
    public int uid;

}
