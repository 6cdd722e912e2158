/*
 * Shows a full-width share sheet at the bottom of the screen that invites people to the user's
 * live room, reusing the dialog_invite_guild layout and its ids. The constructor takes the current
 * user's avatar as the share thumbnail. It builds an /inviteFri link from the host config in
 * shared preferences and the user id, and it picks a paired intro text and chat text at one random
 * index. showDialog builds the dialog only on its first call and wires three views to onClick.
 * onClick closes the sheet and, for the two share rows, sends an IcedShareEntity to IcedShare with
 * shareListener as the callback.
 */
package web;

import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.HostConfig;
import com.quararen.cache.CacheInterface;
import com.quararen.json.JsonUtil;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.IcedShareEntity;
import com.quararen.lib_multi_share.PlatformType;
import com.quararen.lib_multi_share.ShareListener;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.SpUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.R;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.helper.UserInfoManager;

import java.util.Random;

public class InviteLiveRoomDialog implements View.OnClickListener {

    /**
     * Null until showDialog first runs; once set, later showDialog calls return without doing
     * anything.
     */
    private AlertDialog dialog = null;
    private LinearLayout memoryLayout;
    private LinearLayout weChatLayout;
    RelativeLayout rootLayout;
    private BaseActivity activity;

    private String inviteUrl;
    private String shareTitle;
    private String shareContent;
    private String avatarUrl;
    private String appName;

    /**
     * UserInfoManager must already hold user info, since getAvatar is called on its result with no
     * null check.
     */
    public InviteLiveRoomDialog(BaseActivity activity) {
        this.activity = activity;
        this.avatarUrl = UserInfoManager.INSTANCE.getUserInfo().getAvatar();
        this.appName = activity.getString(R.string.app_name);
        String locHostDynamic = getSpUtil().getString(SPConstant.Config.INSTANCE.getKEY_ENVIRONMENT());
        HostConfig loclConfigBean = JsonUtil.fromJson(locHostDynamic, HostConfig.class);
        LogUtil.debug("EnvironmentConfig.HOST_WEB_URL 2 -->" + loclConfigBean.getQyweb());
        // The link is the qyweb base plus /inviteFri?uid= and the bare user id; for user 42 it
        // ends in uid=42. Unlike the guild invite, no group id is appended.
        inviteUrl = loclConfigBean.getQyweb() + "/inviteFri?uid=" + UserInfoManager.INSTANCE.getUserId();
        Random random = new Random();
        // 0 or 1 selects the same position in chatIntroTexts and secretChatTexts, keeping title
        // and content paired; both lists need at least two entries.
        int randomIndex = random.nextInt(2);
        shareTitle = ConstantCacha.chatIntroTexts.get(randomIndex);
        shareContent = ConstantCacha.secretChatTexts.get(randomIndex);
    }

    private static CacheInterface getSpUtil() {
        return SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName());
    }

    public void showDialog() {

        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            // show() runs before the window's width, gravity and content are set, so those changes
            // apply to a dialog that is already showing.
            dialog.show();
        } else {
            return;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Taking the full default display width and BOTTOM gravity makes the sheet span the screen
        // along its lower edge.
        lp.width = display.getWidth(); //设置宽度
        android.view.Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_invite_guild);

        memoryLayout = window.findViewById(R.id.llMemory);
        weChatLayout = window.findViewById(R.id.llWeiChat);
        rootLayout = window.findViewById(R.id.rlRoot);

        memoryLayout.setOnClickListener(this);
        // rlRoot shares this listener; its id matches neither branch in onClick, so tapping it
        // only dismisses.
        rootLayout.setOnClickListener(this);
        weChatLayout.setOnClickListener(this);
    }

    /**
     * Description: 分享的回调监听, 一般用于提示分享是否成功
     */
    ShareListener shareListener =  new ShareListener( ) {
        @Override
        public void onSuccess() {
            super.onSuccess();
            // Success shows a toast, errors are only logged, and cancel just defers to the base
            // listener.
            ToastUtil.show(activity,"分享成功");
        }

        @Override
        public void onError(String message) {
            super.onError(message);
            LogUtil.error("onError-->" + message);
        }

        @Override
        public void onCancel() {
            super.onCancel();
        }
    };

    @Override
    public void onClick(View view) {
        // Every click closes the sheet first, whatever view was tapped.
        dialog.dismiss();
        int id = view.getId();
        if (id == R.id.llWeiChat) {
            IcedShareEntity shareEntity = new IcedShareEntity(PlatformType.WEIXIN);
            shareEntity.setTitle(shareTitle);
            shareEntity.setText(shareContent);
            shareEntity.setWebDescription(shareContent);
            shareEntity.setWebThumbUrl(avatarUrl);
            shareEntity.setWebUrl(inviteUrl);
            IcedShare.share(activity, shareEntity, shareListener);
        } else if (id == R.id.llMemory) {
            // Differs from the WEIXIN branch only in platform type; the thumbnail is the user's
            // avatar and the web URL is the invite link.
            IcedShareEntity shareEntity = new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
            shareEntity.setTitle(shareTitle);
            shareEntity.setText(shareContent);
            shareEntity.setWebDescription(shareContent);
            shareEntity.setWebThumbUrl(avatarUrl);
            shareEntity.setWebUrl(inviteUrl);
            IcedShare.share(activity, shareEntity, shareListener);
            dialog.dismiss();
        }
    }
}
