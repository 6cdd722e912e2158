/*
 * Lane view that shows one danmaku at a time, sliding it from the right screen edge until it is
 * fully past the left edge. show chooses a layout by redPackType, fills in the avatar, nickname
 * and emoticon-expanded text, adds the item and starts a translate animation built by
 * AnimationHelper. isShowing marks the lane busy from show until that slide ends, and the
 * DanmakuActionInter gets refresh once the item is removed. removeCurrent takes the item off
 * early, and release tears the lane down.
 */
package com.galmeto.danmaku.view;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.danmaku.R;
import com.quararen.imageloader.ImageLoader;
import com.quararen.imageloader.config.DiskCacheStrategy;
import com.quararen.imageloader.config.ShowStrategy;
import com.quararen.logger.LogUtil;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.ScreenUtil;
import com.galmeto.danmaku.AnimationHelper;
import com.galmeto.danmaku.DanmakuActionInter;
import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.emoji.EmotionHelper;

import java.util.ArrayList;
import java.util.List;

public class DanmakuChannel extends RelativeLayout {
    public DanmakuEntity currentEntity;
    /**
     * Index order matters: fansTalkSkin 0, 1 and 2 pick blue, purple and red, in the order init
     * adds them.
     */
    List<Integer> skinResources = new ArrayList<>();
    /**
     * Set at the start of show and cleared when the slide ends, including when the activity is
     * already destroyed.
     */
    public boolean isShowing = false;//是否正在执行动画
    /**
     * A field rather than a local so the animation start listener can measure and select it; it
     * points at the content view of the latest show.
     */
    TextView contentView = null;
    private int screenWidth;
    private View itemView;
    private Animation moveAnimation;
    private DanmakuActionInter actionListener;

    public DanmakuChannel(Context context) {
        super(context);
        init(context);
    }

    public DanmakuChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmakuChannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public DanmakuChannel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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

        skinResources.clear();
        skinResources.add(R.drawable.live_bc_img_blue);
        skinResources.add(R.drawable.live_bc_img_purple);
        skinResources.add(R.drawable.live_bc_img_red);

        LayoutInflater
                .from(getContext())
                .inflate(R.layout.danmaku_channel_layout, null);
        screenWidth = ScreenUtil.getScreenSize()[0];

        // setClipToOutline exists only from Lollipop (API 21), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }

    }

    private SpannableStringBuilder buildEmotionText(SpannableStringBuilder msgSpan) {
        return EmotionHelper.replaceEmoticons(getContext(), msgSpan);
    }

    public void setEntity(DanmakuEntity danmakuEntity) {
        currentEntity = danmakuEntity;
    }


    /**
     * Nothing here refuses a call while isShowing is true. A second call adds another item and
     * repoints itemView and contentView at it.
     */
    public void show(DanmakuEntity msgEntity) {
        isShowing = true;
        setEntity(msgEntity);
        if (currentEntity == null) {
            return;
        }
        // redPackType 0 builds the plain bubble with avatar, nickname and text; 1 builds the
        // red-packet layout with text only.
        if (currentEntity.redPackType == 0) {
            //not show red packet
            itemView = View.inflate(getContext(), R.layout.item_live_danmu, null);
            contentView = itemView.findViewById(R.id.content);
            TextView nickname = itemView.findViewById(R.id.nickname);
            ImageView head = itemView.findViewById(R.id.head);
            ImageLoader.with(this).load(currentEntity.headPic).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small).showStrategy(ShowStrategy.CIRCLE_CROP).into(head);

            SpannableStringBuilder msgSpan = new SpannableStringBuilder(currentEntity.msg);
            contentView.setText(buildEmotionText(msgSpan));

            // After the nickname is set, a fan-talk message whose fansTalkSkin is 0, 1 or 2 gets
            // that skin as the llbg background; for example, 1 gives live_bc_img_purple. Other
            // indexes keep the layout default and never reach skinResources.get.
            nickname.setText(currentEntity.nickName);

            /**
             *新连击弹幕添加皮肤
             */
            if (msgEntity.fansTalk && msgEntity.fansTalkSkin >= 0 && msgEntity.fansTalkSkin <= 2) {
                ((LinearLayout) itemView.findViewById(R.id.llbg)).setBackgroundResource(skinResources.get(msgEntity.fansTalkSkin));
            }

        } else if (currentEntity.redPackType == 1) {
            //show red packet
            itemView = View.inflate(getContext(), R.layout.item_live_red_danmu, null);
            contentView = itemView.findViewById(R.id.content);
            SpannableStringBuilder msgSpan = new SpannableStringBuilder(currentEntity.msg);
            contentView.setText(buildEmotionText(msgSpan));
        }

        // The item is measured while still detached, only to learn its width for the slide
        // distance.
        itemView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Captured so the end callback removes the view this animation moved, even if a later show
        // has replaced itemView.
        final View animatedView = itemView;
        int measuredWidth = itemView.getMeasuredWidth();
        // Slides from screenWidth to minus the item width. For example, on a 1080 px screen a 400
        // px item moves from x 1080 to x -400, ending just as it leaves the left edge.
        moveAnimation = AnimationHelper.createTranslateAnimation(getContext(), screenWidth, -measuredWidth);
        moveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (contentView == null) {
                    return;
                }
                // If the text needs more pixels than the view is wide, for example 900 against
                // 600, the view is selected 3.5 s later so its text starts scrolling.
                float textLen = contentView.getPaint().measureText(contentView.getText().toString());
                float viewLen = contentView.getWidth();
                LogUtil.info("textLen-->" + textLen + " viewLen-->" + viewLen);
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

            public void onAnimationEnd(Animation animation) {
                // Requires an Activity context. Once the activity is destroyed, only the flag is
                // cleared and the view stays in place.
                if (((Activity) getContext()).isDestroyed()) {
                    isShowing = false;
                    return;
                }
                // Removal and refresh are posted so they run after this animation callback
                // returns, on the current thread's looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        animatedView.clearAnimation();
                        removeView(animatedView);
                        if (actionListener != null) {
                            actionListener.refresh();
                        }
                    }
                });

                // Cleared right away, before the posted removal runs, so isShowing can read false
                // while the old item is still attached.
                isShowing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // The animation is set before addView, so it begins once the item is first drawn.
        itemView.startAnimation(moveAnimation);

        addView(itemView);
    }


    /**
     * Removes the current item early and calls refresh. The API 17 test comes first because
     * Activity.isDestroyed exists only from JELLY_BEAN_MR1, and || skips that call on older
     * versions.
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
     * Cancels and drops the slide animation, clears the item's animation and removes every child
     * of the lane.
     */
    public void release() {
        if (moveAnimation != null) {
            moveAnimation.cancel();
            moveAnimation = null;
        }
        if (itemView != null) {
            itemView.clearAnimation();
        }
        removeAllViews();
    }

}
