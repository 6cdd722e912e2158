/*
 * Modal dialog that tells the user which noble rank, or a first recharge, unlocks a gift, with
 * cancel, confirm and close buttons. The constructor records the lock type and callback and loads
 * the in and out animation sets. onCreate inflates the layout, hands the content view to an
 * optional HandleViewEvent hook, fills the title and icon from the lock type and wires the
 * buttons. onStart then plays the in animation on the root layout, and a touch outside the content
 * view dismisses the dialog when that is enabled.
 */
package com.galmeto.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.R;

/**
 * 成为VIP弹窗
 */
public class VipChargeDialog extends Dialog {
    private boolean canceledOnTouchOutside;
    private Callback mcallback;
    /**  动画集合(modal_in , modal_out)  **/
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    /**  控制自定义弹窗的根 view  **/
    private View mDialogView;
    /**  控制自定义弹窗的 Root layout  **/
    LinearLayout llRoot;
    /**  控制自定义弹窗的关闭按钮  **/
    ImageView ivClose;
    private String mLooktype;
    private HandleViewEvent mHandViewEvent;

    /**
     * 控制座驾礼物或者其他礼物解锁
     * @param mLooktype 礼物解锁类型
     * @param iv 图标锁类型的图片
     * @return 维护自己的那种类型 返回描述
     */
    public String getParseLockType(String mLooktype, ImageView iv) {
        // Unknown types keep this generic text and leave the icon untouched, and chongzhi changes
        // only the text. A null type throws, since a switch on a null String does.
        String text = "该礼物需要解锁";
        switch (mLooktype) {
            case "qishi":
                iv.setImageResource(R.drawable.noble_icon_identity_knight);
                text = "成为骑士可赠送该礼物";
                break;
            case "nanjue":
                iv.setImageResource(R.drawable.noble_icon_identity_baron);
                text = "成为男爵可赠送该礼物";
                break;
            case "zijue":
                iv.setImageResource(R.drawable.noble_icon_identity_viscount);
                text = "成为子爵可赠送该礼物";
                break;
            case "bojue":
                iv.setImageResource(R.drawable.noble_icon_identity_earl);
                text = "成为伯爵可赠送该礼物";
                break;
            case "houjue":
                iv.setImageResource(R.drawable.noble_icon_identity_marquis);
                text = "成为侯爵可赠送该礼物";
                break;
            case "gongjue":
                iv.setImageResource(R.drawable.noble_icon_identity_duke);
                text = "成为公爵可赠送该礼物";
                break;
            case "junwang":
                iv.setImageResource(R.drawable.noble_icon_identity_king);
                text = "成为君王可赠送该礼物";
                break;
            case "chongzhi":
                text = "完成首充可赠送该礼物";
                break;

        }
        return text;
    }


    public VipChargeDialog(Context context, String type, boolean canceledOnTouchOutside, Callback callback) {
        super(context, R.style.alert_dialog);
        mcallback = callback;
        this.mLooktype = type;
        this.setCancelable(true);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The result is cast to AnimationSet, so the modal_in and modal_out resources must have a
        // set as their root.
        mModalInAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_out);
        this.mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal is posted to the content view's queue instead of running inside the
                // animation callback. mDialogView comes from onCreate, so this relies on onCreate
                // having run.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        });
    }

    /**  重写 触摸关闭弹窗区域  **/
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the finger lift counts, and only when outside cancellation was enabled in the
        // constructor.
        if (canceledOnTouchOutside && event.getAction() == MotionEvent.ACTION_UP) {
            if (!inHitRectOfView(mDialogView, event)) {
                dismiss();
            }
        }
        // Returns true for every action, so the touch is always reported as handled.
        return true;
    }

    /**
     *  判断触摸点是否落在 view 的范围内
     */
    private boolean inHitRectOfView(View view, MotionEvent ev) {
        Rect rect = new Rect();
        // getHitRect gives the view's bounds in its parent's coordinates. Edges count as inside:
        // with left 0 and right 100, x 100 is a hit.
        view.getHitRect(rect);
        if (ev.getX() < rect.left || ev.getX() > rect.right || ev.getY() < rect.top
                || ev.getY() > rect.bottom) {
            return false;
        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_charge_tips);
        // The content frame under the decor view holds the inflated layout, and both the
        // outside-touch check and the out-animation listener use it.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // This runs when the dialog is created, so setListener must be called before the dialog is
        // first shown for the hook to receive the view.
        if (mHandViewEvent != null) {
            mHandViewEvent.handleView(mDialogView);
        }

        TextView btnCancel = mDialogView.findViewById(R.id.btn_cancel);
        Button btnConfirm = mDialogView.findViewById(R.id.btn_confirm);
        TextView tvTittle = mDialogView.findViewById(R.id.tv_tittle);
        ImageView iv = mDialogView.findViewById(R.id.iv_vip_level);
        llRoot = mDialogView.findViewById(R.id.llRoot);
        ivClose=mDialogView.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // getParseLockType also sets the lock icon on iv.
        tvTittle.setText(getParseLockType(mLooktype, iv));
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the dialog is still showing.
                if (null != mcallback)
                    mcallback.onCancel();
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mcallback)
                    mcallback.onOK();
                dismiss();
            }
        });
    }
    /**
     * The cancel and confirm buttons call these. The close icon and outside touches dismiss
     * without calling either.
     */
    public interface Callback {
        public void onCancel();
        public void onOK();
    }

    public void setListener(HandleViewEvent handViewEvent) {
        mHandViewEvent = handViewEvent;
    }
    @Override
    protected void onStart() {
        // llRoot is found in onCreate, which runs before onStart, so it is already set here. The
        // in animation replays each time the dialog starts.
        llRoot.startAnimation(this.mModalInAnim);
    }

    public interface HandleViewEvent {
        void handleView(View view);
    }

}
