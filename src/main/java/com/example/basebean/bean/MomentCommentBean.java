/*
 * Carries a comment_num count and a list of CommentBean items; the count is stored on its own and
 * never derived from the list's size.
 */
package com.example.basebean.bean;

import java.util.List;

public class MomentCommentBean {
    private int comment_num;
    private List<CommentBean> list;

    public List<CommentBean> getList() {
        return list;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setList(List<CommentBean> list) {
        this.list = list;
    }
}
