/*
 * Stores one message record as strings and builds display text from its posi code. getShowMsg puts
 * nickname in front of a fixed phrase for each code, while getShowMsgHtmlnoNick leaves the name
 * out and, for codes 3 and 5, returns the comments text itself. Both return an empty string for
 * any code outside 1 to 5. posi starts as an empty string, so both methods can be called before
 * setPosi and then return empty.
 */
package com.example.basebean.bean;

public class MomentMsg {
    private String id;
    private String type;
    private String posi = "";
    private String uid;
    private String authid;
    private String ouid;
    private String is_read;
    private String mine_type;

    private String content;
    private String comments;
    private String grab_id;
    private String grab_nb;

    private String init_time;
    private String time_desc;
    private String grab_name;

    private String avatar;
    private String nickname;

    /**
     * Codes 1 to 5 map to: liked your comment, liked your work, commented on your work, tipped
     * your work, replied to you. Example: posi "2" with nickname "A" gives "A赞了你的作品", and posi "7"
     * gives an empty string.
     */
    public String getShowMsg() {
        if (posi.equals("1")) {
            return nickname + "赞了你的评论";
        } else if (posi.equals("2")) {
            return nickname + "赞了你的作品";
        } else if (posi.equals("3")) {
            return nickname + "评论了你的作品";
        } else if (posi.equals("4")) {
            return nickname + "打赏了你的作品";
        } else if (posi.equals("5")) {
            return nickname + "回复了你";
        }
        return "";
    }

    /**
     * Codes 3 and 5 share one branch and return comments unchanged. Code 4 builds an HTML
     * fragment: with grab_name "X" it returns "送了 <font color='#F3455B'> 1个X</font> 给你", and its
     * font tag only colours text where the string is rendered as HTML. The count 1 is fixed text,
     * not read from grab_nb or any other field.
     */
    public String getShowMsgHtmlnoNick() {
        if (posi.equals("1")) {
            return "赞了你的评论";
        } else if (posi.equals("2")) {
            return "赞了你的作品";
        } else if (posi.equals("3") || posi.equals("5")) {
            return comments;
        } else if (posi.equals("4")) {
            return "送了 <font color='#F3455B'> 1个" + grab_name + "</font> 给你";
        }
        return "";
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthid() {
        return authid;
    }

    public void setAuthid(String authid) {
        this.authid = authid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOuid() {
        return ouid;
    }

    public void setOuid(String ouid) {
        this.ouid = ouid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPosi() {
        return posi;
    }

    public void setPosi(String posi) {
        this.posi = posi;
    }

    public String getMine_type() {
        return mine_type;
    }

    public void setMine_type(String mine_type) {
        this.mine_type = mine_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getGrab_id() {
        return grab_id;
    }

    public void setGrab_id(String grab_id) {
        this.grab_id = grab_id;
    }

    public String getGrab_nb() {
        return grab_nb;
    }

    public void setGrab_nb(String grab_nb) {
        this.grab_nb = grab_nb;
    }

    public String getInit_time() {
        return init_time;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public String getGrab_name() {
        return grab_name;
    }

    public void setGrab_name(String grab_name) {
        this.grab_name = grab_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
