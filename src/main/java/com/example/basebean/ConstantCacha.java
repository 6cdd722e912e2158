/*
 * Holds process-wide app state as public static fields that any code can read and overwrite, along
 * with a few string constants and preset Chinese text lists. The static block fills the lists
 * once, when the class is first initialized. The lists stay mutable, so any caller can add to or
 * clear them later and the change is seen everywhere.
 */
package com.example.basebean;

import java.util.ArrayList;

public class ConstantCacha {

    /**
     * These list fields are initialized before the static block runs, because static initializers
     * execute in source order; the block depends on them being non-null.
     */
    public static ArrayList<String> blockedKeywords = new ArrayList<>();
    public static ArrayList<String> guildInviteTexts = new ArrayList<>();
    public static ArrayList<String> guildSlogans = new ArrayList<>();
    public static ArrayList<String> chatIntroTexts = new ArrayList<>();
    public static ArrayList<String> secretChatTexts = new ArrayList<>();
    public static ArrayList<String> muteDurationTexts=new ArrayList<>();

    public static final String CODE_235 = "235";
    public static String categoryId = "14";
    public static boolean isGuildEnabled = false; //热门锁定开关 hotTopLock：未充值用户只能看热门页，点前两位弹首充
    public static boolean isBlockEnabled = false; //已充值 (activity/isRecharge)
    // 接口版本号，随请求头 apiv 发送，与最新的 /v5/qiyu550 接口一致
    public static final String API_VERSION = "550";
    public static boolean isReportEnabled = false;
    public static final String CODE_126 = "126";
    public static final String CODE_131 = "131";

    public static int statusCode = 0;
    public static int pageMode = 1;
    public static int listMode = 1;

    public static boolean isShowGuide = false;
    public static boolean isShowBanner = false;
    public static boolean isShowTip = false;
    public static boolean isShowPopup = false;
    public static boolean isShowRedDot = false;
    public static int retryCount = 0;
    public static int lastIndex = -1;
    public static boolean isLoggedIn = false;
    public static int sortType = 1;
    public static boolean isFirstLaunch = false;
    public static int maxSlots = 3;
    public static String currentRoomTag = "";
    public static boolean isAutoPlay = false;
    public static boolean isDebug = false;
    public static String lastMessage = "";
    public static String currentRoomId = "";
    public static String lastStatus = "0";
    public static String pendingStatus = "0";
    /**
     * Copies the value of CODE_126 once; reassigning gameCode later leaves CODE_126 alone, and
     * CODE_126 is inlined into readers as a compile-time constant.
     */
    public static String gameCode = CODE_126;
    public static String codeC131 = CODE_131;
    public static String fallbackUrl = "";
    /**
     * Starts at -1, which is never a valid list index, so it cannot be mistaken for a real
     * position until it is set.
     */
    public static int selectedIndex = -1;
    public static boolean isRecordingOn = false;
    public static boolean isPrivate = false;
    public static int connectionState = 0;
    public static boolean isWaiting = false;
    public static boolean isPrivate2 = false;
    public static int defaultCount = 10;
    public static boolean notifyAfterSend = false; //发言回调在发送成功后才触发
    public static int enterShowLevel = 0;
    public static int maoTaiSent = 0; //引导送出茅台
    public static int maoTaiSuccessShown = 0; //送茅台成功弹框已弹 //进场消息进主聊天区的最低等级
    public static int lastPosition = -1;
    public static boolean hasCachedState = false;
    public static int cachedPage = 1;
    public static int cachedCount = 0;

    static {
        // Entry order fixes each text's index, so inserting or reordering entries shifts the index
        // of every later entry.
        blockedKeywords.add("不喜欢这个直播");
        blockedKeywords.add("色情违规直播");
        blockedKeywords.add("政治敏感直播");
        blockedKeywords.add("直播诈骗垃圾信息");

        // Durations run from permanent at index 0 down to 10 minutes at index 5.
        muteDurationTexts.add("永久禁言");
        muteDurationTexts.add("24小时禁言");
        muteDurationTexts.add("120分钟禁言");
        muteDurationTexts.add("60分钟禁言");
        muteDurationTexts.add("30分钟禁言");
        muteDurationTexts.add("10分钟禁言");

        // 公会相关
        guildInviteTexts.add("想要成就属于自己的辉煌吗？加入公会一起领奖励");
        guildInviteTexts.add("玩好奇遇公会，过上富裕生活");
        guildInviteTexts.add("公会加得早，收入超上班");
        guildSlogans.add("一起来搬砖吧！");
        guildSlogans.add("你还在对明天感到迷茫吗？加入公会共同走向康庄大道");
        guildSlogans.add("你还在为每个月的贷款而烦恼吗？加入公会轻松赚钱");

        chatIntroTexts.add("御姐萌妹在线互动，期待与你“奇”妙相“遇”");
        chatIntroTexts.add("这里有一个风花雪月的故事等你");
        chatIntroTexts.add("谈天说地，邂逅美女，尽在奇遇");
        secretChatTexts.add("想要知道小姐姐的私人小秘密吗？来到奇遇，与你详谈");
        secretChatTexts.add("我有故事你有酒吗？来到奇遇，听听你从来不知道的那些事~");
        secretChatTexts.add("一碟花生，一壶小酒。天青色在等雨而我在等你");
    }

    // 首页/主页状态 (area B)
    public static boolean isMaotaiTune = false;
    /**
     * Like isMaotaiTune above, these fields come after the static block in source order, which is
     * harmless because the block reads none of them.
     */
    public static int maotaiBuy = 0;
    public static int socketType = 0;
    public static int configDuration = 0;
    public static int configDurationState = -1;
    public static boolean paymentLoaded = false;
    public static int paymentNumber = 1;
}
