/*
 * Shows one circular PK avatar with an MVP badge overlay, inflated from avatar_view. setAvatarBean
 * stores the bean and loads its picture. playEntranceAnimation reveals the badge by shrinking it
 * from triple size while fading it in, and reset puts back the empty seat drawable and hides the
 * badge. The stored bean outlives reset, since reset touches only the two images.
 */
package com.galmeto.live.room.pk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.basebean.bean.PKAvatarBean;
import com.quararen.imageloader.ImageLoader;
import com.quararen.ut.anim.SimpleAnimatorListener;
import com.galmeto.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarView extends RelativeLayout {
    CircleImageView avatarImage;
    ImageView mvpIcon;
    PKAvatarBean avatarBean;

    Context context;

    public AvatarView(Context context) {
        super(context);

        init(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Every constructor ends here, so avatarImage and mvpIcon are set before any public method
     * runs; the layout must contain civAvatar and ivMvpIcon.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.avatar_view, this);

        avatarImage = findViewById(R.id.civAvatar);
        mvpIcon = findViewById(R.id.ivMvpIcon);

    }

    public PKAvatarBean getAvatarBean() {
        return avatarBean;
    }

    public void setAvatarBean(PKAvatarBean avatarBean) {
        this.avatarBean = avatarBean;
        // The bean is stored before its avatar is read, so a null bean throws at getAvatar() after
        // replacing the old one. pk_btn_audience_seat_n is passed as the error image, the same
        // drawable reset() shows.
        ImageLoader.with(context).load(avatarBean.getAvatar()).thumbnail(0.1f).placeholder(R.drawable.default_circle_small).error(R.drawable.pk_btn_audience_seat_n).into(this.avatarImage);
    }

    public void playEntranceAnimation(final Callback callback) {
        // Over 600 ms the badge scales from 3.0 to 1.0 on both axes with ease-in-out, while alpha
        // goes from 0 to 1; all three animators run together.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.mvpIcon, "scaleX", 3.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.mvpIcon, "scaleY", 3.0f, 1.0f);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        scaleX.setInterpolator(interpolator);
        scaleY.setInterpolator(interpolator);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(this.mvpIcon, "alpha", 0.0f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha1);
        animatorSet.setDuration(600);
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                // reset() leaves the badge GONE, so it is made visible as the set starts.
                mvpIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // callback may be null; it is checked before onAnimationDone is called.
                if(callback != null) {
                    callback.onAnimationDone();
                }

                // After the callback, the badge is forced visible and fully opaque, so it ends
                // shown even if the animators stopped before alpha reached 1.
                mvpIcon.setVisibility(View.VISIBLE);
                mvpIcon.setAlpha(1f);
            }
        });

        animatorSet.start();
    }

    public void reset() {
        // Only the images change; avatarBean keeps its last value, so getAvatarBean() still
        // returns it.
        avatarImage.setImageResource(R.drawable.pk_btn_audience_seat_n);
        mvpIcon.setVisibility(View.GONE);
    }

    public interface Callback {
        void onAnimationDone();
    }
}
