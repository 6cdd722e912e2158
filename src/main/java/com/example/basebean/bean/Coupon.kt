package com.example.basebean.bean

//付费-优惠券-实体数据类
data class Coupon(
    val begin_time: String,//优惠券开始时间
    val can_choose: Int,//是否可以选择使用【1-可以 0-不可以】
    val coupon_amount: String,//减免金额,币
    val end_time: String,//优惠券截归时间
    val id: String,//id
    var select:Boolean,//是否被勾选，自定义字段
    val order_amount: String,//最低消费,币
    val status_show: Int,//	状态值【1-可领取 2-可使用 3-已使用 0-已过期】
    val type:String//类型【1-新人优惠券 2-促销优惠券】
)
