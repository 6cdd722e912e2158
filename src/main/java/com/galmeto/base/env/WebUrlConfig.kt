/*
 * Builds the app's web page addresses by adding fixed paths to base hosts from EnvironmentConfig,
 * and exposes them all through one singleton. Most entries are lazy delegates, so each join runs
 * on first read and the result is kept for the life of the process. A host must therefore hold its
 * final value before a page built on it is first read. One entry is built eagerly when the object
 * initializes, two are plain mutable strings, and the invite link is read from UserInfoManager on
 * every access.
 */
package com.galmeto.base.env

import com.galmeto.base.helper.UserInfoManager

/**
 * Web業務地址統一配置。
 */
object WebUrlConfig {
    /**
     * For a HOST_WEB_URL of H, the first read yields H + "/mall/index". Later reads return that
     * same cached string even if the host has changed since.
     */
    val WEB_MALL: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/mall/index" }
    val LIVE_RULES: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/liveRules" }
    /**
     * Unlike its neighbours this one is not lazy. It is joined when WebUrlConfig is first
     * initialized, so it captures HOST_WEB_URL as it stands at that moment.
     */
    val LIVE_COVER_RULE: String = EnvironmentConfig.HOST_WEB_URL + "/normal"
    val PAY_PAL: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/wxpay" }
    val YIYUAN_PAY: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/small/letterRecharge" }
    val ROOM_PAY: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/roompay" }
    val buyFanGroupVip: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/pay" }
    val rcRules: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/rcRules" }
    /**
     * Built on G_URL rather than HOST_WEB_URL, and its path names an html file directly instead of
     * a route.
     */
    val FLOWER_DRAW: String by lazy { EnvironmentConfig.G_URL + "/qyTurnTable/index.html" }
    /**
     * This and sanGuo below are mutable and start as empty strings. They are not derived from any
     * host, so their value is whatever was last assigned to them.
     */
    var XUANXIU: String = ""
    var sanGuo: String = ""
    val SIGN_IN: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/znq/signIn" }
    val AUTUMN_CARD: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/autumnCard2021" }
    val STAR_CARD: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/znq/anniversaryCard2021" }
    val BOOM_LIST: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/boomList" }
    val logout: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/logout" }
    val DEVOTE_LIST: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/devoteList" }
    val FANS_LIST: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/fansList" }
    val BEAUTI_FULLIST: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/beautifulList" }
    val SAFENESS_LIST: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/safenessList" }
    val VIP_MEMBER: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/small/memberpage" }
    val NOBLE_MEMBER: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/small/vippage" }
    val LUCKY_TOAST: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/newuser/luckyToast" }
    val CASH_OUT: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/changeCoin" }
    val TreasureOfProps: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/propsLibrary" }
    val PONITPAY: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/pointPay" }
    /**
     * Built on HOST_URL rather than HOST_WEB_URL; shareURL below is the only other entry on that
     * host.
     */
    val CHARGE_MEMBER: String by lazy { EnvironmentConfig.HOST_URL + "/qymember" }
    val PK_RULE: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/small/pkcode" }
    /**
     * Ends with a slash so a caller can append its own segment; for a host H it reads H +
     * "/share/".
     */
    val shareURL: String by lazy { EnvironmentConfig.HOST_URL + "/share/" }
    val shareMaoTai: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/wxshare" }
    val RANK_GUILD: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/ghList" }
    /**
     * Read afresh on each access, so it follows the signed-in account's inviteUrl; null while no
     * user info is loaded.
     */
    val newUserShare: String? get() = UserInfoManager.userInfo?.inviteUrl
    val inviteButlersIndex: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/inviteButlersIndex" }
    val presentExplain: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/presentExplain" }
    val GET_COIN: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/mjt/gz" }
    val GuildSilentTalk: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/gh/forbiddenTalk" }
    val GuildLevel: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/presentStep" }
    val jybuy: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/jybuy" }
    val jyintroduce: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/introduce" }
    val txzz: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/txzz" }
    val fanGroupRule: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/fanGroupRule" }
    val FLOWER_RULE: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/flowerExp" }
    val FLOWER_INVITE: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/inviteDetails" }
    val FLOWER_GIFT: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/flowerGift" }
    val FLOWER_LIST: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/flowerList" }
    /**
     * This entry and lanprotocolscHk share one path. Only the Hk form adds lang=tc, while this
     * form carries no query at all.
     */
    val lanprotocolscCh: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/lanprotocolsc" }
    val lanprotocolscHk: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/lanprotocolsc?lang=tc" }
    /**
     * Unlike the protocol pair above, both privacy entries state their language explicitly, sc
     * here and tc below, on the same path.
     */
    val privacyscCh: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/privacysc?lang=sc" }
    val privacyscHk: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/privacysc?lang=tc" }
    val Introduced: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/updateList" }
    val MailDesc: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/emailDesc" }
    val GoldCharge: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/rechargeUnlock" }
    val RANKINGLIST: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/rankingList" }
    /**
     * First of three entries on HOST_NEW_WEB_URL, with MAOTAI_EXPLAIN and YUANBAOSTORE. Its
     * trailing slash leaves room for a caller to append a segment.
     */
    val MAOTAI_AWARD: String by lazy { EnvironmentConfig.HOST_NEW_WEB_URL + "/moutaiActive/" }
    val MAOTAI_EXPLAIN: String by lazy { EnvironmentConfig.HOST_NEW_WEB_URL + "/moutaiActiveExplain" }
    val MAOTAI_PRODUCE: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/moutaiIntroduce" }
    val MAGIC_BOX: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/magicBox" }
    val userdiamond: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/gh/userdiamond" }
    val YUANBAOSTORE: String by lazy { EnvironmentConfig.HOST_NEW_WEB_URL + "/yuanbaoStore" }
    val czCard: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/cardExchange" }
    val PERSONAL_INFORMATION_COLLECT: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/personDataList" }
    /**
     * This entry and PRIVACY_POLICY_SIMPLE open the same /personAgreement page and differ only in
     * the value of the type query parameter.
     */
    val THIREPATY_INFORMATION_SHARE: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/personAgreement?type=5" }
    val PRIVACY_POLICY_SIMPLE: String by lazy { EnvironmentConfig.HOST_WEB_URL + "/personAgreement?type=4" }
}
