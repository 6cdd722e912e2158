package com.example.basebean.bean

//客服-聊天室-总实体数据类
data class ChatRoomListBean(
    var list: MutableList<ChatRoomBean>,
    var cpi: Int,
    var limit: Int
)
