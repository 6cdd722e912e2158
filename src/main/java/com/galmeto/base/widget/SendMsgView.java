/*
 * Floating quick-message bar: it fills a row with preset phrases from RoomReposity.getKeySpeech(),
 * and tapping one sends it as a public room message to the configured peer, hides the bar and
 * stores isShow=false in the sendMsgFloat preferences. refreshShow decides visibility from that
 * flag, the isInSendMsg attribute and the user's level, and reports speech statistics each time
 * the bar may show. With isShowClose the bar gets a close button, slides up and fades in after a 2
 * s delay, and slides back down after 8 s; without it the bar only toggles visibility. clearAnim
 * cancels running animations and any posted show or hide.
 */
package com.galmeto.base.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.MessageSender;
import com.galmeto.base.R;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.im.TCChatRoomMgr;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class SendMsgView extends RelativeLayout implements View.OnClickListener{
    Context mContext;
    LinearLayout llRoot;


    private AnimatorSet startAnimset = new AnimatorSet();//开始动画
    private AnimatorSet endAnimset = new AnimatorSet();//最后消失动画

    /**
     * This is set only by showSendMsgView when isShowClose is set, and cleared when
     * hideSendMsgView starts the end animation; mRunnable checks it so the 8 s auto-hide does
     * nothing once the bar is already hidden.
     */
    private boolean isShowStartAnim = false;//是否在开始动画
    /**
     * This is cleared when the first phrase row is added; while it is true, refreshShow only makes
     * the bar visible and never animates.
     */
    private boolean isFirstOpen = true;//第一次打开
    /**
     * showSendMsgView sets this and only clearAnim clears it; while it is true, refreshShow
     * schedules no further start animation.
     */
    private boolean isLastAnim = false;//最后动画
    /**
     * This is converted from 55 dp once, at construction, and is used by both animator sets.
     */
    private float transDistance = ViewUtil.dp2px(55);//移动距离

    public OnClickCallBack clickCallBack;
    String peerId;
    String peerNickName;
    boolean isInSendMsg = false;
    boolean isShowClose = false;
    private boolean canShow = false;

    MessageSender messageSender = new MessageSender();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowStartAnim) {
                hideSendMsgView();
            }
        }
    };
    private Runnable mStartAnimRunnable = () -> {
        showSendMsgView();
    };

    public SendMsgView(Context context) {
        super(context);
        init(context);
    }

    public SendMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read before init because init calls refreshData, which already
        // branches on isInSendMsg and isShowClose.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SendMsgView);
        isInSendMsg = typedArray.getBoolean(R.styleable.SendMsgView_isInSendMsg,false);
        isShowClose = typedArray.getBoolean(R.styleable.SendMsgView_isShowClose,false);
        typedArray.recycle();
        init(context);
    }

    public SendMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SendMsgView);
        isInSendMsg = typedArray.getBoolean(R.styleable.SendMsgView_isInSendMsg,false);
        isShowClose = typedArray.getBoolean(R.styleable.SendMsgView_isShowClose,false);
        typedArray.recycle();
        init(context);
    }


    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.send_msg_view, this);
        llRoot = findViewById(R.id.llRoot);

        // This runs before the animator sets below are built; isShowStartAnim is still false and
        // isFirstOpen true, so refreshShow only changes visibility and no animation starts from
        // here.
        refreshData();

        //开始动画：上移并淡入
        ObjectAnimator translationIn = ObjectAnimator.ofFloat(this, "translationY", 0f, -transDistance);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        startAnimset.setDuration(800);
        startAnimset.playTogether(translationIn, alphaIn);

        //消失动画：下移并淡出，结束后隐藏
        ObjectAnimator translationOut = ObjectAnimator.ofFloat(this, "translationY", -transDistance, 0f);
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        endAnimset.setDuration(800);
        endAnimset.playTogether(translationOut, alphaOut);
        endAnimset.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is applied only after the slide-down finishes; Android also calls
                // onAnimationEnd after a cancel, so a cancel from clearAnim hides the bar too.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /**
     * 刷新显示
     */
    public void refreshShow() {
        // canShow is reset on every call and set only when the bar may appear, so the getKeySpeech
        // callback animates only a showable bar.
        canShow = false;
        // The bar is allowed only inside the send-message screen, or when the user info is missing
        // or the level is 10 or below, and then only while the stored isShow flag is true (it
        // reads false when absent); a level-11 user outside that screen is always hidden.
        if (isInSendMsg || UserInfoManager.INSTANCE.getUserInfo() == null
                || UserInfoManager.INSTANCE.getUserInfo().getLevel() <= 10) {
            if (!SpUtil.getInstance("sendMsgFloat").getBoolean("isShow",false)) {
                hideSendMsgView();
                return;
            }
            canShow = true;
            //发言统计(10级以下)
            ReposityManager.getInstance().getReposity(UserReposity.class).speechStatistics(UserInfoManager.INSTANCE.getUserId()+"",isInSendMsg?"jp":"lv","1")
                    .subscribe();
            // Without a close button the bar is simply made visible; with one, later refreshes
            // animate it in through delayStartAnim unless a start has already run since the last
            // clearAnim.
            if (isFirstOpen || !isShowClose) {
                //第一次打开 显示view
                setVisibility(VISIBLE);
            } else {
                //非第一次打开，延期2s开始动画
                if (!isLastAnim) {
                    delayStartAnim();
                }
            }
        } else {
            hideSendMsgView();
        }
    }

    //数据刷新
    private void refreshData(){
        refreshShow();
        // Old phrase rows and any earlier close button are removed before the layout is rebuilt.
        llRoot.removeAllViews();
        if (isShowClose) {
            ImageView ivClose = new ImageView(mContext);
            ivClose.setBackgroundResource(R.drawable.live_speak_btn_fast_close);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(ViewUtil.dp2px(5),0,ViewUtil.dp2px(5),0);
            ivClose.setLayoutParams(params);
            llRoot.addView(ivClose);
            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭相关
                    hideSendMsgView();

                }
            });
        }

        // The bar is set GONE when the list arrives, then one row is inflated per phrase;
        // isFirstOpen turns false with the first row, and when canShow is set, delayStartAnim is
        // called once per phrase.
        ReposityManager.getInstance().getReposity(RoomReposity.class).getKeySpeech().subscribe(strings -> {
            setVisibility(GONE);
            for(final String s : strings){
                View msgView = LayoutInflater.from(mContext).inflate(R.layout.item_msg, null);
                TextView textView = msgView.findViewById(R.id.tvMsg);
                textView.setText(s);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phrase is sent first. setGone then stores the hidden state so later
                        // refreshShow calls keep the bar hidden. The callback follows, and
                        // statistics are reported with the value "2" where refreshShow uses "1".
                        sendPublicMsg(s);
                        setGone();
                        if (null != clickCallBack) {
                            clickCallBack.onClickMsg(s);
                        }
                        //发言统计(10级以下)
                        ReposityManager.getInstance().getReposity(UserReposity.class).speechStatistics(UserInfoManager.INSTANCE.getUserId()+""
                                ,isInSendMsg?"jp":"lv","2")
                                .subscribe();
                    }
                });
                llRoot.addView(msgView);
                isFirstOpen = false;
                if (canShow) {
                    delayStartAnim();
                }
            }
        });
    }
    /**
     * With a close button the start waits 2000 ms through mStartAnimRunnable, which clearAnim can
     * remove; otherwise the bar is shown at once without animation.
     */
    private void delayStartAnim() {
        if (isShowClose) {
            postDelayed(mStartAnimRunnable, 2000);
        } else {
            showSendMsgView();
        }
    }

    /**
     * isShow=false is stored before hiding, so refreshShow keeps the bar hidden until something
     * sets the flag again.
     */
    final void setGone() {
        SpUtil.getInstance("sendMsgFloat").putBoolean("isShow",false);
        hideSendMsgView();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 显示发送消息界面
     */
    private void showSendMsgView() {
        // Only the close-button variant animates: it marks the start, runs the slide-up and posts
        // mRunnable to slide the bar back down 8000 ms later.
        if (isShowClose) {
            isShowStartAnim = true;
            startAnimset.start();
            //消失消息显示
            postDelayed(mRunnable, 8000);
        }
        setVisibility(VISIBLE);
        // This stops refreshShow from queuing another delayed start until clearAnim resets it.
        isLastAnim = true;
    }

    /**
     * 隐藏发送消息界面
     */
    private void hideSendMsgView() {
        // The slide-down runs only if a start animation ran and hasn't been reversed yet;
        // otherwise the bar goes GONE at once, for example when the close button is tapped before
        // any animation.
        if (isShowClose && isShowStartAnim) {
            isShowStartAnim = false;
            endAnimset.start();
        } else {
            setVisibility(GONE);
        }

    }


    /**
     * 清理动画
     */
    public void clearAnim() {
        // Resetting isLastAnim lets the next refreshShow schedule a start again, and removing both
        // runnables drops a pending delayed show or auto-hide.
        isLastAnim = false;
        if (startAnimset.isRunning()) {
            startAnimset.cancel();
        }
        if (endAnimset.isRunning()) {
            endAnimset.cancel();
        }
        removeCallbacks(mRunnable);
        removeCallbacks(mStartAnimRunnable);
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setPeerNickName(String peerNickName) {
        this.peerNickName = peerNickName;
    }

    /**
     * 发送公共消息
     */
    public void sendPublicMsg(String msg) {
        // Both peer fields must be set through setPeerId and setPeerNickName; otherwise nothing is
        // sent and only an error is logged.
        if (TextUtils.isEmpty(peerId) || TextUtils.isEmpty(peerNickName)) {
            LogUtil.error("发送失败 接收方为空");
            return;
        }
        // The message goes to the current chat room id with type 260 and the current user's info.
        // The callback reacts only to code 10017, showing a "you have been muted" toast and
        // logging it; other results are ignored.
        messageSender.sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 260, UserInfoManager.INSTANCE.getUserInfo(), msg, "0", peerId, peerNickName, "", "0", new Function3<Boolean, Integer, String, Unit>() {
            @Override
            public Unit invoke(Boolean success, Integer code, String message) {
                if (code == 10017) {
                    ToastUtil.show(AppCache.getContext(), "您已经被禁言了");
                    LogUtil.error("发送公聊消息失败--> " + code + " " + message);
                }
                return null;
            }
        });
    }

    public void setOnClickCallBack(OnClickCallBack callBack) {
        clickCallBack = callBack;
    }

    /**
     * This is called with the phrase text after a phrase row is tapped and its message sent.
     */
    public interface OnClickCallBack {
        void onClickMsg(String msg);
    }

}
