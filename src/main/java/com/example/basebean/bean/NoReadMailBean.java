/*
 * Holds a single flag for unread mail, which reads false until set.
 */
package com.example.basebean.bean;

public class NoReadMailBean {
    boolean have_not_read_mail;

    public boolean isHave_not_read_mail() {
        return have_not_read_mail;
    }

    public void setHave_not_read_mail(boolean have_not_read_mail) {
        this.have_not_read_mail = have_not_read_mail;
    }

}
