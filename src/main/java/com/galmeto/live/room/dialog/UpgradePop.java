/*
 * Plays a frame-by-frame level-up animation in a popup, over the current user's avatar cropped to
 * a circle. show() loads the avatar and starts a runnable on the animation view that swaps in one
 * drawable every 50 ms. When the runnable reaches its stop index, it calls stopAnimation, which
 * removes the runnable and dismisses the popup. dismiss() also removes pending callbacks, so
 * closing the popup early halts the frames.
 */
package com.galmeto.live.room.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.live.R;

public class UpgradePop extends BasePopup {

    private ImageView avatarView;
    private ImageView animView;
    View contentView2;

    /**
     * Index of the next frame to display; reset to 0 on start and on stop.
     */
    private int frameIndex;

    final int frameDelay = 50;
    /**
     * 50 entries: upgrade1 to upgrade49, then level_now.
     */
    private int[] frameIds = new int[]{R.drawable.upgrade1, R.drawable.upgrade2, R.drawable.upgrade3, R.drawable.upgrade4,
            R.drawable.upgrade5, R.drawable.upgrade6, R.drawable.upgrade7, R.drawable.upgrade8,
            R.drawable.upgrade9, R.drawable.upgrade10, R.drawable.upgrade11, R.drawable.upgrade12,
            R.drawable.upgrade13, R.drawable.upgrade14, R.drawable.upgrade15, R.drawable.upgrade16,
            R.drawable.upgrade17, R.drawable.upgrade18, R.drawable.upgrade19, R.drawable.upgrade20,
            R.drawable.upgrade21, R.drawable.upgrade22, R.drawable.upgrade23, R.drawable.upgrade24,
            R.drawable.upgrade25, R.drawable.upgrade26, R.drawable.upgrade27, R.drawable.upgrade28,
            R.drawable.upgrade29, R.drawable.upgrade30, R.drawable.upgrade31, R.drawable.upgrade32,
            R.drawable.upgrade33, R.drawable.upgrade34, R.drawable.upgrade35, R.drawable.upgrade36,
            R.drawable.upgrade37, R.drawable.upgrade38, R.drawable.upgrade39, R.drawable.upgrade40,
            R.drawable.upgrade41, R.drawable.upgrade42, R.drawable.upgrade43, R.drawable.upgrade44,
            R.drawable.upgrade45, R.drawable.upgrade46, R.drawable.upgrade47, R.drawable.upgrade48,
            R.drawable.upgrade49, R.drawable.level_now};

    public UpgradePop(Context context) {
        super(context);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Drops any pending frame so the runnable stops reposting after close. This needs
        // createContentView to have run first so that animView is set.
        animView.removeCallbacks(animationRunnable);
    }

    @Override
    public View createContentView() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The views captured here are the ones show() and the runnable draw into.
        contentView2 = inflater.inflate(R.layout.upgrade_pop, null);

        avatarView = contentView2.findViewById(R.id.ivUserAvatar);
        animView = contentView2.findViewById(R.id.ivAnim);
        return contentView2;
    }

    @Override
    public void show(Activity act) {

        super.show(act);

        ImageLoader.with(contentView2).load(UserInfoManager.INSTANCE.getUserInfo().getAvatar())
                .transform(new CircleCrop())
                .into(avatarView);


        startAnimation();
    }

    private void startAnimation() {
        frameIndex = 0;
        // The first frame appears after one 50 ms delay, not immediately.
        animView.postDelayed(animationRunnable, frameDelay);
    }
    public void stopAnimation(){
        frameIndex =0 ;
        animView.removeCallbacks(animationRunnable);
        // Also dismisses the popup, so reaching the stop index closes it.
        dismiss();
    }

    AnimationRunnable animationRunnable = new AnimationRunnable();

    class AnimationRunnable implements Runnable{

        @Override
        public void run() {

            if(frameIds == null) return;
            // Post-increment shows the frame at the current index, then advances the index.
            animView.setImageResource(frameIds[frameIndex++]);
            // Checked after advancing. With 50 frames, the run that shows index 48 sets frameIndex
            // to 49 and stops, so 49 runs happen, about 2.45 s in total.
            if(frameIndex == frameIds.length-1){
                stopAnimation();
            } else {
                animView.postDelayed(this, frameDelay);
            }
        }
    }
}
