/*
 * Shows a full-height dialog with a share card built from the current user: avatar, nickname, uid
 * and a QR code for a flower page link. Tapping one of the two share rows captures coverLayout as
 * a bitmap, passes it to IcedShare for the WEIXIN or WEIXIN_MONMENT platform, then dismisses.
 * Tapping the root only closes the dialog. The first share to each platform goes through a
 * CommonTipDialog; confirming it stores a per-platform flag in SpUtil, so later taps share
 * directly. createQrCode is a static helper that renders any string into a two-colour ARGB bitmap
 * with ZXing.
 */
package com.galmeto.live.room.FlowerField;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.basebean.bean.UserInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quararen.imageloader.ImageLoader;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.IcedShareEntity;
import com.quararen.lib_multi_share.PlatformType;
import com.quararen.lib_multi_share.ShareListener;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Hashtable;
import java.util.Random;

/**
 * 花田分享弹窗
 */
public class FlowerShareDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The region that captureCover turns into the shared image.
     */
    LinearLayout coverLayout;
    LinearLayout weChatLayout;
    LinearLayout friendLayout;

    ImageView qrCodeImage;
    TextView nameText;
    TextView idText;
    CircleImageView avatarImage;

    /**
     * Clicking this outer layout dismisses the dialog.
     */
    RelativeLayout rootLayout;


    public FlowerShareDialogFragment() {
        applyCancelable(true);
        // HeightFullScreen gravity with cancel enabled, so back or outside touches can close it.
        applyGravityStyle(GravityEnum.HeightFullScreen);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_share_flower;
    }

    @Override
    public void init() {
        View view = getView();
        coverLayout = view.findViewById(R.id.llCover);
        weChatLayout = view.findViewById(R.id.llWeChat);
        friendLayout = view.findViewById(R.id.llFriend);
        qrCodeImage = view.findViewById(R.id.ivQrCode);
        nameText = view.findViewById(R.id.tvName);
        idText = view.findViewById(R.id.tvId);
        avatarImage = view.findViewById(R.id.ivAvatar);
        rootLayout = view.findViewById(R.id.rlRoot);

        weChatLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);

        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        // num is a random value from 1 to 5 (nextInt(5) gives 0 to 4, plus 1), appended after the
        // uid with an underscore. For example, uid 123 and num 3 give a link ending in
        // /flower?uid=123_3.
        Random random = new Random();
        int num = random.nextInt(5) + 1;
        String shareUrl = EnvironmentConfig.HOST_WEB_URL + "/flower?uid=" + userInfo.getUid() + "_" + num;
        LogUtil.debug("shareUrl--->" + shareUrl);
        // Encoded as a 400 by 400 pixel QR code with UTF-8 text, error correction level H and
        // margin hint 1, black modules on white.
        Bitmap bitmap = createQrCode(shareUrl, 400, 400,
                "UTF-8", "H", "1",
                Color.BLACK, Color.WHITE);

        qrCodeImage.setImageBitmap(bitmap);
        ImageLoader.with(getContext()).load(userInfo.getAvatar()).into(avatarImage);
        idText.setText(userInfo.getUid());
        nameText.setText(userInfo.getNickname());
    }

    /**
     * Turns on the view's drawing cache only for this capture: the cache is built and passed to
     * Bitmap.createBitmap, then destroyed and disabled again. The bitmap shows coverLayout as it
     * is currently drawn, so the view must already be laid out.
     */
    private Bitmap captureCover() {
        coverLayout.setDrawingCacheEnabled(true);
        coverLayout.buildDrawingCache();
        Bitmap drawCache = Bitmap.createBitmap(coverLayout.getDrawingCache());
        coverLayout.destroyDrawingCache();
        coverLayout.setDrawingCacheEnabled(false);
        return drawCache;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields bound in init.
        if (v == weChatLayout) {
            // The flag stays false until the user has confirmed the tip once. The tip explains
            // that sharing the image needs folder read access.
            if (!SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName()).getBoolean(SPConstant.Config.INSTANCE.getWINXIN_CHAT())) {
                CommonTipDialog dialog = CommonTipDialog.Companion.newInstance("", "分享花田图片给微信好友需要获取您的文件夹读取权限", true, "确定");
                // Only a positive click shares. The flag is written first, so the tip is skipped
                // on later taps, and then the share runs the same way as the direct path below.
                dialog.setDefaultListener(new SimpleDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog, Object confirm) {
                        super.onDialogPositiveClick(dialog, confirm);
                        SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName()).putBoolean(SPConstant.Config.INSTANCE.getWINXIN_CHAT(), true);
                        IcedShareEntity shareEntity = new IcedShareEntity(PlatformType.WEIXIN);
                        shareEntity.setPicBitmap(captureCover());
                        IcedShare.share(getActivity(), shareEntity, shareListener);
                        // dismiss runs right after IcedShare.share is called; it does not wait for
                        // shareListener.
                        dismiss();
                    }
                }).show(getChildFragmentManager());
                // Returning here holds the share back until the tip is confirmed.
                return;
            }
            IcedShareEntity shareEntity = new IcedShareEntity(PlatformType.WEIXIN);
            shareEntity.setPicBitmap(captureCover());
            IcedShare.share(getActivity(), shareEntity, shareListener);
            dismiss();
        } else if (v == friendLayout) {
            // Same flow as the chat branch, but with its own flag and the WEIXIN_MONMENT platform,
            // so confirming one tip does not skip the other.
            if (!SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName()).getBoolean(SPConstant.Config.INSTANCE.getWINXIN_MOMENT())) {
                CommonTipDialog dialog = CommonTipDialog.Companion.newInstance("", "分享花田图片到微信朋友圈需要获取您的文件夹读取权限", true, "确定");
                dialog.setDefaultListener(new SimpleDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog, Object confirm) {
                        super.onDialogPositiveClick(dialog, confirm);
                        SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName()).putBoolean(SPConstant.Config.INSTANCE.getWINXIN_MOMENT(), true);
                        IcedShareEntity shareEntity = new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
                        shareEntity.setPicBitmap(captureCover());
                        IcedShare.share(getActivity(), shareEntity, shareListener);
                        dismiss();
                    }
                }).show(getChildFragmentManager());
                return;
            }
            IcedShareEntity shareEntity = new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
            shareEntity.setPicBitmap(captureCover());
            IcedShare.share(getActivity(), shareEntity, shareListener);
            dismiss();
        } else if (v == rootLayout) {
            dismiss();
        }
    }

    /**
     * Reports the share outcome: success shows a toast, errors are only logged, and cancel only
     * runs the base listener's behaviour.
     */
    ShareListener shareListener = new ShareListener() {
        @Override
        public void onSuccess() {
            super.onSuccess();
            ToastUtil.show(AppCache.getContext(), "分享成功");
        }

        @Override
        public void onError(String msg) {
            super.onError(msg);
            LogUtil.error("onError-->" + msg);
        }

        @Override
        public void onCancel() {
            super.onCancel();
        }
    };

    /**
     * @param content
     * @param width
     * @param height
     * @param character_set 编码方式
     * @param error_level   容错率(纠错等级)
     * @param margin        空白边距(二维码与边框的空白区域)
     * @param color_black   黑色色块
     * @param color_white   白色色块
     */
    public static Bitmap createQrCode(String content, int width, int height,
                                      String character_set, String error_level, String margin,
                                      int color_black, int color_white) {

        // Returns null rather than throwing for empty content, negative sizes or an encoding
        // failure, so callers must accept a null bitmap.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        //配置参数
        if (width < 0 || height < 0) {
            // Only negative sizes are rejected here; zero passes this check.
            return null;
        }
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // Each hint is added only when its string is non-empty, so passing null or an empty
            // string leaves ZXing's default for that setting.
            if (!TextUtils.isEmpty(character_set)) { //字符转码格式 支持汉字
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_level)) { //容错率
                // The level is passed as a string, such as "H", which QRCodeWriter accepts as a
                // level name.
                hst.put(EncodeHintType.ERROR_CORRECTION, error_level);
            }
            if (!TextUtils.isEmpty(margin)) { //空白边距
                hst.put(EncodeHintType.MARGIN, margin);
            }

            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hst);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            // Pixels are filled row by row: pixel (x, y) lands at index y * width + x. For
            // example, x = 5 and y = 2 with width 400 give index 805.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {

                    if (bitMatrix.get(x, y)) {//判断是否填充位矩阵 设置像素颜色值
                        pixels[y * width + x] = color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride width match the row-by-row layout of pixels, so each run of
            // width entries becomes one bitmap row.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
