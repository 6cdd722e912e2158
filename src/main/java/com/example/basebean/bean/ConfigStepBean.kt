package com.example.basebean.bean

//配置步骤实体
class ConfigStepBean {
    //当前步骤
    var step:Int = 0
    //步骤速度
    var num:Int = 0
    //步骤时间
    var countdown:Int = 0
    //封面地址
    var cover:String = ""
}
