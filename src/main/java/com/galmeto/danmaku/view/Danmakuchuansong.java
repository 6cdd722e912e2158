/*
 * Shows one transfer message at a time as a strip that slides across the screen. show picks a
 * layout from the model's type string and fills in the text and, for most types, the avatar and
 * nickname. It then adds the item and drives its translationX with a linear ObjectAnimator from
 * the right screen edge until it is fully off the left. isShowing covers the time from show until
 * the slide ends, and refresh is called on the DanmakuActionInter after the item is removed. A
 * click parses the message's living JSON into a LiveModel and hands it, with the type, to
 * DanmuOnClick.
 */
package com.galmeto.danmaku.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.basebean.bean.LiveModel;
import com.example.danmaku.R;
import com.quararen.imageloader.ImageLoader;
import com.quararen.imageloader.config.ShowStrategy;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.ScreenUtil;
import com.quararen.ut.anim.SimpleAnimatorListener;
import com.galmeto.danmaku.DanmakuActionInter;
import com.galmeto.danmaku.DanmuOnClick;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.emoji.EmotionHelper;

/**
 * 一个弹幕条
 */
public class Danmakuchuansong extends RelativeLayout implements View.OnClickListener{

    private int minDelay = 1 * 1000;
    //渐隐动画时长
    private int fadeDuration = 300;
    /**
     * 5 × 1000 = 5000 ms; scrollDuration below is 5000 − 1000 = 4000 ms.
     */
    private int baseDuration = 5 * minDelay;
    private int scrollDuration = baseDuration - minDelay;
    private DanmakuActionInter actionListener;
    public AlltransferModel model;
    private View itemView;
    /**
     * Measured width of the last shown item; onMeasure uses it, so it is 0 before the first show.
     */
    private int itemWidth;
    private int screenWidth;
    public boolean isShowing = false;//是否正在执行动画
   ObjectAnimator animator;
    DanmuOnClick clickListener;

    public Danmakuchuansong(Context context) {
        super(context);
        init(context);
    }

    public Danmakuchuansong(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Danmakuchuansong(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public Danmakuchuansong(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public DanmakuActionInter getActionListener() {
        return actionListener;
    }

    public void setActionListener(DanmakuActionInter actionListener) {
        this.actionListener = actionListener;
    }

    private void init(Context context) {

        screenWidth = ScreenUtil.getScreenSize()[0];
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.danmaku_channel_layout, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }
    }

    private SpannableStringBuilder buildEmotionText(SpannableStringBuilder msgSpan) {

        return EmotionHelper.replaceEmoticons(getContext(), msgSpan);
    }



    public void setModel(AlltransferModel msgEntity) {
        model = msgEntity;
    }

    /**
     * The click listener is stored before the null check. Type "1" uses the fans layout, "0" and
     * "2" the plain layout with no avatar or nickname, and any other value the standard layout.
     * getType must be non-null.
     */
    public void show(AlltransferModel msgEntity, final DanmuOnClick signListener) {
        isShowing = true;
        setModel(msgEntity);
        clickListener = signListener;
        if (model == null) {
            return;
        }
        if (model.getType().equals("1")){
            itemView = View.inflate(getContext(), R.layout.item_chuansogn_fans, null);
            bindItem(itemView);
        }else if (model.getType().equals("0") || model.getType().equals("2")){
            itemView = View.inflate(getContext(), R.layout.item_chuansogn_normal_danmu, null);
            // The plain layout gets only the click handler; bindItem, which would also set the
            // avatar and nickname, is not called for it.
            itemView.setOnClickListener(this);
        }else {
            itemView = View.inflate(getContext(), R.layout.item_chuansogn_danmu, null);
            bindItem(itemView);
        }
        // Every chosen layout must contain R.id.content, which receives the emoticon-expanded
        // show_msg.
        TextView contentView = itemView.findViewById(R.id.content);
        SpannableStringBuilder msgSpan = new SpannableStringBuilder(
                model.getContents().getShow_msg());
        contentView.setText(buildEmotionText(msgSpan));


        itemView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Measured while detached; the width sets both the slide end and the duration.
        itemWidth = itemView.getMeasuredWidth();
        addView(itemView);
        float start = screenWidth;
        float end = -itemWidth;
        animator = ObjectAnimator.ofFloat(itemView, "translationX", start, end);
        // The time is the travel distance in screen widths times 6000 ms, so the strip moves one
        // screen width per 6 s whatever its size. For example, screen 1080 and item 540 give 1620
        // / 1080 × 6000 = 9000 ms.
        float duration = Math.abs(itemWidth + screenWidth) * 1.0f / ScreenUtil.getScreenSize()[0] * 6000.0f;
        animator.setDuration((long) duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // contentView is a local captured by this listener. Text wider than the view, for
                // example 900 against 600 px, gets the view selected after 3.5 s so the text
                // starts scrolling.
                float textLen = contentView.getPaint().measureText(contentView.getText().toString());
                float viewLen = contentView.getWidth();
                LogUtil.info("textLen-->" + textLen + " viewLen-->" + viewLen + " measuredWidth-->" + itemWidth);
                if (textLen > viewLen) {
                    //设置滚动
                    MainThreadHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contentView.setSelected(true);
                        }
                    }, 3500);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Requires an Activity context; once the activity is destroyed, only the flag is
                // cleared.
                if (((Activity) getContext()).isDestroyed()) {
                    isShowing = false;
                    return;
                }
                // Removal and refresh are posted so they run after the animator callback returns.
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

                isShowing = false;
            }
        });
        animator.start();

    }

    /**
     * Fills in the avatar and nickname and sets the click handler; all three are skipped when the
     * activity is finishing or destroyed.
     */
    private void bindItem(View item) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isDestroyed() || activity.isFinishing()) return;
        }
        TextView nickname = item.findViewById(R.id.nickname);
        ImageView head = item.findViewById(R.id.head);
        item.setOnClickListener(this);

        ImageLoader.with(this)
                .load(model.getAvatar())
                .error(R.drawable.default_circle_small)
                .showStrategy(ShowStrategy.CIRCLE_CROP)
                .into(head);

        if (nickname != null) {
            nickname.setText(model.getNickname());
        }
    }


    /**
     * Slides the given TextView left by textLen pixels over 6000 ms, once, after a 1000 ms delay;
     * the end callback cancels the finished animation.
     */
    private void startScroll(final TextView textView, float textLen) {

        TranslateAnimation animation = new TranslateAnimation(0, -textLen, 0, 0);
        animation.setDuration(6000);
        animation.setRepeatCount(0);
        animation.setStartOffset(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.startAnimation(animation);

    }


    /**
     * The width is the larger of the screen and the item, so the whole item fits. For example, a
     * 1500 px item on a 1080 px screen gives 1500. Before any show, itemWidth is 0 and the screen
     * width wins, while the height comes from the normal RelativeLayout pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (screenWidth <= itemWidth) {
            setMeasuredDimension(itemWidth, getMeasuredHeight());
        } else {
            setMeasuredDimension(screenWidth, getMeasuredHeight());
        }
    }


    /**
     * Skipped below API 17, where Activity.isDestroyed is missing, or once the activity is
     * destroyed. Otherwise it removes the item and calls refresh on the next loop turn.
     */
    public void removeCurrent() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || ((Activity) getContext()).isDestroyed()) {
            return;
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (itemView != null) {
                    itemView.clearAnimation();
                    removeView(itemView);
                }
                if (actionListener != null) {
                    actionListener.refresh();
                }
            }
        });
    }

    /**
     * Cancelling a running ObjectAnimator also delivers onAnimationEnd, so the end listener in
     * show still posts the removal and refresh.
     */
    public void release() {
        if (animator != null) {
            animator.cancel();
        }
        if (itemView != null) {
            itemView.clearAnimation();
        }
        removeAllViews();
    }

    /**
     * The living JSON is parsed on every click, even when no listener is set, and the model from
     * the latest show is used.
     */
    @Override
    public void onClick(View v) {


        LiveModel liveModel = JsonUtil.fromJson(model.getContents().getLiving(),
                LiveModel.class);
        if (clickListener != null) {
            clickListener.onDanmakuClick(liveModel,model.getType());
        }

    }

}
