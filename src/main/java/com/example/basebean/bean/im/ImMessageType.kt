package com.example.basebean.bean.im

/**
 * 消息元素类型
 */
enum class ImMessageType {
    Invalid,
    Text,
    Image,
    Sound,
    Custom,
    File,
    GroupTips,
    Face,
    Location,
    GroupSystem,
    SNSTips,
    Video
}
