/*
 * Groups string constants by feature in static nested classes. Most values are paths formed by
 * prefixing a group's root segment, so "/login" + "/login" gives "/login/login". Some values are
 * plain keys such as "conv_type" with no slash. Each value is a constant expression built only
 * from final strings, so the compiler inlines it wherever it is read, and a changed value takes
 * effect only where the reading code is recompiled. Nothing is computed at run time and no state
 * is shared.
 */
package com.galmeto.base.constants;

/**
 * Has no members besides the nested groups, so values are reached through a group, as in
 * RouterConstant.Login.LOGIN.
 */
public class RouterConstant {

    /**
     * Entries mix all-caps names like SPLASH with class-like names like NearbyActivity, and a
     * value's tail need not match its field, e.g. FU_LI_ACTIVE holds "/main/ActiveActivity".
     */
    public static class Main {
        /**
         * Private in each group, so every group can reuse the name rootPath for its own prefix;
         * being a constant keeps the values built from it constant too.
         */
        private static final String rootPath = "/main";

        public static final String MAIN = rootPath + "/main";

        public static final String SPLASH = rootPath + "/SplashActivity";

        public static final String FU_LI_ACTIVE = rootPath + "/ActiveActivity";

        public static final String RANK_LIST = rootPath + "/RankListActivity";

        public static final String NearbyActivity = rootPath + "/NearbyActivity";

        /**
         * The tail differs from the field name: the value is "/main/jsonParse".
         */
        public static final String JsonParser = rootPath + "/jsonParse";


        public static final String TabAnchorListActivity = rootPath + "/TabAnchorListActivity";


        public static final String Test = rootPath + "/Test";

    }

    /**
     * The prefix is "/Youth" with a capital Y; matching on these strings is exact, so "/youth/..."
     * would be a different value.
     */
    public static class Youth {
        private static final String rootPath = "/Youth";
        public static final String YouthStartActivity = rootPath + "/YouthStartActivity";
        public static final String CloseYouthActivity = rootPath + "/CloseYouthActivity";
        public static final String YouthModeActivity = rootPath + "/YouthModeActivity";
        public static final String YouthForgetPsdActivity = rootPath + "/YouthForgetPsdActivity";
        public static final String YouthSetPasswordOneActivity = rootPath + "/YouthSetPasswordOneActivity";
        public static final String YouthSetpasswordAgainActivity = rootPath + "/YouthSetpasswordAgainActivity";

    }

    /**
     * LOGIN_BY_PHONE ends in lowercase "loginbyphone" while LOGIN_BY_CODE keeps "LOGIN_BY_CODE",
     * so values can't be inferred from field names.
     */
    public static class Login {
        private static final String rootPath = "/login";
        public static final String LOGIN = rootPath + "/login";
        public static final String LOGIN_BY_PHONE = rootPath + "/loginbyphone";
        public static final String LOGIN_BY_CODE = rootPath + "/LOGIN_BY_CODE";
        public static final String USER_PRIVATE = rootPath + "/USER_PRIVATE";
        public static final String USER_AGREEMENT = rootPath + "/UserAgreement";
    }

    /**
     * Every value here is "/Moment/" followed by a class-like name equal to its field name.
     */
    public static class Moment {
        private static final String rootPath = "/Moment";
        public static final String MomentSingleActivity = rootPath + "/MomentSingleActivity";
        public static final String MomentVideoSingleActivity = rootPath + "/MomentVideoSingleActivity";
        public static final String PublishUpdataActivity = rootPath + "/PublishUpdataActivity";
        public static final String TopicActivity = rootPath + "/TopicActivity";
        public static final String TopicDetailsActivity = rootPath + "/TopicDetailsActivity";
        public static final String MomentDetailsActivity = rootPath + "/MomentDetailsActivity";
        public static final String MomentMsgActivity = rootPath + "/MomentMsgActivity";
        public static final String MyMomentActivity = rootPath + "/MyMomentActivity";

    }

    public static class Search {
        private static final String rootPath = "/search";
        public static final String SEARCH = rootPath + "/search";
    }

    /**
     * Java allows a field to share its enclosing class's name; it is read as
     * RouterConstant.Emoji.Emoji and holds "/emoji/emoji".
     */
    public static class Emoji {
        private static final String rootPath = "/emoji";
        public static final String Emoji = rootPath + "/emoji";
    }

    /**
     * The three manage entries add a second segment after the root, so setManager holds
     * "/userCenter/manage/setManager".
     */
    public static class User {
        private static final String rootPath = "/userCenter";
        public static final String userHome = rootPath + "/userHome";
        public static final String modifyPwdByPhone = rootPath + "/modifyPwdByPhone";
        public static final String modifyPwd = rootPath + "/modifyPwd";
        public static final String setting = rootPath + "/setting";
        public static final String feedBack = rootPath + "/feedBack";
        public static final String aboutMe = rootPath + "/aboutMe";
        public static final String userLevel = rootPath + "/userLevel";
        public static final String myAchievement = rootPath + "/myAchievement";
        public static final String identityAuth = rootPath + "/identityAuth";
        public static final String bindPhone = rootPath + "/bindPhone";
        public static final String bindPhoneNew = rootPath + "/bindPhoneNew";
        public static final String roomManager = rootPath + "/roomManbeauty_thumbger";
        public static final String deleteAccount = rootPath + "/deleteAccount";



        public static final String myWallet = rootPath + "/myWallet";

        public static final String fansRankActivity = rootPath + "/MyFansRankActivity";
        public static final String joinFamily = rootPath + "/MyFamily";


        public static final String vipNoble = rootPath + "/VipNobleActivity";
        public static final String nobVip = rootPath + "/nobVip";

        public static final String blackList = rootPath + "/BlackListActivity";

        public static final String DecorateCenter = rootPath + "/DecorateCenterActivity";

        public static final String FansFollow = rootPath + "/FansFollow";

        public static final String setManager = rootPath + "/manage/setManager";
        public static final String setBlacklistManage = rootPath + "/manage/blacklistManager";
        public static final String setDumbeManage = rootPath + "/manage/dumbManager";
        public static final String userInfoEdit = rootPath + "/UserInfoEditActivity";

        /**
         * The field name and value tail differ: DecorateTabActivity holds
         * "/userCenter/DecorateAvatarActivity".
         */
        public static final String DecorateTabActivity = rootPath + "/DecorateAvatarActivity";
        public static final String MyDecorateActivity = rootPath + "/MyDecorateActivity";

        public static final String WxChatBindDialog = rootPath + "/WxChatBindDialog";

        public static final String WealthBoxMainActivity = rootPath + "/WealthBoxMainActivity";
        public static final String WealthBoxPasswordActivity = rootPath + "/WealthBoxPasswordActivity";
        public static final String WealthBoxPasswordAgainActivity = rootPath + "/WealthBoxPasswordAgainActivity";
        public static final String WealthModifyPwdActivity = rootPath + "/WealthModifyPwdActivity";
        public static final String AccountSafeActivity = rootPath + "/AccountSafeActivity";
        public static final String AccountSwitchActivity = rootPath + "/AccountSwitchActivity";

    }


    public static class Room {
        private static final String rootPath = "/liveroom";

        public static final String LIVE_STATE = rootPath + "/LIVE_STATE";
        public static final String ViewerLiveRoom = rootPath + "/ViewerLiveRoomActivity";
        /**
         * Unlike the two entries above, this value uses no rootPath and no leading slash, so it is
         * the bare text "ROOM_LIST".
         */
        public static final String ROOM_LIST = "ROOM_LIST";
    }

    /**
     * Every value here is "/guild/" followed by a name matching its field.
     */
    public static class Guild {
        private static final String rootPath = "/guild";
        public static final String GuildInfo = rootPath + "/GuildInfo";
        public static final String GuildDetails = rootPath + "/GuildDetails";
        public static final String GuildManage = rootPath + "/GuildManage";
        public static final String CreateOrEditGuild = rootPath + "/CreateOrEditGuild";
        public static final String GuildMembersMore = rootPath + "/GuildMembersMore";
        public static final String GuildManagersList = rootPath + "/GuildManagersList";
        public static final String ApplyGuildList = rootPath + "/ApplyGuildList";
        public static final String OrganizeMemberActivity = rootPath + "/OrganizeMemberActivity";
        public static final String OrganizeDetailsActivity = rootPath + "/OrganizeDetailsActivity";
        public static final String OrganizeSearchActivity = rootPath + "/OrganizeSearchActivity";
    }

    public static class Message {
        private static final String rootPath = "/message";
        public static final String GuildApply = rootPath + "/guild_apply";
        public static final String Conversation = rootPath + "/conversation";
        public static final String Official = rootPath + "/official";
        public static final String GroupChat = rootPath + "/group_chat";
        public static final String PrivateChat = rootPath + "/private_chat";

        public static final String ConversationFragment = rootPath + "/conversation_fragment";
        public static final String FanOfficial = rootPath + "/fanoOficial";

        /**
         * From here the values are plain keys, not paths under "/message"; KEY_ConvType and
         * KEY_Peer hold "conv_type" and "conv_peer".
         */
        public static final String KEY_ConvType = "conv_type";
        public static final String KEY_Peer = "conv_peer";
        public static final String AUIDNAME = "auidname";
        public static final String EEEAUID = "auid";
    }

    /**
     * rootPath is public here, unlike the other groups; the two path entries write the "/fan"
     * prefix out in full instead of building on it, so changing rootPath would not reach them.
     */
    public static class FansGroup {
        public static final String rootPath = "/fan";
        public static final String KEY_WEB_MODEL = "/fan/fanGroup";
        public static final String KEY_WEB_MANAGER = "/fan/manager";
        public static final String AUIDD = "auidd";

    }

    /**
     * All four values are plain keys such as "web_url_model"; none is a path built from "/web".
     */
    public static class Web {
        private static final String rootPath = "/web";
        public static final String KEY_WEB_MODEL = "web_url_model";
        public static final String KEY_WEB_LOGIN_MODEL = "key_web_login_model";
        public static final String KEY_WEB_USER_INFO = "key_web_userinfo";
        public static final String KEY_LIVE_IS_ALIVE = "isAlive";

    }

    /**
     * Its single value is the key "source_id", not a path.
     */
    public static class Server {
        private static final String rootPath = "/server";
        public static final String KEY_GUIDE_SOURCE_ID = "source_id";

    }

    /**
     * Two paths under "/VideoWatch" plus two keys; KEY_POSITION has the same text "position" as
     * ImgWatch.KEY_POSITION, so either constant reads the same entry.
     */
    public static class VideoWatch {
        private static final String rootPath = "/VideoWatch";
        public static final String VideoList = rootPath + "/VideoList";
        public static final String SmallVideoList = rootPath + "/SmallVideoList";
        public static final String KEY_VIDEO = "video_lists";
        public static final String KEY_POSITION = "position";
    }

    /**
     * The prefix is "/ImgList" while the tails differ from it, e.g. ImgList holds
     * "/ImgList/photoList".
     */
    public static class ImgWatch {
        private static final String rootPath = "/ImgList";
        public static final String ImgList = rootPath + "/photoList";
        public static final String PhotoList = rootPath + "/albumPhotoList";
        public static final String albumActivity = rootPath + "/albumActivity";
        public static final String KEY_IMGS = "img_lists";
        public static final String KEY_POSITION = "position";
    }

    /**
     * Both values are "/Dynamic/" followed by the field name.
     */
    public static class Dynamic {
        private static final String rootPath = "/Dynamic";
        public static final String DynamicImg = rootPath + "/DynamicImg";
        public static final String DynamicVideo = rootPath + "/DynamicVideo";
    }


    /**
     * Dialog holds "/redenvelopes/open"; the nested Send and Detail classes read this group's
     * private rootPath, which Java allows inside an enclosing class.
     */
    public static class RedEnvelopes {
        private static final String rootPath = "/redenvelopes";
        public static final String Dialog = rootPath + "/open";

        /**
         * Path is "/redenvelopes/send"; KEY_CONFIG and KEY_RESULT are plain keys next to it.
         */
        public static class Send {
            public static final String Path = rootPath + "/send";
            public static final String KEY_CONFIG = "EnvelopesConfig";
            public static final String KEY_RESULT = "RedEnvelopesSendResult";
        }

        /**
         * Path is "/redenvelopes/detail", with plain keys "groupId" and "groupRedId".
         */
        public static class Detail {
            public static final String Path = rootPath + "/detail";
            public static final String KEY_GroupId = "groupId";
            public static final String KEY_GroupRedId = "groupRedId";
        }

    }


    public static class Gift {
        private static final String rootPath = "/giftview";
        public static final String outRoomGiftDialog = rootPath + "/outRoomGiftDialog";
        public static final String GiftAminViewFragment = rootPath + "/GiftAminViewFragment";

        /**
         * Built from its own literal prefix rather than rootPath, so the value is
         * "/GiftTSData/GiftTSData", outside "/giftview".
         */
        public static final String GiftTSData = "/GiftTSData" + "/GiftTSData";

    }

    /**
     * Both paths have two segments after the root, e.g. "/xiaoxiehou/main/liveList"; the inner
     * "main" is literal text and does not draw on Main's prefix.
     */
    public static class XiaoXieHou {
        private static final String rootPath = "/xiaoxiehou";
        public static final String xiaoxiehouhome = rootPath + "/main/liveList";
        public static final String xiaoxiehouuserpage = rootPath + "/user/userhomepage";
    }


}
