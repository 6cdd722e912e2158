/*
 * Shows one notification banner at a time inside this RelativeLayout. showNotify inflates an item
 * view and styles it by the bean's type. It then builds a slide-in, hold, slide-out-with-fade
 * animation whose hold time depends on the text's length and width, and starts a clone of that set
 * on the item. When the set ends, or when dismiss is called, a posted Handler task removes the
 * item and calls the action listener's refresh; reset cancels the set and clears all children at
 * once. Clicks on clickable banner types report the saved type through OnCLickTypeCall.
 */
package com.galmeto.danmaku.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.danmaku.R;
import com.quararen.lib_log.LogManager;
import com.quararen.logger.LogUtil;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.danmaku.DanmakuActionInter;
import com.galmeto.danmaku.model.TopNotifyBean;

public class TopNotifyAnimDanmu<T>  extends RelativeLayout implements View.OnClickListener {
    Context context;
    private ObjectAnimator slideInAnimator, slideOutAnimator, fadeAnimator ;
    private AnimatorSet baseAnimSet, runningAnimSet;
    /**
     * Set true in showNotify and set false when the running set ends or when the task posted by
     * dismiss runs.
     */
    public boolean isPlaying = false;
    TextView contentView;

    LinearLayout danmuTextLayout;
    private int slideInDuration = 1000;//滑入
    private int fadeDuration = 200; //消失
    /**
     * Recomputed on every prepareAnimators call and used as the start delay of both exit
     * animators, so it is how long the banner holds still after sliding in.
     */
    private int startDelay = 3700;   //动画停留时间
    TopNotifyBean notifyBean;
    private int notifyType;

    private View itemView; //整个单条动画

    private DanmakuActionInter actionListener; //view生命周期的监听

    public TopNotifyAnimDanmu(Context context) {
        super(context);
        setContext(context);
    }

    public TopNotifyAnimDanmu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public TopNotifyAnimDanmu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }


    private OnCLickTypeCall clickCallback;

    public void setClickCallback(OnCLickTypeCall clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setActionListener(DanmakuActionInter actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Called from every constructor. It stores the context used for dimension and color lookups
     * and, on Lollipop and later, turns off clipping to the outline.
     */
    private void setContext(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }
    }


    /**
     * 根据文字长度计算动画停留时长
     *
     * @param textLen 文字(中/英)长度
     * @param viewWidth 文字宽度
     * @param stayWidth 显示文字可展示宽
     */
    private void prepareAnimators(int textLen, float viewWidth, float stayWidth) {
        // Slide-in moves translationX from 1300 px to 0 over slideInDuration. None of these
        // animators gets a target here; the target is set on the clone in showNotify.
        slideInAnimator = new ObjectAnimator();
        slideInAnimator.setDuration(slideInDuration);
        slideInAnimator.setPropertyName("translationX");
        slideInAnimator.setFloatValues(1300,0);

        slideOutAnimator = new ObjectAnimator();
        slideOutAnimator.setPropertyName("translationX");
        // Slide-out moves the item 3000 px to the left while alpha drops from 1 to 0, both over
        // fadeDuration.
        slideOutAnimator.setFloatValues(0,-3000f);
        slideOutAnimator.setDuration(fadeDuration);

        fadeAnimator = new ObjectAnimator();
        fadeAnimator.setPropertyName("alpha");
        fadeAnimator.setFloatValues(1,0);
        fadeAnimator.setDuration(fadeDuration);

        baseAnimSet = new AnimatorSet();
        // Slide-out and fade start together only after slide-in finishes, and their start delay
        // set below adds the hold, so a run lasts slideInDuration + startDelay + fadeDuration.
        baseAnimSet
                .play(slideOutAnimator)
                .with(fadeAnimator)
                .after(slideInAnimator) ;


        // Reset to the default so a previous call's value never carries over.
        startDelay = 3700;

        //文字全显示停留2.5s, 否则按字数计算停留时长
        if(((viewWidth - stayWidth) < 150))
        {
            startDelay = 2500;
        }else{
            // Hold time scales with character count: 30 characters give 30 * 150 = 4500 ms, and 60
            // characters give 60 * 168 = 10080 ms, which the check below replaces with 3700.
            if(textLen < 50){
                startDelay = textLen * 150;
            }else{
                startDelay = textLen * 168;
            }
        }
        // Any hold over 10000 ms or at most 0 falls back to 3700 ms.
        if(startDelay > 10 * 1000 || startDelay <= 0){
            startDelay = 3700;
        }
        LogUtil.info( "initAni " + textLen + "  " + viewWidth + " " +stayWidth  + "  " +  startDelay );
        // Both exit animators share the same delay so they start together.
        slideOutAnimator.setStartDelay(startDelay);
        fadeAnimator.setStartDelay(startDelay);
    }

    /**
     * Each call inflates a fresh item view and overwrites the itemView, contentView, notifyBean
     * and runningAnimSet fields, so dismiss, reset and onClick act only on the latest banner.
     */
    public void showNotify(TopNotifyBean bean) {
        LogManager.INSTANCE.uploadLog("启动飘屏动画 mStartAnimation-->"+ JSON.toJSONString(bean));
        isPlaying = true;
        notifyBean = bean;
        itemView = View.inflate(getContext(), R.layout.item_translate_danmu,null);
        addView(itemView);

        contentView = itemView.findViewById(R.id.tv_content);
        danmuTextLayout = itemView.findViewById(R.id.ll_danmu_text);

        LinearLayout flNotifyRoot = itemView.findViewById(R.id.ll_notify_root);
        contentView.setText(bean.getMsg());
        // The selected state is what lets the marquee applied later actually scroll.
        contentView.setSelected(true);
        // The text is read back from the view so its length and width are measured on what is
        // shown.
        String msg = contentView.getText().toString();
        int textLen = msg.length();
        // Measured in pixels with the view's paint before layout, then compared with the 250 dp
        // stay width to choose the hold time.
        final float textWidth = contentView.getPaint().measureText(msg);
        float stayWidth = ScreenUtils.dip2px(context,250);

        prepareAnimators(textLen,textWidth,stayWidth );

        // Saved for onClick, which reports this type to the click callback.
        notifyType = bean.getType();

        // Default margins are 48 dp left and 30 dp right; the clickable types 14 to 17 widen the
        // right margin again below.
        updateMargins(false);
        // Not clickable by default. Only types 19 and 14 to 17 attach this view as listener, which
        // also makes the root clickable.
        flNotifyRoot.setClickable(false);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        contentView.setTextColor(context.getResources().getColor(R.color.white));
        // Types not listed keep the layout's default background and stay non-clickable.
        switch (bean.getType()) {
            case 19:
                flNotifyRoot.setOnClickListener(this);
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_luxurious);
                break;
            case 1:
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_luxurious);
                break;
            case 11:
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_gift);
                break;
            case 3:
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_ordinary);
                break;
            case 5:
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_ordinary);
                break;
            case 2:
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_ordinary);
                break;
            case 6:
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_money);
                break;
            case 8://幸运锤
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_hammer);
                break;
            case 7://幸运转盘
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_turntable);
                break;
            case 9:
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_prize);
                break;
            case 10:
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_field);
                break;
            case 12:
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_safety);
                break;
            case 13:
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_show);
                break;
            case 14://茅台
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_moutai);
                flNotifyRoot.setOnClickListener(this);
                updateMargins(true);
                break;
            case 15://获得魔法宝箱
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_get_magicbox);
                flNotifyRoot.setOnClickListener(this);
                updateMargins(true);
                break;
            case 16://赠送魔法礼物
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_send_magicgift);
                flNotifyRoot.setOnClickListener(this);
                updateMargins(true);
                break;
            case 17://开启魔法宝箱
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_open_magicbox);
                flNotifyRoot.setOnClickListener(this);
                updateMargins(true);
                break;
            case 18://欢呼礼物中奖了
                flNotifyRoot.setBackgroundResource(R.drawable.live_notice_cheers_award);
                break;
        }


        /**
         *  布局完成后比较文字宽度与布局宽度
         */
        danmuTextLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so the measured width is the real width available to the
                // text.
                int viewWidth = danmuTextLayout.getMeasuredWidth();

                itemView.setAlpha(1);
                itemView.setTranslationX(0);

                LogUtil.info("onAnimationStart textLen-->" + textWidth + " viewLen-->" + viewWidth);
                contentView.setEllipsize(TextUtils.TruncateAt.END);
                //文字超出布局宽度时延迟改用跑马灯
                if(textWidth > viewWidth + 50) {
                    MainThreadHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //跑马灯
                            contentView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            contentView.setMarqueeRepeatLimit(1); //循环次数
                        }
                    },1000);
                }
            }
        });



        LogManager.INSTANCE.uploadLog("启动飘屏动画 parent.isShown-->" + isShown());
        LogManager.INSTANCE.uploadLog("启动飘屏动画 view.isShown-->" + itemView.isShown());

        // Each run uses a clone of the prepared set aimed at the new item, so the base set never
        // gets a target or a listener.
        runningAnimSet = baseAnimSet.clone();
        runningAnimSet.setTarget(itemView);
        runningAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtil.info("onAnimationEnd textLen ");
                // Removal is skipped below API 17 or once the activity is destroyed, and the cast
                // needs the view's context to be an Activity. Removal and refresh run as a
                // separately posted task rather than inside the end callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity)getContext()).isDestroyed()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            itemView.clearAnimation();
                            removeView(itemView);
                            if (actionListener != null) {
                                actionListener.refresh();
                            }
                        }
                    });
                }
                // Cleared even when removal is skipped, so a destroyed activity does not leave the
                // flag set.
                isPlaying = false;
            }
        });
        runningAnimSet.start();

        LogManager.INSTANCE.uploadLog("飘屏动画执行完毕 mStartAnimation");
    }



    /**
     * 可点击的飘屏增加右边距
     * @param isRight
     */
    private void updateMargins(boolean isRight) {
        // The cast needs the text container's parent to be a LinearLayout; the dp margins are
        // converted to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) danmuTextLayout.getLayoutParams();
        if(isRight){
            layoutParams.setMargins(ViewUtil.dp2px(48),0,ViewUtil.dp2px(70),0);
        }else{
            layoutParams.setMargins(ViewUtil.dp2px(48),0,ViewUtil.dp2px(30),0);
        }

        danmuTextLayout.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View view) {
        // Only the banner root registers this listener, so the id check matches it. The type
        // reported is the one saved by the latest showNotify.
        if (view.getId() == R.id.ll_notify_root) {
            if (clickCallback != null) {
                clickCallback.onTypeClick(notifyType);
            }
        }
    }

    /**
     * Receives the notify type of a tapped clickable banner.
     */
    public interface OnCLickTypeCall {
        void onTypeClick(int notifyType);
    }




    /**
     * The running set's listeners are removed before it is canceled, so its end handler does not
     * also remove the item and refresh. One posted task then clears the flag, removes the item and
     * calls refresh. Below API 17, or once the activity is destroyed, this does nothing.
     */
    public void dismiss() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity)getContext()).isDestroyed()) {
            if (runningAnimSet != null) {
                runningAnimSet.removeAllListeners();
                runningAnimSet.cancel();
                runningAnimSet = null;
            }
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    isPlaying = false;
                    if(itemView != null) {
                        itemView.clearAnimation();
                        removeView(itemView);
                    }
                    if (actionListener != null) {
                        actionListener.refresh();
                    }
                }
            });
        }
    }

    /**
     * Unlike dismiss, keeps the set's listener attached when canceling, and removes every child
     * view right away instead of in a posted task.
     */
    public void reset(){
        if(runningAnimSet != null){
            runningAnimSet.cancel();
            runningAnimSet = null;
        }
        if(itemView != null) {
            itemView.clearAnimation();
        }
        clearAnimation();
        removeAllViews();

    }

}
