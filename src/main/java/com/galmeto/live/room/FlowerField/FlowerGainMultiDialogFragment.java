/*
 * Announces gained flowers from a SeedDoubleBean: it shows the flower image and "name*count" with
 * the count in red, spins a background image and plays a one-shot sound. Pressing confirm adds
 * count minus one copies of the image beside the original, then launches the views one by one 100
 * ms apart. Each view flies down and to the left while fading and shrinking over 1300 ms, and the
 * animation of the last view dismisses the dialog. shownCount is shared by the staggered launcher
 * and the last-flower check, so the increment order in onClick matters.
 */
package com.galmeto.live.room.FlowerField;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.Html;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.basebean.bean.SeedDoubleBean;
import com.quararen.imageloader.ImageLoader;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.anim.SimpleAnimatorListener;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.live.R;

import java.util.ArrayList;
import java.util.List;

public class FlowerGainMultiDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    ImageView flowerBack;
    ImageView flowerImage;
    TextView flowerNameText;
    TextView sureText;
    LinearLayout rootLayout;
    RelativeLayout flowerRoot;

    /**
     * Must be set before the dialog is shown, since init reads its content at once.
     */
    SeedDoubleBean gainBean;
    /**
     * Index of the next view to launch; reset to 0 on each confirm click.
     */
    int shownCount = 0;
    /**
     * Kept so onDestroyView can cancel the endless rotation.
     */
    ObjectAnimator rotateAnim;

    /**
     * The original image first, then the copies, in launch order.
     */
    List<ImageView> flowerViews = new ArrayList<>();

    public void setGainBean(SeedDoubleBean gainBean) {
        this.gainBean = gainBean;
    }

    public FlowerGainMultiDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
        setAnimationStyle(R.style.scaleDialogAnimation);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_mutil_get_flower;
    }

    @Override
    public void init() {
        View containerView = getView();
        sureText = containerView.findViewById(R.id.tvSure);
        flowerNameText = containerView.findViewById(R.id.tvFlowerName);

        flowerBack = containerView.findViewById(R.id.ivFlowerBack);
        rootLayout = containerView.findViewById(R.id.llRoot);
        flowerRoot = containerView.findViewById(R.id.rlFlowerRoot);
        flowerImage = containerView.findViewById(R.id.ivFlower);

        ImageLoader.with(getContext())
                .load(gainBean.getContent().getImage())
                .into(flowerImage);

        sureText.setOnClickListener(this);
        // For a flower named X with num 3 this builds "X*<font color='#FF4444'>3</font>", which
        // Html.fromHtml renders as X*3 with the 3 in red.
        String info = gainBean.getContent().getName() + "*<font color='#FF4444'>" + gainBean.getContent().getNum() + "</font>";
        flowerNameText.setText(Html.fromHtml(info));

        // One full turn every 2000 ms, repeating until it is cancelled.
        ObjectAnimator anim = ObjectAnimator.ofFloat(flowerBack, "rotation", 0.0F, 360.0F);
        anim.setDuration(2000);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        rotateAnim = anim;
        // This one-shot player releases itself when playback completes.
        MediaPlayer player = MediaPlayer.create(getContext(), R.raw.flower_ad_succ);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The player is local, so the completion callback is the only place it is released.
        player.setOnCompletionListener(mp -> mp.release());
        player.start();
    }

    @Override
    public void onDestroyView() {
        // An infinite animator keeps running and holding the view until cancelled, so it is
        // stopped with the view.
        if (rotateAnim != null) {
            rotateAnim.cancel();
            rotateAnim = null;
        }
        super.onDestroyView();
    }

    private void animateFlowerFly(ImageView flowerView) {

        // The target comes from the original image's position: the view moves left by left minus
        // 50 dp and down by bottom minus 2 dp; with left 300 px and 50 dp equal to 150 px,
        // translationX ends at -150.
        int left = flowerImage.getLeft();
        int bottom = flowerImage.getBottom();
        int width = ScreenUtils.dip2px(getContext(), 50);
        int height = ScreenUtils.dip2px(getContext(), 2);
        // fly towards the bottom left while fading out and shrinking
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(flowerView, "translationX", 0.0f, -(left - width));
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(flowerView, "translationY", 0.0f, bottom - height);
        // Five evenly spaced keyframes, so alpha reaches 0 three quarters of the way through and
        // stays invisible to the end.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(flowerView, "alpha", 1.0f,0.9f,0.5f, 0.0f,0.0f);
        // Only the vertical move uses this interpolator: it first pulls slightly up, then
        // overshoots past the target before settling.
        animator2.setInterpolator(new AnticipateOvershootInterpolator());
        ObjectAnimator animatorXZoom = ObjectAnimator.ofFloat(flowerView, "scaleX", 1.0f, 0.6f);
        ObjectAnimator animatorYZoom = ObjectAnimator.ofFloat(flowerView, "scaleY", 1.0f, 0.6f);

        AnimatorSet set = new AnimatorSet();
        // The set's duration overrides each child's, so all five animations run together for 1300
        // ms.
        set.setDuration(1300);
        set.playTogether(animator1, animator3, animator2, animatorXZoom, animatorYZoom);
        // the last flower closes the dialog when it has landed
        if (shownCount == gainBean.getContent().getNum()-1){
            set.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Allows state loss so the dismiss does not throw if the fragment state was
                    // already saved.
                    dismissAllowingStateLoss();
                }
            });
        }
        set.start();
    }

    @Override
    public void onClick(View v) {
        if (v == sureText) {
            // Disabled so a second tap cannot add another batch of copies.
            sureText.setEnabled(false);
            flowerViews.clear();
            flowerViews.add(flowerImage);
            // The original image is the first flower, so only num minus one copies are made.
            for (int i = 0; i < gainBean.getContent().getNum() - 1; i++) {
                ImageView flowerView = new ImageView(getContext());
                ImageLoader.with(getContext())
                        .load(gainBean.getContent().getImage())
                        .into(flowerView);
                // Each copy is a 110 dp square with a 110 dp top margin, centred horizontally and
                // aligned to the top of rootLayout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ScreenUtils.dip2px(getContext(), 110),
                        ScreenUtils.dip2px(getContext(), 110));
                layoutParams.setMargins(0, ScreenUtils.dip2px(getContext(), 110), 0, 0);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, rootLayout.getId());
                flowerView.setLayoutParams(layoutParams);
                flowerViews.add(flowerView);
                flowerRoot.addView(flowerView);
            }
            shownCount = 0;
            // start one flower every 100 ms
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    ImageView flowerView = flowerViews.get(shownCount);
                    animateFlowerFly(flowerView);
                    shownCount++;
                    if (shownCount < flowerViews.size()) {
                        MainThreadHelper.postDelayed(this::run,100);
                    }
                }
            });
        }
    }
}
