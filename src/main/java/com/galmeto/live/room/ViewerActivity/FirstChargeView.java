/*
 * Shows a clickable recharge image that plays a frame animation. Given a non-empty URL, showCharge
 * makes the image visible, binds the click that opens the recharge web page, and schedules
 * AnimationRunnable after ten seconds. The runnable then steps through frameIds every 50 ms. When
 * it reaches the end of the list, it resets through stopAnimation and posts itself again ten
 * seconds later, so the animation repeats until stopAnimation is called from outside.
 */
package com.galmeto.live.room.ViewerActivity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.basebean.bean.RechargeType;
import com.example.basebean.bean.WebTransportModel;
import com.galmeto.base.service.recharge.RechargeService;
import com.galmeto.live.R;

import web.WebActivity;

public class FirstChargeView extends RelativeLayout {

    Context context;
    private ImageView chargeImage;
    /**
     * A single instance, so removeCallbacks in stopAnimation can find and drop the posts made with
     * it.
     */
    AnimationRunnable animationRunnable = new AnimationRunnable();

    /**
     * Index of the next frame the runnable will show. Both showCharge and stopAnimation reset it
     * to 0.
     */
    private int frameIndex;


    public FirstChargeView(Context context) {
        super(context);
        initView(context);
    }

    public FirstChargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FirstChargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. The layout is inflated with this view as parent, so the image
     * can then be found by id.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fragment_chest, this);
        chargeImage = findViewById(R.id.ivCharge);

    }

    /**
     * A null or empty URL hides the image and schedules nothing. sourceType is passed on and ends
     * up in the model's auid.
     */
    public void showCharge(String gotoUrl, String sourceType) {

        if (TextUtils.isEmpty(gotoUrl)) {
            chargeImage.setVisibility(GONE);
            return;
        }
        chargeImage.setVisibility(VISIBLE);
        chargeImage.setOnClickListener(v -> openRecharge(gotoUrl, sourceType, v));

        chargeImage.setImageResource(R.drawable.sc_01);
        frameIndex = 0;
        chargeImage.postDelayed(animationRunnable, 10_000);
    }

    /**
     * Tags the model as a main-page-icon recharge, reports that type to RechargeService, then
     * opens the web screen using the view's context.
     */
    private void openRecharge(String url, String auid, View v) {
        WebTransportModel model = new WebTransportModel();
        model.url = url;
        model.title = "首充";
        model.auid = auid;
        model.isRecharge = true;
        model.rechargeType = RechargeType.MainPageIcon;
        RechargeService.Companion.recharge(model.rechargeType.getType());
        WebActivity.start(context, model);
    }

    /**
     * 21 entries; the first and last are the same drawable.
     */
    int[] frameIds = {R.drawable.sc_01, R.drawable.sc_02, R.drawable.sc_03, R.drawable.sc_04, R.drawable.sc_05,
            R.drawable.sc_06, R.drawable.sc_07, R.drawable.sc_08, R.drawable.sc_09, R.drawable.sc_10,
            R.drawable.sc_11, R.drawable.sc_12, R.drawable.sc_13, R.drawable.sc_14, R.drawable.sc_15,
            R.drawable.sc_16, R.drawable.sc_17, R.drawable.sc_18, R.drawable.sc_19, R.drawable.sc_20, R.drawable.sc_01};

    /**
     * The runnable calls this itself before reposting, so it resets the index but does not end the
     * ten-second cycle.
     */
    public void stopAnimation() {
        frameIndex = 0;
        chargeImage.removeCallbacks(animationRunnable);
    }

    class AnimationRunnable implements Runnable {

        @Override
        public void run() {
            if (frameIds == null) {
                return;
            }
            if (context == null) {
                return;
            }
            // The frame is set and the index advanced only while the hosting activity is not
            // destroyed.
            if (!((Activity) context).isDestroyed()) {
                chargeImage.setImageResource(frameIds[frameIndex++]);
            }

            // With 21 entries this holds once frameIndex reaches 20, that is, right after index 19
            // is shown.
            if (frameIndex == frameIds.length - 1) {
                stopAnimation();
                chargeImage.postDelayed(this, 10_000);
            } else {
                chargeImage.postDelayed(this, 50);
            }
        }
    }

}
