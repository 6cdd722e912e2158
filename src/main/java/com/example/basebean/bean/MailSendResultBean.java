/*
 * Holds one int, mail_id, with a plain getter and setter.
 */
package com.example.basebean.bean;

public class MailSendResultBean {
    int mail_id;

    public int getMail_id() {
        return mail_id;
    }

    public void setMail_id(int mail_id) {
        this.mail_id = mail_id;
    }
}
