/*
 * Holds one string field, comment_num, read and written through a single accessor pair.
 */
package com.example.basebean.bean;

public class DeleteBean {
    //获取-该条新闻最新评论数
    private String comment_num;


    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }
}
