/*
 * Builds a share sheet that slides up from the bottom of a live room and shares the room host's
 * link to QQ, QZone, WeChat chat or WeChat Moments through IcedShare. It can also open an invite
 * web page instead. The constructor fills a default title, description and URLs from the LiveModel
 * host, then overwrites them with server values whenever wxShareTitle emits. What gets shared
 * therefore depends on which values are in the fields at the moment a button is tapped. show()
 * builds the sheet once and routes each button to onClick. A share success or cancel goes through
 * onShareFinished, which notifies the optional listener and posts a share callback whose reply may
 * trigger a medal tip.
 */
package com.galmeto.live.room.dialog;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.ShareBean;
import com.example.basebean.bean.ShareModel;
import com.example.basebean.bean.WebTransportModel;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.IcedShareEntity;
import com.quararen.lib_multi_share.PlatformType;
import com.quararen.lib_multi_share.ShareListener;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.CommonTipDialogHelper;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.live.R;

import web.WebActivity;

public class ThirdShareDialog implements View.OnClickListener {

    /**
     * Created lazily by the first show(). Later calls to show() do nothing while it is non-null,
     * and onClick relies on it already existing.
     */
    private AlertDialog shareDialog = null;

    private BaseActivity activity;
    private onMoreListener moreListener;

    private String shareDesc;
    private String shareTitle;
    private String appName;

    private String hostUid;
    private String hostUsername;
    private String hostAvatar;
    private String shareUrl;
    /**
     * Used by QQ and QZone, while the WeChat entries use shareUrl. Both start as the configured
     * share URL followed by the host uid.
     */
    private String qqShareUrl;

    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout weChatLayout;
    private LinearLayout memoryLayout;
    ImageView inviteImage;
    RelativeLayout rootLayout;

    /**
     * True when the logged-in user is the host of this room.
     */
    boolean isSelf;
    private boolean isYaMedals;

    /**
     * Callbacks to the room screen; of these, only onShareToRoom is invoked from this class.
     */
    public interface onMoreListener {
        void onMoreClick();

        void onShareToRoom();

        void onCustomerService();

        void onCancelClick();
    }

    /**
     * Every IcedShare.share call here uses this listener. Success and cancel both go to
     * onShareFinished, so a cancelled share also triggers the share callback; an error is only
     * logged.
     */
    ShareListener shareListener = new ShareListener() {

        @Override
        public void onSuccess() {
            super.onSuccess();
            ToastUtil.show(activity, "分享成功");
            onShareFinished();
        }

        @Override
        public void onError(String msg) {
            super.onError(msg);
            LogUtil.error("onError-->" + msg);
        }

        @Override
        public void onCancel() {
            super.onCancel();
            onShareFinished();
        }
    };

    public ThirdShareDialog(BaseActivity activity, LiveModel liveModel) {

        this.activity = activity;
        shareTitle = "这里有一个风花雪月的故事等你";
        shareDesc = "我有一些不为人知的小秘密想告诉你";
        hostAvatar = liveModel.getHost().getAvatar();
        appName = activity.getString(R.string.app_name);
        hostUid = liveModel.getHost().getUid();
        hostUsername = liveModel.getHost().getUsername();
        shareUrl = WebUrlConfig.INSTANCE.getShareURL();
        shareUrl += hostUid;
        qqShareUrl = WebUrlConfig.INSTANCE.getShareURL() + hostUid;
        // Plain string equality of uids, which needs logged-in user info with a non-null uid.
        if (UserInfoManager.INSTANCE.getUserInfo().getUid()
                .equals(liveModel.getHost().getUid())) {
            isSelf = true;
        } else {
            isSelf = false;
        }

        // Requests the server-side title, description and link for this host. The result
        // overwrites the defaults set above; a failure only prints a stack trace and leaves the
        // defaults in place.
        ReposityManager.getInstance().getReposity(RoomReposity.class)
                .wxShareTitle("live", hostUid)
                .subscribe(this::onShareInfoLoaded,
                        ThirdShareDialog::logError);

    }

    private void onShareInfoLoaded(ShareBean shareBean) throws Exception {
        shareTitle = shareBean.getTitle();
        shareDesc = shareBean.getDesc();
        if(!TextUtils.isEmpty(shareBean.getShareUrl())){
            // Example: a server base URL B and host uid 42 give B?uid=42_150 for WeChat, and
            // B?uid=42_150&frm=qq for QQ and QZone.
            shareUrl = shareBean.getShareUrl() + "?uid=" + hostUid + "_150";
                    qqShareUrl = shareBean.getShareUrl() + "?uid=" + hostUid + "_150&frm=qq";
        }
    }

    private static void logError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Only the listener is stored; isOwnRoom and isGuard are not read.
     */
    public void setMoreListener(onMoreListener l, boolean isOwnRoom, boolean isGuard) {

        this.moreListener = l;
    }

    public void show() {

        if (shareDialog == null) {

            shareDialog = new AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle).create();
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.show();

            Display display = activity.getWindowManager().getDefaultDisplay();
            android.view.WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
            // Width is matched to the display width so the sheet spans the screen at the bottom.
            lp.width = display.getWidth();

            Window window = shareDialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(lp);
            // The view lookups below depend on this content view having been set first.
            window.setContentView(R.layout.dialog_share_item);

            qqLayout = window.findViewById(R.id.shareQq);
            qzoneLayout = window.findViewById(R.id.shareQzone);
            weChatLayout = window.findViewById(R.id.shareWeiChat);
            memoryLayout = window.findViewById(R.id.shareMemory);
            inviteImage = window.findViewById(R.id.ivInvite);
            rootLayout = window.findViewById(R.id.rlRoot);
            qqLayout.setOnClickListener(this);
            // The root area has no branch in onClick, so tapping it only dismisses the sheet.
            rootLayout.setOnClickListener(this);
            qzoneLayout.setOnClickListener(this);
            weChatLayout.setOnClickListener(this);
            memoryLayout.setOnClickListener(this);
            inviteImage.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

        // Dismissed before any branch runs, so every tap closes the sheet before acting.
        shareDialog.dismiss();
        IcedShareEntity shareEntity;
        int id = v.getId();
        // QQ and QZone both use the entity built by createShareEntity, differing only in platform.
        if (id == R.id.shareQq) {
                IcedShare.share(activity, createShareEntity(PlatformType.QQ), shareListener);
        } else if (id == R.id.shareQzone) {

                IcedShare.share(activity, createShareEntity(PlatformType.QZONE), shareListener);

        } else if (id == R.id.shareWeiChat) {

                shareEntity = new IcedShareEntity(PlatformType.WEIXIN);
                shareEntity.setWebTitle(shareTitle);
                shareEntity.setText(shareDesc);
                // The chat card shows the host nickname and ID on two lines. The host avatar URL
                // is passed through setTitle.
                shareEntity.setWebDescription("昵称：" + hostUsername + "\nID：" + hostUid);
                shareEntity.setTitle(hostAvatar);
                shareEntity.setWebUrl(shareUrl);
                IcedShare.share(activity, shareEntity, shareListener);

        } else if (id == R.id.shareMemory) {

                shareEntity = new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
                shareEntity.setWebTitle(shareTitle);
                shareEntity.setText(shareDesc);
                // Moments reuses the share description as the web description.
                shareEntity.setWebDescription(shareDesc);
                shareEntity.setTitle(hostAvatar);
                shareEntity.setWebUrl(shareUrl);
                IcedShare.share(activity, shareEntity, shareListener);
                shareDialog.dismiss();
        } else if (id == R.id.ivInvite) {

                // The invite button opens the new-user share page in WebActivity instead of
                // sharing, passing the host uid as auid.
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.title = "邀请好友";
                webTransportModel.auid = hostUid;
                webTransportModel.url = WebUrlConfig.INSTANCE
                        .getNewUserShare();
                WebActivity.start(activity, webTransportModel);
                shareDialog.dismiss();
        }
    }

    /**
     * Fills an entity for the given platform: the app name as title, qqShareUrl as link, and the
     * host avatar as thumbnail.
     */
    public IcedShareEntity createShareEntity(PlatformType qq) {
        IcedShareEntity shareEntity;
        shareEntity = new IcedShareEntity(qq);
        shareEntity.setWebTitle(appName);
        shareEntity.setText(shareDesc);
        shareEntity.setWebUrl(qqShareUrl);
        shareEntity.setWebDescription(shareDesc);
        shareEntity.setWebThumbUrl(hostAvatar);
        return shareEntity;
    }

    /**
     * Runs after a share succeeds or is cancelled. It first tells the listener, then posts the
     * share callback with the host uid and the current user uid; the reply goes to
     * showYaMedalsTip.
     */
    private void onShareFinished() {

        if (moreListener != null) {
            moreListener.onShareToRoom();
        }
        ReposityManager.getInstance()
                .getReposity(RoomReposity.class)
                .sharecallback(hostUid, UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(this::showYaMedalsTip, ThirdShareDialog::logError);
    }

    /**
     * Stores the server flag and shows the medal dialog only when that flag is set.
     */
    private void showYaMedalsTip(ShareModel shareModel) throws Exception {
        isYaMedals = shareModel.isYaMedals();
        if (isYaMedals) {
            CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(activity, activity.getSupportFM(),
                    "花心");
        }


    }
}
