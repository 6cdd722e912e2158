/*
 * Names the switch keys, each a string that is looked up to decide whether a feature or dialog is
 * turned on, such as login methods, privacy, review, search or the shop.
 */
package com.galmeto.base.constants

/**
 * 查看首充群=首页全局弹窗是否显示“查看首充群”
 */
const val FIRST_RECHARGE_GUIDE = "firstRechargeGuide"

/**
 * 抓鼠判定方式
 */
const val GRAB_SOCKET = "grabsocket"
const val LOGIN_SANYAN_SWITCH = "sylogin"   //闪验登录开关

/**
 * 隐私协议开关
 */
const val AUTO_AGREE = "privacyPolicy"

/**
 * 手机权限开关
 */
const val PHONE_PERMISSION = "phonePermiss"

/***
 * 审核开关
 */
const val REVIEW_ANCHOR = "reviewAnchor"
/**
 * Lookups match only the string values, so a constant can be renamed, but its string must stay
 * unchanged.
 */
const val LIVING_APPPAY = "apppay"
const val SAN_GUO2 = "sanguo2"

/**
 * TOP2切换Dialog
 */
const val HOT_TOP_TWO_SWITCH = "hotTopLock"

/**
 * 首页搜索功能
 */
const val HOMESEARCH = "smallSearch"


/**
 * im展示是否显示最近开播
 * */
const val SHOW_MESSAGE = "imShowLast"   //ture显示  最近消息fasle显示最近开播

/**
 * 游客登陆按钮显示开关
 */
const val LOFIN_TOURIST_SWITCH = "touristlogin"

/**
 * 商城开关
 */
const val SHOP_SWITCH = "shopSwitch"

/**
 * 是否开启日志上传阿里云
 */
const val LOG_ALIYUN_FLAG = "log_aliyun_flag"
