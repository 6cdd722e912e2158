/*
 * Builds a full-height share sheet and shares a snapshot of its cover area to PlatformType.WEIXIN
 * or PlatformType.WEIXIN_MONMENT. The sheet shows the user's avatar, uid and nickname, plus a
 * cover image and a QR code fetched for the current room. init looks up the views, fills the user
 * fields at once and asks ConfigReposity.jyShare for share data, whose image and url reach
 * loadShareData when the request emits. A share tap snapshots coverLayout through captureCover,
 * hands it to IcedShare with shareListener and dismisses the sheet; the first tap on each target
 * instead shows a tip dialog and stores a preference flag. createQrCode is a static helper that
 * turns a string into a two-colour bitmap with ZXing.
 */
package com.galmeto.live.room.view.friendRoom;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.basebean.bean.JYShareBean;
import com.example.basebean.bean.UserInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.IcedShareEntity;
import com.quararen.lib_multi_share.PlatformType;
import com.quararen.lib_multi_share.ShareListener;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;
import com.quararen.widget.RoundImageView;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.config.ConfigReposity;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Hashtable;

public class FriendShareDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Used by every share path below. Success shows a toast, errors are only logged, and cancel
     * adds nothing to the base behaviour.
     */
    ShareListener shareListener = new ShareListener() {
        @Override
        public void onSuccess() {
            super.onSuccess();
            ToastUtil.show(AppCache.getContext(),"分享成功");
        }

        @Override
        public void onError(String errorMsg) {
            super.onError(errorMsg);
            LogUtil.error("onError-->" + errorMsg);
        }

        @Override
        public void onCancel() {
            super.onCancel();
        }
    };

    RelativeLayout coverLayout;
    RoundImageView coverImage;
    LinearLayout wechatButton;
    LinearLayout friendButton;
    RoundImageView qrCodeImage;
    TextView nameText;
    TextView idText;
    CircleImageView avatarImage;
    RelativeLayout rootLayout;

    public FriendShareDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_share_friend;
    }

    /**
     * Runs with the inflated layout reachable through getView, so each lookup below needs
     * getViewLayoutId's layout to contain these ids.
     */
    @Override
    public void init() {
        View view = getView();
        coverLayout = view.findViewById(R.id.llCover);
        coverImage = view.findViewById(R.id.ivCover);
        wechatButton = view.findViewById(R.id.llWeChat);
        friendButton = view.findViewById(R.id.llFriend);
        qrCodeImage = view.findViewById(R.id.ivQrCode);
        nameText = view.findViewById(R.id.tvName);
        idText = view.findViewById(R.id.tvId);
        avatarImage = view.findViewById(R.id.ivAvatar);
        rootLayout = view.findViewById(R.id.rlRoot);

        wechatButton.setOnClickListener(this::onClick);
        friendButton.setOnClickListener(this::onClick);
        // Tapping the root layout dismisses the sheet; the two share buttons are told apart in
        // onClick by comparing view identity.
        rootLayout.setOnClickListener(this::onClick);

        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();

        // Requested with the current user's uid and the static ViewerLiveRoomActivity.roomId. The
        // cover and QR code are filled only when this emits, separately from the user fields set
        // below.
        ReposityManager.getInstance().getReposity(ConfigReposity.class)
                .jyShare(userInfo.getUid(),ViewerLiveRoomActivity.roomId)
                .subscribe(jyShareBean -> loadShareData(jyShareBean));

        ImageLoader.with(getContext())
                .load(userInfo.getAvatar())
                .into(avatarImage);

        idText.setText(userInfo.getUid());
        nameText.setText(userInfo.getNickname());

    }

    /**
     * Fills the cover image and a 400 by 400 QR code for the share url, encoded as UTF-8 with
     * error correction level H and a one-module quiet zone. createQrCode returns null for an empty
     * url, and that null is passed straight to setImageBitmap.
     */
    private void loadShareData(JYShareBean jyShareBean) throws Exception {

        ImageLoader.with(getContext())
                .load(jyShareBean.getImage())
                .into(coverImage);

        Bitmap codeBitmap = createQrCode(jyShareBean.getUrl(), 400, 400,
                "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        qrCodeImage.setImageBitmap(codeBitmap);
    }

    /**
     * Snapshots coverLayout through its drawing cache, so the layout must already be measured and
     * drawn. Bitmap.createBitmap copies the cache bitmap before the cache is destroyed and
     * disabled, so the returned bitmap stays usable for the share.
     */
    private Bitmap captureCover() {
        coverLayout.setDrawingCacheEnabled(true);
        coverLayout.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(coverLayout.getDrawingCache());
        coverLayout.destroyDrawingCache();
        coverLayout.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Both share branches follow the same steps and differ only in the preference key, the tip
     * text and the platform type. Only the tip's positive click stores the flag, so until the user
     * confirms, every tap on that target shows the tip again and shares nothing. Capture and share
     * run before dismiss, so the cover layout is still attached when it is snapshotted.
     */
    @Override
    public void onClick(View v) {
        if(v == wechatButton){
            if(!SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName())
                    .getBoolean(SPConstant.Config.INSTANCE.getWINXIN_CHAT())){
                // Shown through the child fragment manager, so the tip belongs to this dialog; its
                // positive listener still calls this fragment's captureCover and dismiss.
                CommonTipDialog
                        .Companion
                        .newInstance("","分享花田图片给微信好友需要获取您的文件夹读取权限",true,"确定")
                        .setDefaultListener(new SimpleDialogListener(){
                            @Override
                            public void onDialogPositiveClick(DialogFragment dialog, @Nullable Object object) {
                                super.onDialogPositiveClick(dialog, object);
                                SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName())
                                        .putBoolean(SPConstant.Config.INSTANCE.getWINXIN_CHAT(),true);
                                IcedShareEntity entity = new IcedShareEntity(PlatformType.WEIXIN);
                                entity.setPicBitmap(captureCover());
                                IcedShare.share(getActivity(), entity, shareListener);
                                dismiss();
                            }
                        })
                        .show(getChildFragmentManager());
            }else {
                IcedShareEntity entity = new IcedShareEntity(PlatformType.WEIXIN);
                entity.setPicBitmap(captureCover());
                IcedShare.share(getActivity(),entity, shareListener);
                dismiss();
            }

        } else if(v == friendButton){
            if(!SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName())
                    .getBoolean(SPConstant.Config.INSTANCE.getWINXIN_MOMENT())){
                CommonTipDialog
                        .Companion
                        .newInstance("","分享花田图片到微信朋友圈需要获取您的文件夹读取权限",true,"确定")
                        .setDefaultListener(new SimpleDialogListener(){
                            @Override
                            public void onDialogPositiveClick(DialogFragment dialog, @Nullable Object object) {
                                super.onDialogPositiveClick(dialog, object);
                                SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName())
                                        .putBoolean(SPConstant.Config.INSTANCE.getWINXIN_MOMENT(),true);
                                IcedShareEntity entity = new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
                                entity.setPicBitmap(captureCover());
                                IcedShare.share(getActivity(),entity, shareListener);
                                dismiss();
                            }
                        })
                        .show(getChildFragmentManager());
            }else {
                IcedShareEntity entity = new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
                entity.setPicBitmap(captureCover());
                IcedShare.share(getActivity(),entity, shareListener);
                dismiss();
            }

        } else if(v == rootLayout){
            dismiss();
        }
    }

    /**
     * Returns null when address is empty, when width or height is negative, or when ZXing throws
     * WriterException. An empty charset, error-correction or margin string leaves that hint out,
     * so ZXing's default applies. The matrix is copied cell by cell into a row-major array: with
     * width 400, the cell at x 3, y 2 lands at index 2 * 400 + 3 = 803. Set cells become
     * color_black and clear cells become color_white.
     */
    public static Bitmap createQrCode(String address, int width, int height, String character_set, String error_correction, String margin, int color_black, int color_white) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        if ((width < 0) || (height < 0)) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, String> qrParam = new Hashtable<>();
            if (!TextUtils.isEmpty(character_set)) {
                qrParam.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                qrParam.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                qrParam.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix bitMatrix = new QRCodeWriter().encode(address, BarcodeFormat.QR_CODE, width, height, qrParam);// 生成QR矩阵图
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }
            // ARGB_8888 keeps the alpha of both colour arguments; setPixels uses width as the
            // stride to match the row-major layout above.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
