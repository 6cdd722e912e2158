package com.galmeto.base.constants

/**
 * 埋点常量
 */
object BuryTypeConstant {

    /**
     * 0登录页-注册-
     */
    /**
     * 二维码 注册
     */
    const val CODE_REGISTER = 5

    /**
     * 游客注册
     */
    const val TOURIST_REGISTER = 6

    /**
     * 注册登录 协议 同意
     */
    const val LOGIN_PRO_AGREE = 8

    /**
     * 注册登录 拒绝
     */
    const val LOGIN_PRO_CANCEL = 9

    /**
     * 微信注册
     */
    const val WEIXIN_REGISTER = 2

    /**
     * qq注册
     */
    const val QQ_REGISTER = 3

    /**
     * 手机 注册
     */
    const val SHANYAN_REGISTER = 4

    /**
     * 1登录页-登录-
     */
    /**
     * 微信登录
     */
    const val LOGIN_WX_LOGIN = 12

    /**
     * qq登录
     */
    const val LOGIN_QQ_LOGIN = 13

    /**
     * 手机登录（闪验登录）
     */
    const val LOGIN_SY_LOGIN = 14

    /**
     * 验证码登录
     */
    const val LOGIN_CODE_LOGIN = 15

    /**
     * 游客登录
     */
    const val LOGIN_TOURIST_LOGIN = 16

    /**
     * 2 首页图片 推荐直播间
     */
    const val HOME_RECOM_LIVEROOM = 17

    /**
     * 3 首页图片 每病例
     */
    const val HOME_DAILY_GIFT = 18

    /**
     * 4 房间图片 每病例
     */
    const val LIVE_DAILY_GIFT = 19

    /**
     * 5注册成功--后面2个是 上一个页面传过来
     */

    /**
     * 微信 注册
     */
    const val WEIXIN_SUCC = 54

    /**
     * qq注册
     */
    const val QQ_SUCC = 55

    /**
     * 手机 注册
     */
    const val SHANYAN_SUCC = 56

    /**
     * 二维码 注册
     */
    const val CODE_SUCC = 57

    /**
     * 游客 注册
     */
    const val TOURIST_SUCC = 58

    /**
     * 首充
     */
    const val FIRST_CLICK = 88

    /**
     * 首充支付
     */
    const val FIRST_CHARGE = 89

    /**
     * 逼心
     */
    const val BIXIN_CLICK = 90

    /**
     * 逼心 支付
     */
    const val BIXIN_CHARGE = 91

    /**
     * 钻石不足 首充
     */
    const val ROOM_LUCK_FOC_LESS = 92

    /**
     * 钻石不足 首充支付
     */
    const val ROOM_LUCK_FOC_LESS_CHARGE = 93

    /**
     * 12 礼物助手 快速发送 双击快捷送红色心形礼物（房间页，直播中心/直播间小图标）
     */
    const val SEND_DOUBLE_CLICK = 94

    /**
     * 187聊天页-购买星卡-点他
     */
    const val CHAT_BUY_STARCARD = 111

    /**
     * 195 充钻相关 充值成功
     */
    const val RECHARGE_SUCC = 99

    /**
     * 登录页-协议同意
     */
    const val LOGIN_ACCOUNT = 60

    /**
     * 登录成功
     */
    const val LOGIN_ACCOUNT_SUCC = 61

    /**
     * 厅横幅涟漪
     */
    const val BANNER_LIANG_CLICK = 62

    /**
     * 厅横幅涟漪支付
     */
    const val BANNER_LIANG_CHARGE = 63

    /**
     * 200 聊天页拉起支付-点他
     */
    const val GIFT_CHARGE_LESS = 64

    /**
     * 支付成功
     */
    const val GIFT_CHARFE_SUCC = 65

    /**
     * 200聊天页拉起支付-土味情话
     */
    const val LUNBO_GUIZ = 66

    /**
     * 200轮播
     */
    const val LUNBO_CHARGE = 67

    /**
     * The values are grouped by page, not by number, and several numbers are unused, so check for
     * duplicates before adding a value.
     */
    const val VIDEO_GIFT_LEFF = 68

    const val VIDEO_GIFT_SUCC = 69

    /**
     * 任务开玩
     */
    const val TASK_COMPLETE = 70

    /**
     * 任务充值成功
     */
    const val TASK_CHARGE_SUCC = 71

    /**
     * 开始任务
     */
    const val TASK_NORMAL = 72

    /**
     * 任务支付成功
     */
    const val TASK_NORMAL_SUCC = 73

    /**
     * 用户信息
     */
    const val USETINFO_CLICK = 74

    /**
     * 用户信息充值
     */
    const val USERINFO_CHARGE = 75

    /**
     * 房间运势
     */
    const val ROOM_LUCK_CLICK = 76

    /**
     * 房间运势支付
     */
    const val ROOM_LUCK_CHARGE = 77

    /**
     * 充钻相关 运势充钻 点充值
     */
    const val ROOM_LUCK_LESS_CLICK = 78

    /**
     * 运势自己充值
     */
    const val ROOM_LUCK_LESS_CHARGE = 79

    /**
     * 首充点充弹窗 关闭
     */
    const val ROOM_LUCK_FOC_CLICK = 80

    /**
     * 首充弹窗支付点充
     */
    const val ROOM_LUCK_FOC_CHARGE = 81

    /**
     * 昵称点充
     */
    const val NICKNAME_CLICK = 82

    /**
     * 昵称充值
     */
    const val NICKNAME_CHARGE = 83

    /**
     * 选秀弹窗点充
     */
    const val XUANXIU_LESS = 84

    /**
     * 选秀支付点充
     */
    const val XUANXIU_CHARGE = 85

    /**
     * 选秀礼物弹窗点充
     */
    const val XUANXIU_GIFT_LESS = 86

    /**
     * 选秀礼物支付点充
     */
    const val XUANXIU_GIFT_CHARGE = 87

    /**
     * 202动态--
     */
    /**
     * 动态点击礼物
     */
    const val DYNAMIC_HOT_GIFT = 46

    /**
     * 动态点击礼物 之后 支付成功
     */
    const val DYNAMIC_SHORT_VIDRO_GIFT = 47

    /**
     * 账号注册后，前三关任务，要赠送完成，弹窗走新手相关逻辑 新手礼物完成支付
     */
    const val DYNAMIC_NEW_GIFT = 48

    /**
     * 我的会员点确认支付
     */
    const val MINE_NOBLE = 49

    /**
     * 我的会员支付成功
     */
    const val MINE_NOBLE_PAY_MEMBER = 50

    /**
     * 我的会员开通点充
     */
    const val MINE_NOBLE_PAY_NOBLE = 51

    /**
     * 我的会员开通支付
     */
    const val MINE_BALANCE = 52

    /**
     * 我的金币点开通
     */
    const val MINE_BALANCE_PAY = 53

    /**
     * 四国2
     */
    /**
     * 赠送“筹码购买”金额
     */
    const val CLICKSANGUO_INROOM = 164

    /**
     * 赠送”通用礼物“
     */
    const val CLICKSANGUO_INGIFT = 165

    /**
     * 直播间-直播间房间页-升级礼物
     */
    const val LIVE_ROOM = 23

    /**
     * 直播间-直播间房间页-关注主播
     */
    const val LIVE_FOLLOW_LIVER = 24

    /**
     * 直播间-直播间房间页-粉丝团礼物ICON
     */
    const val LIVE_FANSGROUP = 25

    /**
     * 直播间-直房间页-粉丝团礼物ICON-加入粉丝团按钮-开通粉丝团按钮 加入成功
     * 判断粉丝灯牌礼物还是普通礼物说的是
     */
    const val LIVE_FANSGROUP_JOIN_SUCCESS = 26

    /**
     * 直播间-房间页-每日任务礼物/转盘
     */
    const val LIVE_TURNTABLE = 27

    /**
     * 直播间-房间页-面板-涂鸦礼物
     */
    const val LIVE_DRAFT = 28

    /**
     * 直播间-房间页-道具-基金礼物
     */
    const val LIVE_GROWTH_FUND = 29

    /**
     * 成长基金支付成功
     */
    const val LIVE_GROWTH_FUND_PAY_SUCCESS = 30

    /**
     * 房间页-道具-礼物列表
     */
    const val LIVE_GIFT = 31

    /**
     * 房间页-道具-礼物列表-送出
     */
    const val LIVE_GIFT_SEND_GIFT = 32

    /**
     * 房间页-道具-基金-购买
     */
    const val LIVE_GIFT_GROWTH_FUND = 33

    /**
     * 房间页-道具-基金-支付
     */
    const val LIVE_GIFT_GROWTH_FUND_PAY_SUCCESS = 34

    /**
     * 房主页 会员弹窗开通会员
     */
    const val LIVE_GIFT_MEMBER_OPEN = 35

    /**
     * 房主页 开通会员支付
     */
    const val LIVE_GIFT_MEMBER_PAY_SUCCESS = 36

    /**
     * 房间页-道具-普通面板-无背景礼物点击(未开通会员)
     */
    const val LIVE_GIFT_OPEN_MEMBER = 37

    /**
     * 房主页 开通会员支付
     */
    const val LIVE_GIT_OPEN_MEMBER_PAYSUCCESS = 38

    /**
     * 房间页-道具-普通面板-无背景礼物点击（已开通会员）
     */
    const val LIVE_GIFT_DRAFT = 39

    /**
     * 直播页礼物充值弹窗-去充值
     */
    const val LIVE_GIFT_COIN = 40

    /**
     * 直播间支付成功
     */
    const val LIVE_GIFT_COIN_PAY_SUCCESS = 41

    /**
     * 直播间送红包
     */
    const val LIVE_MORE_REDPACKET = 42

    /**
     *直播间申请上麦
     */
    const val LIVE_UP_MIC = 43

    /**
     * 首页-更多-动态
     */
    const val MAIN_DYNAMIC = 44

    /**
     * Each value identifies one tracked event, so reusing a number would merge two events into the
     * same statistic.
     */
    const val AUTO_SUCC = 59

    //随机压注
    const val FreeofCharge = 174

    /**
     * The values 173 to 176 are declared out of order, 174 and 175 between them, so their order in
     * the file tells nothing about their numeric order.
     */
    const val Maotai_Guide_Pop_Window = 173

    //关闭茅台引导框
    const val Close_Maotai_Guidance_Pop_Window = 175

    //出现次数埋点
    const val Number_Cheers_Delivered = 176

    /**
     * 弹幕加锁 100
     */
    /**
     * 茅台礼物
     */
    const val DANMU_MAOTAI = 102

    /**
     * 开启魔盒
     */
    const val DANMU_OPEN_OPEN_MAGIC_BOX = 103

    /**
     * 获得魔盒
     */
    const val DANMU_GET_MAGIC_BOX = 104

    /**
     * 发送魔盒礼物
     */
    const val DANMU_SEND_MAGIC_GIFT = 105
}
