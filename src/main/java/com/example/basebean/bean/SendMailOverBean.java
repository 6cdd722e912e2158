/*
 * Holds four strings, with a getter and setter for each. init_time and status are stored as text
 * even though the sample values are digits, so any numeric use has to parse them first, and
 * parsing fails on null or non-numeric input.
 */
package com.example.basebean.bean;

public class SendMailOverBean {

    /**
     * id : 86
     * to_nickname : AB接口的昵称
     * init_time : 1539423079
     * status : 1
     */

    private String id;
    private String to_nickname;
    private String init_time;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInit_time() {
        return init_time;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }
}
