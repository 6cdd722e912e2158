// Stand-in for the Sobot customer-service SDK (not served): the visitor's details for a chat.
package com.sobot.chat.api.model;

import java.util.Map;

public class Information {
    private String app_key, partnerid, user_nick, user_name, face, remark, visit_url, groupid;
    private Map<String, String> customer_fields;

    public String getApp_key() { return app_key; }
    public void setApp_key(String v) { app_key = v; }
    public String getPartnerid() { return partnerid; }
    public void setPartnerid(String v) { partnerid = v; }
    public String getUser_nick() { return user_nick; }
    public void setUser_nick(String v) { user_nick = v; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String v) { user_name = v; }
    public String getFace() { return face; }
    public void setFace(String v) { face = v; }
    public String getRemark() { return remark; }
    public void setRemark(String v) { remark = v; }
    public String getVisit_url() { return visit_url; }
    public void setVisit_url(String v) { visit_url = v; }
    public String getGroupid() { return groupid; }
    public void setGroupid(String v) { groupid = v; }
    public Map<String, String> getCustomer_fields() { return customer_fields; }
    public void setCustomer_fields(Map<String, String> v) { customer_fields = v; }
}
