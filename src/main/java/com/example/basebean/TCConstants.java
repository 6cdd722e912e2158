/*
 * Collects shared int codes, string keys, tag names and Chinese user-facing messages as static
 * fields. Apart from isDefaultEnabled and the private PRIVATE_CODE_259, every member is a public
 * static final primitive or string with a constant initializer, so the compiler copies its value
 * into each class that reads it, and changing one means recompiling those classes. Several names
 * share a value, for example CODE_257, CODE_257_2 and CODE_257_3 are all 257, so they compare
 * equal with == and cannot be separate case labels in one switch.
 */
package com.example.basebean;

public class TCConstants {
    /**
     * Conditions on this constant are settled at compile time, and javac may drop code guarded by
     * its negation.
     */
    public static final boolean FLAG_ENABLED = true;
    /**
     * The first run skips 3 and 5, so there is no CODE_3 or CODE_5 to reference.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_4 = 4;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    /**
     * From 255 the codes climb by one with no entries for 259 or 295; 259 appears later as
     * CODE_259 and as the private PRIVATE_CODE_259.
     */
    public static final int CODE_255 = 255;
    public static final int CODE_256 = 256;
    public static final int CODE_257 = 257;
    public static final int CODE_258 = 258;
    public static final int CODE_260 = 260;
    public static final int CODE_261 = 261;
    public static final int CODE_262 = 262;
    public static final int CODE_263 = 263;
    public static final int CODE_264 = 264;
    public static final int CODE_265 = 265;
    public static final int CODE_266 = 266;
    public static final int CODE_267 = 267;
    public static final int CODE_268 = 268;
    public static final int CODE_269 = 269;
    public static final int CODE_270 = 270;
    public static final int CODE_271 = 271;
    public static final int CODE_272 = 272;
    public static final int CODE_273 = 273;
    public static final int CODE_274 = 274;
    public static final int CODE_275 = 275;
    public static final int CODE_276 = 276;
    public static final int CODE_277 = 277;
    public static final int CODE_278 = 278;
    public static final int CODE_279 = 279;
    public static final int CODE_280 = 280;
    public static final int CODE_281 = 281;
    public static final int CODE_282 = 282;
    public static final int CODE_283 = 283;
    public static final int CODE_284 = 284;
    public static final int CODE_285 = 285;
    public static final int CODE_286 = 286;
    public static final int CODE_287 = 287;
    public static final int CODE_288 = 288;
    public static final int CODE_289 = 289;
    public static final int CODE_290 = 290;
    public static final int CODE_291 = 291;
    public static final int CODE_292 = 292;
    public static final int CODE_293 = 293;
    public static final int CODE_294 = 294;
    public static final int CODE_296 = 296;
    public static final int CODE_297 = 297;
    public static final int CODE_298 = 298;
    public static final int CODE_299 = 299;
    public static final int CODE_300 = 300;
    public static final int CODE_301 = 301;
    public static final int CODE_302 = 302;
    public static final int CODE_303 = 303;
    public static final int CODE_304 = 304;
    public static final int CODE_305 = 305;
    public static final int CODE_306 = 306;
    public static final int CODE_307 = 307;
    public static final int CODE_308 = 308;
    public static final int CODE_309 = 309;
    public static final int CODE_310 = 310;
    public static final int CODE_311 = 311;
    public static final int CODE_312 = 312;
    public static final int CODE_313 = 313;
    public static final int CODE_314 = 314;
    public static final int CODE_315 = 315;
    public static final int CODE_20000 = 20000;
    public static final int CODE_500001 = 500001;

    public static final int CODE_60004 = 60004;
    public static final int CODE_60005 = 60005;

    /**
     * The 51xx and 53xx codes are not in numeric order (5107 before 5106, 5313 before 5309);
     * declaration order has no effect on values.
     */
    public static final int CODE_5100 = 5100;
    public static final int CODE_5101 = 5101;
    public static final int CODE_5103 = 5103;
    public static final int CODE_5107 = 5107;
    public static final int CODE_5109 = 5109;
    public static final int CODE_5106 = 5106;
    public static final int CODE_5108 = 5108;
    public static final int CODE_5111 = 5111;
    public static final int CODE_5300 = 5300;
    public static final int CODE_5301 = 5301;
    public static final int CODE_5303 = 5303;
    public static final int CODE_5306 = 5306;
    public static final int CODE_5311 = 5311;
    public static final int CODE_5313 = 5313;
    public static final int CODE_5309 = 5309;
    public static final int CODE_5312 = 5312;
    public static final int CODE_5401 = 5401;
    public static final int CODE_5402 = 5402;

    public static final int CODE_10001 = 10001;
    public static final int CODE_10002 = 10002;
    public static final int CODE_10003 = 10003;
    public static final int CODE_10004 = 10004;
    public static final int CODE_10005 = 10005;
    public static final int CODE_10006 = 10006;
    public static final int CODE_10007 = 10007;
    /**
     * This value has six digits (100012), so it does not fall inside the 10001 to 10007 range
     * above it.
     */
    public static final int CODE_100012 = 100012;

    /**
     * Every key text from here on is distinct, including by case; "isShow" and "IS_SHOW_BACKPACK"
     * differ, as do "qiyu" and "qiyuhttp".
     */
    public static final String ACTIVITY_RESULT_KEY = "activity_result";

    /**
     * "lwl" is a prefix of "lwlyebz", so matching these tags by prefix rather than by whole-string
     * equality would confuse the two.
     */
    public static final String TAG_GRZX = "grzx";
    public static final String TAG_SC = "sc";
    public static final String TAG_LWL = "lwl";
    public static final String TAG_GZSJ = "gzsj";
    public static final String TAG_SH = "sh";
    public static final String TAG_RYTX = "rytx";
    public static final String TAG_LWLYEBZ = "lwlyebz";
    public static final String TAG_ZWW = "zww";
    public static final String TAG_XB = "xb";
    public static final String TAG_SG = "sg";
    public static final String TAG_FSHB = "fshb";

    /**
     * Key texts mix cases: FROM_FRAGMENT_NAME_KEY is "From_FRAGMENT_NAME" and GIFT_MEMBERS_KEY is
     * "gift_members", so keys must be copied exactly rather than rebuilt from the constant names.
     */
    public static final String MSG_BANNER_KEY = "msgBanner";
    public static final String USER_AVATAR_KEY = "USER_AVATAR";
    public static final String NICK_NAME_KEY = "NICK_NAME";
    public static final String FROM_FRAGMENT_NAME_KEY = "From_FRAGMENT_NAME";
    public static final String IS_LIVER_KEY = "IS_LIVER";
    public static final String IS_SHOW_BACKPACK_KEY = "IS_SHOW_BACKPACK";
    public static final String ORDER_NUM_KEY = "order_num";
    public static final String GIFT_MEMBERS_KEY = "gift_members";
    public static final String ROOM_TYPE_KEY = "ROOM_TYPE";
    public static final String BACK_GIFT_ID_KEY = "BACK_GIFTID";
    public static final String GIFT_GIFT_ID_KEY = "GIFT_GIFT_ID";
    public static final String GIFT_INIT_TAB_KEY = "GIFT_INIT_TAB";
    public static final String GIFT_RECEIVE_ID_KEY = "GIFT_RECEIVE_ID";
    public static final String FRAGMENT_DATA_KEY = "fragmentData";
    public static final String FRAGMENT_TYPE_KEY = "fragmentType";
    public static final String LIVER_ID_KEY = "LIVER_ID";
    public static final String FIRST_CHARGE_URL_KEY = "FIRST_CHARGE_URL";

    public static final String AUID_KEY = "auid";
    public static final String LOGIN_DATA_KEY = "loginData";
    public static final String QIYU_KEY = "qiyu";
    public static final String CHAT_ROOM_MSG_KEY = "chatRoomMsg";

    public static final String ENTEN_MODEL_KEY = "entenModel";
    public static final String ROOM_LIST_KEY = "roomList";

    public static final String CHAT_AV_ROOM_ID_KEY = "chatAvRoomId";


    /**
     * The only mutable public field here; unlike the final members it is read at run time, so an
     * assignment anywhere reaches every reader without recompiling.
     */
    public static boolean isDefaultEnabled = true;

    public static final String CAMERA_KEY = "camera";
    public static final String UPAPK_KEY = "upapk";

    /**
     * The 900xx codes are also declared out of numeric order (90017 after 90004, 90006 after
     * 90011); only the values matter.
     */
    public static final int CODE_90003 = 90003;
    public static final int CODE_90004 = 90004;
    public static final int CODE_90017 = 90017;
    public static final int CODE_90005 = 90005;
    public static final int CODE_90007 = 90007;
    public static final int CODE_90008 = 90008;
    public static final int CODE_90009 = 90009;
    public static final int CODE_90010 = 90010;
    public static final int CODE_90011 = 90011;
    public static final int CODE_90006 = 90006;
    public static final int CODE_90018 = 90018;
    public static final int CODE_90019 = 90019;
    public static final int CODE_10010 = 10010;
    public static final int CODE_6013 = 6013;
    public static final int CODE_10015 = 10015;
    public static final int CODE_1002 = 1002;

    /**
     * User ids are strings, so "1000" and "01000" are different to equals even though they name
     * the same number.
     */
    public static final String USER_ID_1000 = "1000";
    public static final String USER_ID_1001 = "1001";

    /**
     * CODE_256_2 repeats the value of CODE_256, so a switch using both as case labels would not
     * compile.
     */
    public static final int CODE_1265 = 1265;
    public static final int CODE_256_2 = 256;

    /**
     * States are the digit strings "0" to "3" rather than ints, so they compare as text and "1"
     * differs from "01".
     */
    public static final String STATE_0 = "0";
    public static final String STATE_1 = "1";
    public static final String STATE_2 = "2";
    public static final String STATE_3 = "3";
    public static final String QIYU_HTTP_KEY = "qiyuhttp";
    public static final String SYSTEM_MSG_KEY = "systemMsg";
    public static final String USER_INFO_KEY = "userinfo";
    public static final String CHAT_LIST_KEY = "chatlist";
    public static final String GIFT_SHOW_MEMBERS_KEY = "giftShowMembers";
    public static final String SHOW_DIALOG_KEY = "showDialog";
    public static final String SELECT_BACKPACK_KEY = "selectBackpack";
    public static final String MULTI_CLICK_KEY = "MULTI_CLICK";
    public static final String GIFT_DATA_KEY = "GIFT_DATA";
    public static final String IS_SHOW_KEY = "isShow";


    /**
     * This run repeats 257 to 283 under a _2 suffix with 272 to 274 left out, and adds CODE_259,
     * the only value in it that the first run lacks.
     */
    public static final int CODE_257_2 = 257;
    public static final int CODE_257_3 = 257;
    public static final int CODE_258_2 = 258;
    public static final int CODE_259 = 259;
    public static final int CODE_260_2 = 260;
    public static final int CODE_261_2 = 261;
    public static final int CODE_262_2 = 262;
    public static final int CODE_263_2 = 263;
    public static final int CODE_264_2 = 264;
    public static final int CODE_265_2 = 265;
    public static final int CODE_266_2 = 266;
    public static final int CODE_267_2 = 267;
    public static final int CODE_268_2 = 268;
    public static final int CODE_269_2 = 269;
    public static final int CODE_270_2 = 270;
    public static final int CODE_271_2 = 271;
    public static final int CODE_275_2 = 275;
    public static final int CODE_276_2 = 276;
    public static final int CODE_277_2 = 277;
    public static final int CODE_278_2 = 278;
    public static final int CODE_279_2 = 279;
    public static final int CODE_280_2 = 280;
    public static final int CODE_281_2 = 281;
    public static final int CODE_282_2 = 282;
    public static final int CODE_283_2 = 283;
    public static final String FILE_WORD_MASK_NAME = "file_word_mask";
    public static final String WORD_MASK_KEY = "word_mask";

    public static final String EXIT_APP_URL = "worldlive://adventure/exitApp";

    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    /**
     * 2 + 1 is a constant expression folded to 3, so VALUE_THREE stays a compile-time constant
     * that can serve as a case label.
     */
    public static final int VALUE_THREE = VALUE_TWO + VALUE_ONE;

    public static final String MSG_LIVE_ENDED_JOIN_FAILED = "直播已结束，加入失败";
    /**
     * This and MSG_STREAM_PLAY_FAILED end in "Error:" with nothing after it, so the text reads
     * complete only once an error value is appended.
     */
    public static final String MSG_JOIN_ROOM_FAILED = "加入房间失败，Error:";
    public static final String MSG_LIVE_ENDED = "直播已结束";
    public static final String MSG_NOT_TENCENT_CLOUD_URL = "非腾讯云链接，若要放开限制请联系腾讯云商务团队";
    public static final String MSG_STREAM_PLAY_FAILED = "视频流播放失败，Error:";
    public static final String MSG_CONFIRM_EXIT_LIVE = "当前正在直播，是否退出直播？";
    /**
     * MSG_LEFT through MSG_SHARED_HOST are verb phrases without a subject, for example "entered
     * the live room", so they read as sentences only with a name in front.
     */
    public static final String MSG_LEFT = "离开了";
    public static final String MSG_LIT_ROOM = "点亮了直播间";
    public static final String MSG_ENTERED_ROOM = "进入了直播间";
    public static final String MSG_FOLLOWED_HOST = "关注了主播";
    public static final String MSG_SHARED_HOST = "分享了主播，助力主播攒人气";
    /**
     * The four labels mean room, bullet comments, world and portal, each two or three Chinese
     * characters.
     */
    public static final String LABEL_ROOM = "房间";
    public static final String LABEL_DANMAKU = "弹幕";
    public static final String LABEL_WORLD = "世界";
    public static final String LABEL_PORTAL = "传送门";
    /**
     * Private, so code outside this class must use CODE_259 for the same value 259.
     */
    private static final int PRIVATE_CODE_259 = 259;
}
