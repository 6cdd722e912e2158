/*
 * Event keys held as string constants. Most values equal their constant's name; the ones that
 * differ are marked below, so code that compares against literal strings must use the value, not
 * the name.
 */
package com.example.basebean.bean.event;

public class EventConstants {

    public static final String RANDOEM_ENTER_LIVING_OPENAUTUMN = "RANDOEM_ENTER_LIVING_OPENAUTUMN";
    public static final String START_REFRESH_LIVE = "START_REFRESH_LIVE";
    public static final String UNLOCK_GOLDANCHOR = "UNLOCK_GOLDANCHOR";

    public static final String GAME_END = "GAME_END";
    public static final String GAME_RUNNING = "GAME_RUNNING";
    public static final String TASK_OPEN_BACK_GIFT = "TASK_OPEN_BACK_GIFT";
    public static final String TASK_OPEN_GIFT_DIALOG = "TASK_OPEN_GIFT_DIALOG";
    public static final String TASK_OPEN_BACKPACK_GIFT = "TASK_OPEN_BACKPACK_GIFT";
    public static final String TASK_OPEN_LUCK_GIFT = "TASK_OPEN_LUCK_GIFT";
    public static final String TASK_OPEN_TUENPLATE = "TASK_OPEN_TUENPLATE";
    public static final String TASK_OPEN_SANGUO_DIALOG = "TASK_OPEN_SANGUO_DIALOG";
    public static final String TASK_REFRESH_BACKPACK_MAGIC = "TASK_REFRESH_BACKPACK_MAGIC";//刷新背包中的魔术师
    public static final String OPEN_VIP = "OPEN_VIP";
    public static final String OPEN_RECHARGE = "OPEN_RECHARGE";
    public static final String OPEN_XUANXIU = "OPEN_XUANXIU";
    public static final String TASK_OPEN_LUXURIOUS_GIFT = "TASK_OPEN_LUXURIOUS_GIFT";
    public static final String TASK_OPEN_SENDMESSAGE_WIDGHT = "TASK_OPEN_SENDMESSAGE_WIDGHT";
    /**
     * Value carries a SHOW_ prefix that the constant's name lacks.
     */
    public static final String XUANXIUDOWNTIME = "SHOW_XUANXIUDOWNTIME";
    public static final String TASK_OPEN_HANADAGAIn = "TASK_OPEN_HANADAGAIn";
    public static final String SHOW_GETMAGICBOX = "SHOW_GETMAGICBOX";//魔术师弹框
    /**
     * Value is camel case, unlike the upper-case keys around it, and a case-sensitive compare with
     * an upper-case spelling would not match.
     */
    public static final String RECEIVE_XUANXIU = "receiveXuanXiu";
    public static final String BIND_SUCCESS_REFRESH_WEB = "BIND_SUCCESS_REFRESH_WEB";
    public static final String CLOSE_WEB = "CLOSE_WEB";
    public static final String OPEN_SERVICE = "OPEN_SERVICE";
    public static final String OPEN_PACKAGE = "OPEN_PACKAGE";
    /**
     * Value is TASK_HAS_UNGETAWARD, not the constant's name.
     */
    public static final String TASK_GOLDAUTUMN_UNGETAWARD = "TASK_HAS_UNGETAWARD";//金秋 任务还有未完成的
    public static final String CLOSE_GAME_DIALOG = "CLOSE_GAME_DIALOG";
    /**
     * Value is DailyDraw rather than the constant's name.
     */
    public static final String DAILY_DRAW = "DailyDraw";
    public static final String MAIL_SKIPSENDVIEW = "MAIL_SKIPSENDVIEW";//可以跳队发贴界面
    public static final String MAOTAI_SELECT_GIFT = "MAOTAI_SELECT_GIFT";//茅台 选中的礼物
    /**
     * A separate key from MAOTAI_SELECT_GIFT despite the same comment, so the two selections can
     * be told apart.
     */
    public static final String MAOTAI_SELECT_BAG_GIFT = "MAOTAI_SELECT_BAG_GIFT";//茅台 选中的礼物


}
