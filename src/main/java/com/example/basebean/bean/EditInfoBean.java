package com.example.basebean.bean;

/**
 * 编辑资料页的用户信息
 */
public class EditInfoBean {
    private int id;
    private String age;
    private String sex;
    private String voice;
    private String voice_time;
    private boolean voice_check;
    private int remain_edit_num;
    private boolean is_check;
    private boolean nickname_check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public boolean isVoice_check() {
        return voice_check;
    }

    public void setVoice_check(boolean voice_check) {
        this.voice_check = voice_check;
    }

    public int getRemain_edit_num() {
        return remain_edit_num;
    }

    public void setRemain_edit_num(int remain_edit_num) {
        this.remain_edit_num = remain_edit_num;
    }

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public boolean isNickname_check() {
        return nickname_check;
    }

    public void setNickname_check(boolean nickname_check) {
        this.nickname_check = nickname_check;
    }
}
