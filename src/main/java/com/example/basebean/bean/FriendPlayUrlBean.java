/*
 * Adds one package-private expire_time string to the fields inherited from ActivityPlayUrlBean.
 */
package com.example.basebean.bean;

public class FriendPlayUrlBean extends ActivityPlayUrlBean {
    String expire_time;

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }
}
