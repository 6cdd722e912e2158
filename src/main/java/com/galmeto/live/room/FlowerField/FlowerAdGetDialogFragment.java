/*
 * A reward dialog for a grown plant: it shows the plant's image and name next to a spinning
 * background and offers two ways to collect, a direct reward button or a video ad. The reward
 * button plays an animation that moves the rose image down and left while fading it, sends
 * RoomReposity.hanadaGain with the plot, shop and plant-log ids, and dismisses when the animation
 * ends. Tapping the ad view passes the same ids to VideoAdHelper.gainFlowerShowAd and dismisses
 * straight away. setListBean has to be called before the dialog is shown, since init reads the
 * plant info from it.
 */
package com.galmeto.live.room.FlowerField;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.Html;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.basebean.bean.FlowerFieldListBean;
import com.example.basebean.bean.GainFlowerBean;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.ut.anim.SimpleAnimatorListener;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.utils.VideoAdHelper;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.R;

public class FlowerAdGetDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    FlowerFieldListBean.ListBean listBean;

    public void setListBean(FlowerFieldListBean.ListBean listBean) {
        this.listBean = listBean;
    }

    public FlowerAdGetDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
        setAnimationStyle(R.style.scaleDialogAnimation);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_ad_get_flower;
    }

    SimpleWebpView adView;
    ImageView flowerBackView;
    TextView rewardButton;
    TextView nameView;
    ImageView roseView,roseView2;
    LinearLayout rootLayout;
    /**
     * The endless spin of the background; kept in a field so onDestroyView can cancel it.
     */
    ObjectAnimator anim;

    @Override
    public void init() {
        View view = getView();
        adView = view.findViewById(R.id.wb_ad);
        flowerBackView = view.findViewById(R.id.ivFlowerBack);
        rewardButton = view.findViewById(R.id.tvGetReward);
        nameView = view.findViewById(R.id.tvFlowerName);
        rootLayout = view.findViewById(R.id.llRoot);
        roseView = view.findViewById(R.id.ivRose);
        roseView2 = view.findViewById(R.id.ivRose2);
        rewardButton.setOnClickListener(this);
        adView.setOnClickListener(this);
        // The ad view plays a bundled animated image on its own and works as the button that
        // starts the video-ad path.
        adView.loadRes(R.drawable.view_ad);
        adView.setAutoPlay(true);
        // Both rose views get the same plant image; the second one is only made visible for the
        // two-rose animation.
        ImageLoader.with(getContext()).load(listBean.getPlantInfo().getImage()).into(roseView);
        ImageLoader.with(getContext()).load(listBean.getPlantInfo().getImage()).into(roseView2);
        // The name line renders the plant name followed by "*1", with the 1 coloured by the HTML
        // font tag.
        String message = listBean.getPlantInfo().getName()+"*<font color='#FF4444'>1</font>";
        nameView.setText(Html.fromHtml(message));
        // One turn takes 2 seconds and repeats until the view is destroyed.
        anim = ObjectAnimator.ofFloat(flowerBackView,
                "rotation", 0f, 360);
        anim.setDuration(2000);//动画时间2秒
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();

    }



    private void playRewardAnimation(int i){
        // INVISIBLE rather than GONE keeps the layout's space, so the rose coordinates read on the
        // next lines stay valid.
        rootLayout.setVisibility(View.INVISIBLE);
        int l = roseView.getLeft();
        int b = roseView.getBottom();

        int r = ScreenUtils.dip2px(getContext(),50);
        int left = ScreenUtils.dip2px(getContext(),2);
        // The horizontal target puts the rose's left edge at r from the parent's left: at left =
        // 300px and r = 150px (50dp at 3x density) it moves 150px to the left.
        ObjectAnimator a1 = ObjectAnimator.ofFloat(roseView, "translationX", 0, -(l-r));
        // Moves down by the rose's bottom coordinate less 2dp, with an anticipate-overshoot curve
        // that first pulls back and then overshoots.
        ObjectAnimator a2 = ObjectAnimator.ofFloat(roseView, "translationY", 0, (b-left));
        ObjectAnimator a4 = ObjectAnimator.ofFloat(roseView, "alpha", 1, 0.9f, 0.5f, 0f, 0f);
        a2.setInterpolator(new AnticipateOvershootInterpolator());
        ObjectAnimator a3=ObjectAnimator.ofFloat(roseView, "scaleX", 1, 0.6f);
        ObjectAnimator a5=ObjectAnimator.ofFloat(roseView, "scaleY", 1, 0.6f);
        AnimatorSet set = new AnimatorSet();
        // Movement, fade to transparent and shrinking to 0.6 scale all run together over 1.3
        // seconds.
        set.setDuration(1300);
        set.playTogether(a1,
                a4,
                a2,
                a3,
                a5);
        // In mode 1 the dialog closes when the single animation ends.
        if(i==1){
            set.addListener(new SimpleAnimatorListener(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismiss();
                }
            });
        }

        set.start();

        if(i == 2){
            roseView2.setVisibility(View.VISIBLE);
            // Mode 2 copies the whole animation onto the second rose, 150ms behind the first, and
            // closes the dialog when the first set ends.
            AnimatorSet fakesetAnimator = set.clone();
            fakesetAnimator.setTarget(roseView2);
            set.addListener(new SimpleAnimatorListener(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismiss();
                }
            });
            fakesetAnimator.setStartDelay(150);
            fakesetAnimator.start();
        }
        // The gain request is sent only in mode 1, while the animation is running, and does not
        // wait for it to finish.
        if(i==1){
            RoomReposity service = ReposityManager.getInstance().getReposity(RoomReposity.class);
            service.hanadaGain(UserInfoManager.INSTANCE.getUserInfo().getUid(), listBean.getHanada_id(), listBean.getPlantInfo().getShop_id(),
                    listBean.getPlantInfo().getPlant_log_id())
                    .subscribe(response -> {
                        onGainResult(response);
                    }, throwable -> {
                        onGainError(throwable);
                    });
        }
    }

    private static void onGainResult(GainFlowerBean response) throws Exception {
    }

    private static void onGainError(Throwable r) throws Exception {
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroyView() {
        // Cancels the infinite spin so it does not keep running after the view is gone.
        if (anim != null) {
            anim.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if(v==rewardButton){
            // The reward button uses mode 1, which animates a single rose, sends the gain request
            // and dismisses at the end.
            playRewardAnimation(1);
        }else if(v == adView){
            // The ad path passes the same plot, shop and plant-log ids as the gain request, then
            // closes this dialog at once.
            VideoAdHelper.gainFlowerShowAd(getActivity(), listBean.getHanada_id(), listBean.getPlantInfo().getShop_id(),
                    listBean.getPlantInfo().getPlant_log_id());
            dismiss();
        }
    }
}
