/*
 * Builds a full-width share sheet at the bottom of the screen that invites people to a guild and
 * passes the chosen target to the IcedShare library. The constructor prepares all share data up
 * front. It reads the host config JSON from shared preferences to build the invite link from the
 * current user id and gid, and it picks a title and slogan at one shared random index. showDialog
 * creates and lays out the dialog once and makes this object the click listener for three views.
 * onClick closes the sheet and, for the two share rows, builds an IcedShareEntity whose outcome is
 * reported to shareListener.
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

public class InviteGuildDialog implements View.OnClickListener {

    /**
     * Stays null until the first showDialog call; after that, showDialog returns at once, so each
     * instance shows its sheet only once.
     */
    private AlertDialog dialog = null;
    private LinearLayout memoryLayout;
    private LinearLayout weChatLayout;
    RelativeLayout rootLayout;
    private BaseActivity activity;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImage;

    /**
     * The invite link is the host's qyweb base plus /inviteButlers?uid= followed by user id, an
     * underscore and gid; for user 42 and gid 7 the parameter reads uid=42_7. The fromJson result
     * is used without a null check, so the environment entry is expected to hold a HostConfig.
     */
    public InviteGuildDialog(BaseActivity activity,String gid,String shareImage) {
        this.activity = activity;
        this.shareImage = shareImage;
        String locHostDynamic = getSpUtil().getString(SPConstant.Config.INSTANCE.getKEY_ENVIRONMENT());
        HostConfig loclConfigBean = JsonUtil.fromJson(locHostDynamic, HostConfig.class);
        shareUrl = loclConfigBean.getQyweb() + "/inviteButlers?uid=" + UserInfoManager.INSTANCE.getUserId() + "_" + gid;
        Random random = new Random();
       // nextInt(2) yields 0 or 1, and that one index picks both the title and the slogan, so the
       // two texts stay paired; both lists need at least two entries.
       int randomIndex = random.nextInt(2);
       shareTitle = ConstantCacha.guildInviteTexts.get(randomIndex);
       shareContent = ConstantCacha.guildSlogans.get(randomIndex);
    }

    private static SpUtil getSpUtil() {
        return SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName());
    }

    public void showDialog() {

        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            // The dialog is shown first, and its window is resized and filled afterwards, so the
            // content view is set on a window that is already showing.
            dialog.show();
        } else {
            return;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Full display width, together with BOTTOM gravity below, pins the sheet edge to edge
        // along the lower edge of the screen.
        lp.width = display.getWidth(); //设置宽度
        android.view.Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_invite_guild);

        memoryLayout = window.findViewById(R.id.llMemory);
        weChatLayout = window.findViewById(R.id.llWeiChat);
        rootLayout = window.findViewById(R.id.rlRoot);

        // A tap on rlRoot also reaches onClick, matches neither share id, and so only closes the
        // dialog.
        memoryLayout.setOnClickListener(this);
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
        // Dismissal comes before the id check, so every tap closes the sheet before any share
        // starts.
        dialog.dismiss();
        int id = view.getId();
        if (id == R.id.llWeiChat) {
            IcedShareEntity shareEntity = new IcedShareEntity(PlatformType.WEIXIN);
            shareEntity.setTitle(shareTitle);
            shareEntity.setText(shareContent);
            shareEntity.setWebDescription(shareContent);
            shareEntity.setWebThumbUrl(shareImage);
            shareEntity.setWebUrl(shareUrl);
            IcedShare.share(activity, shareEntity, shareListener);
        } else if (id == R.id.llMemory) {
            // Same entity as the WEIXIN branch with only the platform changed to WEIXIN_MONMENT;
            // both text and web description carry the slogan, and the thumbnail is the image URL
            // given to the constructor.
            IcedShareEntity shareEntity = new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
            shareEntity.setTitle(shareTitle);
            shareEntity.setText(shareContent);
            shareEntity.setWebDescription(shareContent);
            shareEntity.setWebThumbUrl(shareImage);
            shareEntity.setWebUrl(shareUrl);
            IcedShare.share(activity, shareEntity, shareListener);
            dialog.dismiss();
        }
    }
}
