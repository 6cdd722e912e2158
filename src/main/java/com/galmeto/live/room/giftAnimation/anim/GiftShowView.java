/*
 * Shows one gift banner in a live room: play() fills in the sender, the recipient text, the gift
 * image, a type icon and a running combo count. It runs the entrance animations only when the
 * banner starts from idle. Each play() restarts a 3.5 s countdown; when it fires, startHide() runs
 * the exit animation unless a reward overlay is still queued, and the hide's end callback returns
 * all shared state to idle. Multipliers are shown as text for 2 s, and those of 500 or more also
 * play a reward overlay through giftQueue. canCombine() decides whether an incoming gift continues
 * the current banner, and reset() forces idle from any state.
 */
package com.galmeto.live.room.giftAnimation.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.basebean.bean.GiftAnimationModel;
import com.quararen.imageloader.ImageLoader;
import com.quararen.imageloader.config.DiskCacheStrategy;
import com.quararen.logger.LogUtil;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.live.R;
import com.galmeto.live.room.BaseLiveRoomActivity;
import com.galmeto.live.room.giftAnimation.GiftLinearLayout;

import java.util.ArrayDeque;
import java.util.Queue;

public class GiftShowView extends RelativeLayout implements IgiftView {
    /**
     * Delay from the latest play() until the banner tries to hide.
     */
    private static final long DISPLAY_DURATION_MS = 3500L;
    /**
     * Value of animationState after the full entrance has run; 0 means the next play() must run
     * the entrance again.
     */
    private static final int STATE_ACTIVE = 1;
    private TextView rewardText;
    private RelativeLayout congratulationRoot;
    /**
     * Kept so resetRewardViews can cancel the background view animation of the reward overlay.
     */
    private Animation animation;
    private ImageView rewardBackImage;
    private LinearLayout multipleLayout;
    /**
     * Window position near the reward overlay, measured once and then reused for every later
     * reward.
     */
    private PointF targetPoint;
    private AnimatorSet hideAnimatorSet;
    private ObjectAnimator flyAnimator;
    private AnimatorSet showAnimatorSet;
    private ImageView ivDoubleHit;
    AnimatorSet rewardAnimatorSet;
    /**
     * Set when the reward set is cancelled and cleared when it starts, so the end callback can
     * tell a cancel from a normal finish.
     */
    private boolean rewardCanceled;
    /**
     * Receives the cached point near the reward overlay together with the model that triggered it.
     */
    public interface On500AnimaListener {
        void onTargetPosition(PointF pointF, GiftAnimationModel model);
    }

    /**
     * True from play() until the hide animation ends or reset() runs; isPlaying() and canCombine()
     * read it.
     */
    public volatile boolean isShowing = false;
    private ConstraintLayout rootLayout;
    private ImageView senderAvatar;
    private TextView senderName;
    /**
     * Either 0 or STATE_ACTIVE; play() chooses between the full entrance and a plain image swap
     * with it.
     */
    private int animationState = 0;
    /**
     * The head is the reward now playing; entries behind it wait and are merged into one replay
     * when the head ends.
     */
    private Queue<GiftAnimationModel> giftQueue = new ArrayDeque<>();
    /**
     * False from each play() until the 3.5 s countdown fires. startHide() needs it, so a reward
     * that ends early cannot hide the banner before the countdown does.
     */
    private boolean supportsSwipeToDismiss;
    private ImageView ivXXType;
    private ImageView ivGiftImage;
    private TextView mtvGiftName;
    private GiftLinearLayout gllGiftNumRoot;
    /**
     * The model last passed to play(); null while idle. canCombine compares incoming gifts against
     * it.
     */
    private volatile GiftAnimationModel currentModel;
    /**
     * Running total of gift amounts across combined plays; set back to 0 when the hide ends and in
     * reset().
     */
    int currentGiftCount;
    public On500AnimaListener listener;
    private ObjectAnimator holdAnimationG;
    /**
     * Posted by play(); raising the flag first lets startHide() go ahead, provided no reward is
     * queued.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            supportsSwipeToDismiss = true;
            startHide();
        }


    };
    /**
     * Posted by showMultipleReward to clear the multiplier text after 2 s.
     */
    private Runnable hideRewardTextRunnable = new Runnable() {
        @Override
        public void run() {
            rewardText.setVisibility(GONE);
        }
    };

    public GiftShowView(Context context) {
        super(context);
        init(context);
    }

    public GiftShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here. It inflates the layout into this view, binds the child views
     * and builds the animators once, so later plays reuse the same animator objects and only
     * change their targets.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_gift_new, this, true);
        rootLayout = findViewById(R.id.rlGiftRoot);
        senderAvatar = findViewById(R.id.ivGiftSenderAvatar);
        ivXXType = findViewById(R.id.ivXXType);
        senderName = findViewById(R.id.tvGiftSenderName);
        mtvGiftName = findViewById(R.id.mtvGiftName);
        ivGiftImage = findViewById(R.id.ivGiftImage);
        ivDoubleHit = findViewById(R.id.ivGiftMulti);
        gllGiftNumRoot = findViewById(R.id.gllGiftNumRoot);
        rewardText = findViewById(R.id.tvGiftMultipleReward);
        congratulationRoot = findViewById(R.id.rl_congratulation_root);
        rewardBackImage = findViewById(R.id.ivGiftRewardBack);
        multipleLayout = findViewById(R.id.llGiftBigRewardMultiple);

        initAnim();


    }

    /**
     * Builds the show, fly, hide and reward animators without targets; each target is set just
     * before that animator is started.
     */
    private void initAnim() {

        // Entrance: the root slides from -200 px to 0 with a bounce while fading in, both over 50
        // ms.
        ObjectAnimator animatorX = new ObjectAnimator();
        animatorX.setPropertyName("translationX");
        animatorX.setFloatValues(-200, 0);
        animatorX.setInterpolator(new BounceInterpolator());

        ObjectAnimator animatiorT = new ObjectAnimator();
        animatiorT.setPropertyName("alpha");
        animatiorT.setFloatValues(0, 1);

        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.playTogether(animatorX, animatiorT);
        showAnimatorSet.setDuration(50);
        showAnimatorSet.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces full opacity and visibility at the end, so the banner is shown fully even
                // if the fade stopped short.
                rootLayout.setAlpha(1);
                rootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Gift image slides in from -500 px over 300 ms after a 30 ms delay; the overshoot carries
        // it slightly past 0 before it settles.
        flyAnimator = new ObjectAnimator();
        flyAnimator.setPropertyName("translationX");
        flyAnimator.setFloatValues(-500, 0);
        flyAnimator.setDuration(300);
        flyAnimator.setStartDelay(30);
        flyAnimator.setInterpolator(new OvershootInterpolator());


        // Exit: the root fades out and slides 350 px to the right together over 50 ms.
        ObjectAnimator animation = new ObjectAnimator();
        animation.setPropertyName("alpha");
        animation.setFloatValues(1, 0);


        ObjectAnimator animationX1 = new ObjectAnimator();
        animationX1.setPropertyName("translationX");
        animationX1.setFloatValues(0, 350);

        hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.playTogether(animation, animationX1);
        hideAnimatorSet.setDuration(50);

        hideAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Clears the reward overlay, its text and its background animation as soon as the
                // exit begins.
                resetRewardViews();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtil.error("computeScroll onAnimationEnd");
                ivDoubleHit.setVisibility(View.INVISIBLE);
                gllGiftNumRoot.setVisibility(View.INVISIBLE);
                gllGiftNumRoot.reset();
                rootLayout.setVisibility(View.INVISIBLE);
                isShowing = false;
                ivGiftImage.setImageResource(R.drawable.default_circle_small);
                animationState = 0;
                currentModel = null;
                currentGiftCount = 0;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // 动画集合

        rewardAnimatorSet = new AnimatorSet();


        // Reward pop: the overlay scales 2 → 0.5 → 1 over 500 ms with overshoot, while alpha rises
        // from 0.6 to 1 over 150 ms.
        ObjectAnimator animationScaleX = new ObjectAnimator();
        animationScaleX.setPropertyName("scaleX");
        animationScaleX.setFloatValues(2f, .5f, 1f);
        animationScaleX.setInterpolator(new OvershootInterpolator());
        animationScaleX.setDuration(500);


        ObjectAnimator animationScaleY = new ObjectAnimator();
        animationScaleY.setPropertyName("scaleY");
        animationScaleY.setFloatValues(2f, .5f, 1f);
        animationScaleY.setInterpolator(new OvershootInterpolator());
        animationScaleY.setDuration(500);

        ObjectAnimator animationAlpha = new ObjectAnimator();
        animationAlpha.setPropertyName("alpha");
        animationAlpha.setFloatValues(0.6f, 1f);
        animationAlpha.setDuration(150);

        // Keeps alpha at 1 and only sets how long the overlay stays. The 2500 ms here is replaced:
        // enqueueReward sets 1600 ms before a fresh start, giving 150 + 1600 = 1750 ms, and 800 ms
        // once rewards are waiting.
        holdAnimationG = new ObjectAnimator();
        holdAnimationG.setPropertyName("alpha");
        holdAnimationG.setFloatValues(1, 1f);
        holdAnimationG.setDuration(2500);
        holdAnimationG.setStartDelay(150);


        rewardAnimatorSet.playTogether(animationScaleX, animationScaleY, animationAlpha, holdAnimationG);

        rewardAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A fresh start clears any cancel mark left by an earlier run.
                rewardCanceled = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removes the reward that just finished. Any rewards still queued are merged into
                // one replay: their multipliers are summed and written into the head model. For
                // example, queued 500 and 800 replay once as 1300. The queue then keeps only the
                // replayed head, so at most one follow-up plays per finished reward.
                if (rewardCanceled) {
                    return;
                }
                giftQueue.poll();
                if (!giftQueue.isEmpty()) {
                    int num = 0;
                    for (GiftAnimationModel model1 : giftQueue) {
                        num = num + getMultipleCount(model1);
                    }

                    GiftAnimationModel model = giftQueue.peek();
                    model.data.setMutil(num + "");
                    startRewardAnimation(model);
                    giftQueue.clear();
                    giftQueue.add(model);
                } else {
                    congratulationRoot.setVisibility(GONE);
                    startHide();
                }
            }

            // A cancelled reward only hides its overlay. onAnimationEnd still follows, but it
            // then neither polls the queue nor replays or hides.
            @Override
            public void onAnimationCancel(Animator animation) {
                rewardCanceled = true;
                congratulationRoot.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Both the countdown and the reward end call this, and only the later of the two hides.
     * Example: a reward ends at 1.75 s, so the flag is still false and nothing happens; at 3.5 s
     * the queue is empty and the banner hides. If the reward is still running at 3.5 s, its end
     * callback hides instead.
     */
    private void startHide() {
        if (giftQueue.isEmpty() && supportsSwipeToDismiss) {
            hideAnimatorSet.setTarget(rootLayout);
            hideAnimatorSet.start();
        }
    }

    /**
     * The image stays invisible until the fly animator actually starts. Old listeners are removed
     * so each start triggers exactly one image load.
     */
    private void moveFlyImage(final ImageView sF, final String url) {
        sF.setVisibility(INVISIBLE);
        flyAnimator.setTarget(sF);
        flyAnimator.removeAllListeners();
        flyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // If the hosting activity is destroyed or finishing, the load is skipped and the
                // image stays invisible.
                Context context = getContext();
                if (context instanceof Activity) {
                    if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                        return;
                    }
                }
                sF.setVisibility(VISIBLE);
                ImageLoader.with(getContext()).load(url).error(R.drawable.default_square_middle).resize(120, 120).diskCacheStrategy(DiskCacheStrategy.ALL).into(sF);

            }
        });
        flyAnimator.start();
    }


    /**
     * Returns true only while showing, for the same gift name and sender name, with equal ids or,
     * when either id is empty, equal non-empty grab ids. If both recipients are set they must also
     * match. Example: ids "7" and "7" with recipients "a" and "b" give false.
     */
    @Override
    public boolean canCombine(GiftAnimationModel giftAnimationModel) {
        if (currentModel != null && currentModel.getName() != null && currentModel.getUserName() != null) {
            if (isShowing
                    && currentModel.getName().equals(giftAnimationModel.getName())
                    && currentModel.getUserName().equals(giftAnimationModel.getUserName())) {
                boolean giftComb = false;
                if (!TextUtils.isEmpty(currentModel.id) && !TextUtils.isEmpty(giftAnimationModel.id)) {
                    if (currentModel.id.equals(giftAnimationModel.id)) {
                        giftComb = true;
                    }
                } else if (!TextUtils.isEmpty(currentModel.getData().getGrabid()) && !TextUtils.isEmpty(giftAnimationModel.getData().getGrabid())) {
                    if (currentModel.getData().getGrabid().equals(giftAnimationModel.getData().getGrabid())) {
                        giftComb = true;
                    }
                }
                // When either recipient is empty, the id comparison alone decides.
                if (!TextUtils.isEmpty(currentModel.getOtherUid()) && !TextUtils.isEmpty(giftAnimationModel.getOtherUid())) {
                    if (currentModel.getOtherUid().equals(giftAnimationModel.getOtherUid())) {
                        return giftComb;
                    }
                } else {
                    return giftComb;
                }

            }
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        return isShowing;
    }

    /**
     * Hides the overlay and the multiplier text, drops the digit images and stops the background
     * animation; both the hide start and reset() use it.
     */
    private void resetRewardViews() {
        congratulationRoot.setVisibility(GONE);
        multipleLayout.removeAllViews();
        rewardText.setVisibility(GONE);
        if (animation != null) {
            animation.cancel();
            rewardBackImage.clearAnimation();
        }
    }

    @Override
    public void play(GiftAnimationModel giftAnimationModel) {
        // A hide still in progress is cancelled so this gift enters afresh.
        if (hideAnimatorSet.isRunning())
            hideAnimatorSet.cancel();

        // Cancelling a running hide runs its end callback, which resets state, so the lines below
        // rebuild the banner from idle. The flag blocks any early hide until the new countdown
        // fires.
        supportsSwipeToDismiss = false;
        isShowing = true;
        currentModel = giftAnimationModel;


        // 3.5秒后触发自动移除
        removeCallbacks(hideRunnable);
        // Each play restarts the countdown, so a gift that continues the banner keeps it up for
        // another full 3.5 s.
        postDelayed(hideRunnable, DISPLAY_DURATION_MS);

        senderName.setText(giftAnimationModel.getUserName());
        // Recipient text: when the recipient is this room, it prefers the guest id, then the
        // model's other name, then the room id. Otherwise it uses a highlighted other name, the
        // recipient uid for a secret gift, or the gift name as a last fallback.
        if (BaseLiveRoomActivity.roomId.equals(giftAnimationModel.getOtherUid())) {
            if (!TextUtils.isEmpty(BaseLiveRoomActivity.guestId)) {
                mtvGiftName.setText(String.format("送给 %s", BaseLiveRoomActivity.guestId));
            } else if (!TextUtils.isEmpty(giftAnimationModel.otherName)) {
                mtvGiftName.setText(String.format("送给 %s", giftAnimationModel.otherName));
            } else {
                mtvGiftName.setText(String.format("送给 %s", BaseLiveRoomActivity.roomId));
            }
        } else if (!TextUtils.isEmpty(giftAnimationModel.getOtherName())) {
            CharSequence text = Html.fromHtml("送给 <font color='#ff9600'>" + giftAnimationModel.getOtherName() + "</font>");
            mtvGiftName.setText(text);

        } else if (giftAnimationModel.isSecretGift) {
            mtvGiftName.setText(String.format("送给 %s", giftAnimationModel.getOtherUid()));
        } else {
            mtvGiftName.setText(String.format("送出 %s", giftAnimationModel.getName()));
        }

        String userIconUrl = giftAnimationModel.getUserIconUrl();
        rootLayout.setVisibility(VISIBLE);


        // A secret gift, or one without an original image, uses img. Either check below switches
        // back to the original image when the current user is the sender or the recipient and an
        // original exists.
        String giftImageUrl;
        if (giftAnimationModel.isSecretGift() || TextUtils.isEmpty(giftAnimationModel.getOriginalImg())) {
            giftImageUrl = giftAnimationModel.getImg();
        } else {
            giftImageUrl = giftAnimationModel.getOriginalImg();
        }
        if (!TextUtils.isEmpty(giftAnimationModel.uid)) {
            if (giftAnimationModel.uid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid()) && !TextUtils.isEmpty(giftAnimationModel.getOriginalImg())) {
                giftImageUrl = giftAnimationModel.getOriginalImg();
            }
        }
        if (!TextUtils.isEmpty(giftAnimationModel.otherUid)) {
            if (giftAnimationModel.otherUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid()) && !TextUtils.isEmpty(giftAnimationModel.getOriginalImg())) {
                giftImageUrl = giftAnimationModel.getOriginalImg();
            }
        }

        // From idle: load the round avatar, fly in the gift image and run the entrance. A gift
        // that continues the banner only swaps the gift image.
        if (animationState == 0) {
            ImageLoader.with(getContext()).load(userIconUrl).placeholder(R.drawable.default_circle_small).resize(80, 80).error(R.drawable.default_circle_small).transform(new CircleCrop()).thumbnail(0.1f).into(senderAvatar);
            moveFlyImage(ivGiftImage, giftImageUrl);
            showAnimatorSet.setTarget(rootLayout);
            showAnimatorSet.start();
            animationState = STATE_ACTIVE;

        } else {
            ImageLoader.with(getContext()).load(giftImageUrl).error(R.drawable.default_square_middle).resize(120, 120).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivGiftImage);
        }

        // The type icon is shown only for the three camp values handled below; an empty or any
        // other camp leaves it hidden.
        ivXXType.setVisibility(GONE);
        if (!TextUtils.isEmpty(giftAnimationModel.getCamp())) {
            ivXXType.setVisibility(VISIBLE);
            //1脸庞 2着装 3才艺
            if (giftAnimationModel.getCamp().equals("1")) {
                ivXXType.setImageResource(R.drawable.live_qg_icon_face);
            } else if (giftAnimationModel.getCamp().equals("2")) {
                ivXXType.setImageResource(R.drawable.live_qg_icon_wear);
            } else if (giftAnimationModel.getCamp().equals("3")) {
                ivXXType.setImageResource(R.drawable.live_qg_icon_talent);
            } else {
                ivXXType.setVisibility(GONE);
            }
        }
        // -1 means no multiplier, so nothing is shown. 500 or more also queues the reward overlay,
        // and any positive value shows the text.
        int multipleCount = getMultipleCount(giftAnimationModel);
        if (multipleCount >= 500) {
            enqueueReward(giftAnimationModel);
        }
        if (multipleCount > 0) {
            showMultipleReward(multipleCount);
        }
        addGiftAmount(giftAnimationModel);
    }

    /**
     * Adds this gift's amount to the running total, e.g. amounts 1 then 5 display 6. The total
     * still grows while the count is hidden.
     */
    private void addGiftAmount(GiftAnimationModel giftAnimationModel) {
        currentGiftCount += giftAnimationModel.getGiftAmount();
        // 神秘人处理
        if (giftAnimationModel.isSecretGift && !TextUtils.equals(giftAnimationModel.uid, UserInfoManager.INSTANCE.getUserInfo().getUid()) &&
                (TextUtils.isEmpty(giftAnimationModel.otherUid) || !giftAnimationModel.otherUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid()))) {
            ivDoubleHit.setVisibility(INVISIBLE);
            gllGiftNumRoot.setVisibility(INVISIBLE);
        } else {
            ivDoubleHit.setVisibility(VISIBLE);
            gllGiftNumRoot.setVisibility(VISIBLE);
            showGiftCount(currentGiftCount);
        }
    }

    /**
     * Passes the running total to the number display.
     */
    private synchronized void showGiftCount(int count) {
        gllGiftNumRoot.setNumber(count);
    }

    /**
     * A newer multiplier replaces the text and restarts its 2 s timer.
     */
    private void showMultipleReward(int multipleCount) {
        rewardText.setVisibility(VISIBLE);
        CharSequence text = buildRewardText(multipleCount);
        rewardText.setText(text);
        removeCallbacks(hideRewardTextRunnable);
        postDelayed(hideRewardTextRunnable, 2000);
    }

    /**
     * On API 24 and later the flag 0 selects legacy HTML parsing; older platforms use the
     * one-argument form.
     */
    private CharSequence buildRewardText(int multipleCount) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml("<font color='#ff9600'>" + multipleCount + "</font>倍奖励", 0);
        }
        return Html.fromHtml("<font color='#ff9600'>" + multipleCount + "</font>倍奖励");
    }

    /**
     * With nothing running and nothing queued, the model becomes the head and plays at once with a
     * 1600 ms hold. Otherwise it waits in the queue and the hold drops to 800 ms, so the merged
     * replay is shorter.
     */
    private void enqueueReward(GiftAnimationModel giftAnimationModel) {

        if (!rewardAnimatorSet.isRunning() && giftQueue.isEmpty()) {
            giftQueue.add(giftAnimationModel);
            holdAnimationG.setDuration(1600);
            startRewardAnimation(giftAnimationModel);
        } else {
            giftQueue.add(giftAnimationModel);
            holdAnimationG.setDuration(800);
        }
    }

    /**
     * Shows the overlay, starts its background view animation, fills in the digits and starts the
     * reward set on the overlay.
     */
    private void startRewardAnimation(final GiftAnimationModel giftAnimationModel) {
        congratulationRoot.setVisibility(VISIBLE);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.win_500_small_bg_anim1);
        rewardBackImage.startAnimation(animation);

        rewardAnimatorSet.setTarget(congratulationRoot);

        showTimesCoins(getMultipleCount(giftAnimationModel));
        multipleLayout.setVisibility(VISIBLE);
        // The target point is measured once and cached. The first time, measuring is delayed 400
        // ms so layout can settle. A y of 0 is treated as not laid out yet: the listener is
        // skipped and the point stays unset, so the next reward measures again.
        if (targetPoint != null) {
            if (listener != null) {
                listener.onTargetPosition(targetPoint, giftAnimationModel);
            }
        } else {
            congratulationRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] locationWindow = new int[2];
                    congratulationRoot.getLocationInWindow(locationWindow);
                    if (locationWindow[1] != 0) {
                        targetPoint = new PointF();
                        targetPoint.x = locationWindow[0] + ViewUtil.dp2px(110.0F);
                        targetPoint.y = locationWindow[1] + ViewUtil.dp2px(60.0F);
                        if (listener != null) {
                            listener.onTargetPosition(targetPoint, giftAnimationModel);
                        }
                    }
                }
            }, 400);

        }
        rewardAnimatorSet.start();
    }

    /**
     * Image per decimal digit, indexed by the digit's value.
     */
    private int[] timesCoinsResIds = {
            R.drawable.shuzi0,
            R.drawable.shuzi1,
            R.drawable.shuzi2,
            R.drawable.shuzi3,
            R.drawable.shuzi4,
            R.drawable.shuzi5,
            R.drawable.shuzi6,
            R.drawable.shuzi7,
            R.drawable.shuzi8,
            R.drawable.shuzi9

    };

    /**
     * Rebuilds the row as a head image, one image per digit and a tail image. Example: 1300 gives
     * head, 1, 3, 0, 0, tail, so six views.
     */
    private void showTimesCoins(int multipleCount) {
        multipleLayout.removeAllViews();
        ImageView headImage = new ImageView(getContext());
        headImage.setImageResource(R.drawable.win);

        ImageView tailImage = new ImageView(getContext());
        tailImage.setImageResource(R.drawable.times_coins);
        multipleLayout.addView(headImage);
        for (char c : String.valueOf(multipleCount).toCharArray()) {
            if (!TextUtils.isEmpty(String.valueOf(c))) {
                int digit = Integer.valueOf(String.valueOf(c));
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(timesCoinsResIds[digit]);
                multipleLayout.addView(imageView);
            }
        }
        multipleLayout.addView(tailImage);
    }

    /**
     * Parses the model's multiplier string, returning -1 when the data, or its string, is null or
     * empty.
     */
    private int getMultipleCount(GiftAnimationModel giftAnimationModel) {
        int multipleCount = -1;
        if (giftAnimationModel.data != null && giftAnimationModel.data.getMutil() != null && !giftAnimationModel.data.getMutil().isEmpty()) {
            multipleCount = Integer.parseInt(giftAnimationModel.data.getMutil());
        }
        return multipleCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    /**
     * Cancelling runs end callbacks: the hide end resets state, and the reward end sees the cancel
     * mark and leaves the queue alone. The lines after that then force idle, empty the queue and
     * drop both pending runnables.
     */
    @Override
    public void reset() {
        LogUtil.info(" normalGiftAnimationFactory.clear()4");
        if (showAnimatorSet.isRunning())
            showAnimatorSet.cancel();
        if (flyAnimator.isRunning())
            flyAnimator.cancel();
        if (hideAnimatorSet.isRunning())
            hideAnimatorSet.cancel();
        if (rewardAnimatorSet.isRunning())
            rewardAnimatorSet.cancel();
        currentGiftCount = 0;
        resetRewardViews();
        ivDoubleHit.setVisibility(View.INVISIBLE);
        gllGiftNumRoot.setVisibility(View.INVISIBLE);
        gllGiftNumRoot.reset();
        rootLayout.setVisibility(View.INVISIBLE);
        isShowing = false;
        animationState = 0;
        giftQueue.clear();
        ivGiftImage.setImageResource(R.drawable.default_circle_small);
        currentModel = null;

        removeCallbacks(hideRunnable);
        removeCallbacks(hideRewardTextRunnable);
    }
}
