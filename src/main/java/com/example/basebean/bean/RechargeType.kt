package com.example.basebean.bean

/**
 * 充值来源
 */
enum class RechargeType(type: String) {

    /**
     * Empty code for an unknown source; the constructor parameter is not a property, so init
     * copies it into the mutable type.
     */
    Unkwon(""),

    MainPageIcon("sc"),  //首页充值

    Gift("lwl"),  // 礼物

    GiftCoinLack("lwlyebz"),  //礼物代币余额不足

    Game("yx"),  //游戏

    MePage("grzx"),   //个人中心

    NobleUpgrade("gzsj"),   //贵族升级

    Page("ym"),  //页面

    AnchorProtect("sh"),  //主播守护

    BeautyAccount("lh"),  //靓号

    LackCoin("yebz"),  //余额不足

    SANGUO("sg");  // 三国游戏


    var type: String

    init {
        this.type=type

    }
}
