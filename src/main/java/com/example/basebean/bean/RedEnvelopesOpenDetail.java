/*
 * Public-field red envelope detail. redList holds one RedEnvelopesOpenResult per entry and stays
 * null unless something assigns it.
 */
package com.example.basebean.bean;

import java.util.List;

/**
 * 查看红包详情
 */

public class RedEnvelopesOpenDetail {

    public String avatar;
    public String nickname;
    public String send_word;
    public int total_num;
    public int receive_num;
    public boolean self_geted;
    public String use_total_time;
    public int self_get_amount;
    public List<RedEnvelopesOpenResult> redList;
}
