package com.quararen.prouter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：路由表（path -> 类名），代替注解处理器生成的 ARouter$$Root/$$Group。
 * 页面的 path 末段即类名（@Route 的页面按注解的 path）；服务按调用方查找的 path。
 */
final class RouteTable {
    private static final String[][] ROUTES = {
            {"/Dynamic/DynamicImg", "com.quararen.moment.dynamic.baidu.DynamicActivity"},
            {"/Dynamic/DynamicVideo", "com.quararen.moment.dynamic.baidu.DynamicVideoActivity"},
            {"/fan/fanGroup", "com.example.module_fangroup.FanGroupActivity"},
            {"/GiftTSData/GiftTSData", "com.galmeto.live.room.TSProviderImpl"},
            {"/giftview/GiftAminViewFragment", "com.galmeto.lib_giftview.GiftProviderImpl"},
            {"/giftview/outRoomGiftDialog", "com.galmeto.lib_giftview.OutGiftProviderImpl"},
            {"/guild/ApplyGuildList", "com.galmeto.module.entrance.ApplyGuildListActivity"},
            {"/guild/CreateOrEditGuild", "com.galmeto.module.entrance.CreateOrEditGuildActivity"},
            {"/guild/GuildDetails", "com.galmeto.module.detail.GuildDetailsActivity"},
            {"/guild/GuildInfo", "com.galmeto.module.info.GuildInfoActivity"},
            {"/guild/GuildManage", "com.galmeto.module.manage.GuildManageActivity"},
            {"/guild/GuildManagersList", "com.galmeto.module.manage.GuildManagerListActivity"},
            {"/guild/GuildMembersMore", "com.galmeto.module.member.GuildMembersMoreActivity"},
            {"/guild/OrganizeDetailsActivity", "com.galmeto.module.detail.OrganizeDetailsActivity"},
            {"/guild/OrganizeMemberActivity", "com.galmeto.module.detail.OrganizeMemberActivity"},
            {"/guild/OrganizeSearchActivity", "com.galmeto.module.detail.OrganizeSearchActivity"},
            {"/ImgList/albumActivity", "com.galmeto.imglist.album.AlbumActivity"},
            {"/ImgList/albumPhotoList", "com.galmeto.imglist.photo.PhotoWatchActivity"},
            {"/ImgList/photoList", "com.galmeto.imglist.PhotoListActivity"},
            {"/liveroom/LIVE_STATE", "com.galmeto.live.room.LiveStateProviderImpl"},
            {"/liveroom/ViewerLiveRoomActivity", "com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity"},
            {"/message/official", "com.galmeto.module.chat.office.OfficialActivity"},
            {"/message/guild_apply", "com.galmeto.module.chat.guildapply.GuildApplyActivity"},
            {"/message/fanoOficial", "com.galmeto.module.chat.GroupFanChatActivity"},
            {"/fan/manager", "com.example.module_fangroup.activity.ChatManagerActivity"},
            {"/login/login", "com.galmeto.biz.login.LoginActivity"},
            {"/login/LOGIN_BY_CODE", "com.galmeto.biz.login.LoginByCodeActivity"},
            {"/login/LOGIN_BY_PHONE", "com.galmeto.biz.login.LoginByPhoneActivity"},
            {"/login/loginbyphone", "com.galmeto.biz.login.LoginByPhoneActivity"},
            {"/login/USER_PRIVATE", "com.galmeto.biz.login.UserPrivateActivity"},
            {"/login/UserAgreement", "com.galmeto.biz.login.UserAgreementActivity"},
            {"/main/main", "com.talbevia.live.activity.main.MainActivity"},
            {"/userCenter/FansFollow", "com.galmeto.moudule.user.fanslistfollow.FansListFollow"},
            {"/userCenter/userLevel", "com.galmeto.moudule.user.level.MyLevelActivity"},
            {"/userCenter/modifyPwd", "com.galmeto.moudule.user.setting.ModifyOriginalPwdActivity"},
            {"/userCenter/aboutMe", "com.galmeto.moudule.user.setting.SettingAboutMe"},
            {"/userCenter/manage/blacklistManager", "com.galmeto.moudule.user.manage.ManageBlacklistActivity"},
            {"/main/NearbyActivity", "com.talbevia.live.activity.main.NearbyActivity"},
            {"/main/RankListActivity", "com.talbevia.live.activity.ranklist.RankListActivity"},
            {"/main/SplashActivity", "com.talbevia.live.activity.splash.SplashActivity"},
            {"/main/TabAnchorListActivity", "com.talbevia.live.activity.main.TabAnchorListActivity"},
            {"/message/conversation_fragment", "com.galmeto.module.chat.conv.ConversationProviderImpl"},
            {"/message/group_chat", "com.galmeto.module.chat.GroupChatActivity"},
            {"/message/private_chat", "com.galmeto.module.chat.PrivateChatActivity"},
            {"/Moment/MomentDetailsActivity", "com.quararen.moment.dynamic.MomentDetailsActivity"},
            {"/Moment/MomentMsgActivity", "com.quararen.moment.dynamic.MomentMsgActivity"},
            {"/Moment/MomentSingleActivity", "com.quararen.moment.dynamic.MomentSingleActivity"},
            {"/Moment/MomentVideoSingleActivity", "com.quararen.moment.dynamic.MomentVideoSingleActivity"},
            {"/Moment/MyMomentActivity", "com.quararen.moment.dynamic.publish.MyMomentActivity"},
            {"/Moment/PublishUpdataActivity", "com.quararen.moment.dynamic.publish.PublishUpdataActivity"},
            {"/Moment/TopicActivity", "com.quararen.moment.dynamic.publish.TopicActivity"},
            {"/Moment/TopicDetailsActivity", "com.quararen.moment.dynamic.TopicDetailsActivity"},
            {"/redenvelopes/detail", "com.galmeto.module.redenvelopes.RedEnvelopesDetailActivity"},
            {"/redenvelopes/open", "com.galmeto.module.redenvelopes.RedEnvelopesProviderImpl"},
            {"/redenvelopes/send", "com.galmeto.module.redenvelopes.RedEnvelopesSendActivity"},
            {"/search/search", "com.galmeto.module.search.SearchActivity"},
            {"/user/admin/dumb", "com.galmeto.moudule.user.manage.ManageDumbActivity"},
            {"/user/admin/managers", "com.galmeto.moudule.user.manage.ManageManagersActivity"},
            {"/user/bind", "com.galmeto.moudule.user.setting.BindActivity"},
            {"/userCenter/AccountSafeActivity", "com.galmeto.moudule.user.setting.AccountSafeActivity"},
            {"/userCenter/AccountSwitchActivity", "com.galmeto.moudule.user.setting.AccountSwitchActivity"},
            {"/userCenter/BlackListActivity", "com.galmeto.moudule.user.setting.BlackListActivity"},
            {"/userCenter/DecorateAvatarActivity", "com.galmeto.moudule.user.achievement.DecorateAvatarActivity"},
            {"/userCenter/DecorateCenterActivity", "com.galmeto.moudule.user.achievement.DecorateCenterActivity"},
            {"/userCenter/deleteAccount", "com.galmeto.moudule.user.setting.DeleteAccountActivity"},
            {"/userCenter/feedBack", "com.galmeto.moudule.user.setting.FeedBackActivity"},
            {"/userCenter/identityAuth", "com.galmeto.moudule.user.identity.IdentityAuthActivity"},
            {"/userCenter/modifyPwdByPhone", "com.galmeto.moudule.user.setting.ModifyPwdByPhoneActivity"},
            {"/userCenter/myAchievement", "com.galmeto.moudule.user.achievement.MyAchievementActivity"},
            {"/userCenter/MyDecorateActivity", "com.galmeto.moudule.user.achievement.MyDecorateActivity"},
            {"/userCenter/MyFamily", "com.galmeto.moudule.user.family.MyFamilyActivity"},
            {"/userCenter/MyFansRankActivity", "com.galmeto.moudule.user.fansrank.MyFansRankActivity"},
            {"/userCenter/myWallet", "com.galmeto.moudule.user.wallet.MyWalletActivity"},
            {"/userCenter/setting", "com.galmeto.moudule.user.setting.SettingActivity"},
            {"/userCenter/userHome", "com.galmeto.moudule.user.userhome.UserHomeActivity"},
            {"/userCenter/UserInfoEditActivity", "com.galmeto.moudule.user.edit.UserInfoEditActivity"},
            {"/userCenter/VipNobleActivity", "com.galmeto.moudule.user.vip.VipNobleActivity"},
            {"/userCenter/WealthBoxMainActivity", "com.galmeto.moudule.user.setting.WealthBoxMainActivity"},
            {"/userCenter/WealthBoxPasswordActivity", "com.galmeto.moudule.user.setting.WealthBoxPasswordActivity"},
            {"/userCenter/WealthBoxPasswordAgainActivity", "com.galmeto.moudule.user.setting.WealthBoxPasswordAgainActivity"},
            {"/userCenter/WealthModifyPwdActivity", "com.galmeto.moudule.user.setting.WealthModifyPwdActivity"},
            {"/userCenter/WxChatBindDialog", "com.galmeto.moudule.user.UserProviderImpl"},
            {"/VideoWatch/SmallVideoList", "com.galmeto.imglist.video.SmallVideoActivity"},
            {"/VideoWatch/VideoList", "com.galmeto.imglist.video.CommonVideoListActivity"},
            {"/Youth/CloseYouthActivity", "com.talbevia.live.activity.Youth.CloseYouthActivity"},
            {"/Youth/YouthForgetPsdActivity", "com.talbevia.live.activity.Youth.YouthForgetPsdActivity"},
            {"/Youth/YouthModeActivity", "com.talbevia.live.activity.Youth.YouthModeActivity"},
            {"/Youth/YouthSetpasswordAgainActivity", "com.talbevia.live.activity.Youth.YouthSetpasswordAgainActivity"},
            {"/Youth/YouthSetPasswordOneActivity", "com.talbevia.live.activity.Youth.YouthSetPasswordOneActivity"},
            {"/Youth/YouthStartActivity", "com.talbevia.live.activity.Youth.YouthStartActivity"}
    };

    private RouteTable() {
    }

    /**
     * 按分组交给 ARouter；尚未编入的类跳过
     */
    static void register() {
        Map<String, Map<String, RouteMeta>> groups = new HashMap<>();
        for (String[] route : ROUTES) {
            Class<?> destination;
            try {
                destination = Class.forName(route[1]);
            } catch (ClassNotFoundException e) {
                continue;
            }
            String path = route[0];
            String group = path.substring(1, path.indexOf('/', 1));
            Map<String, RouteMeta> metas = groups.get(group);
            if (metas == null) {
                metas = new HashMap<>();
                groups.put(group, metas);
            }
            metas.put(path, RouteMeta.build(typeOf(destination), destination, path, group, -1, Integer.MIN_VALUE));
        }
        for (Map<String, RouteMeta> metas : groups.values()) {
            ARouter.getInstance().addRouteGroup(atlas -> atlas.putAll(metas));
        }
    }

    private static RouteType typeOf(Class<?> destination) {
        if (Activity.class.isAssignableFrom(destination)) {
            return RouteType.ACTIVITY;
        }
        if (IProvider.class.isAssignableFrom(destination)) {
            return RouteType.PROVIDER;
        }
        if (Fragment.class.isAssignableFrom(destination)) {
            return RouteType.FRAGMENT;
        }
        return RouteType.UNKNOWN;
    }
}
