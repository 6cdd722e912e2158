/*
 * Holds five string fields, naming a handling user, a target user, their identities and a type,
 * with plain getters and setters. There are no defaults or checks, so each field stays null until
 * its setter is called.
 */
package com.example.basebean.bean;

public class PhoneMuteBean {

    private String target_identity;
    private String identity;
    private String handle_uid;
    private String target_uid;
    /**
     * Nothing here restricts the values type may take.
     */
    private String type;

    public String getTarget_identity() {
        return target_identity;
    }

    public void setTarget_identity(String target_identity) {
        this.target_identity = target_identity;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getHandle_uid() {
        return handle_uid;
    }

    public void setHandle_uid(String handle_uid) {
        this.handle_uid = handle_uid;
    }

    public String getTarget_uid() {
        return target_uid;
    }

    public void setTarget_uid(String target_uid) {
        this.target_uid = target_uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
