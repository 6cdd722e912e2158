package com.example.basebean.bean

//客服-聊天室-实体数据类
data class ChatRoomBean(
    val avatar: String,//图片地址
    val fans_level: String,//粉丝等级
    val fans_name: String,//粉丝
    val gnid: String,//	主播id
    val intimacy: String,//亲密度
    val is_online: String,//是否在线【1-在线  0-离线】
    val level: Int,//用户等级
    val nickname: String,//昵称
    val noword: Int,//禁言观众【1-禁言 0-可以】
    val uid: String,//聊天id
    val vip_level: String//vip等级
)
