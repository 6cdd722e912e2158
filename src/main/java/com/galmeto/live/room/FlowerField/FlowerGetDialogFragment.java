/*
 * Shows a full-height dialog for a bought flower from a BuyFlowerBean: its description, its image
 * and its info line, with the text after the first "x" in red. A background image spins while the
 * dialog is open, and the confirm text closes it. setBuyFlower must be called before the dialog is
 * shown, because init reads the bean through showFlowerInfo.
 */
package com.galmeto.live.room.FlowerField;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.basebean.bean.BuyFlowerBean;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.live.R;

public class FlowerGetDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    ImageView flowerBack;
    ImageView flowerImage;
    TextView growTimeText;
    TextView flowerNameText;
    TextView sureText;

    BuyFlowerBean buyFlower;

    /**
     * Kept so onDestroyView can cancel the endless rotation.
     */
    private ObjectAnimator rotateAnim;

    public void setBuyFlower(BuyFlowerBean buyFlower) {
        this.buyFlower = buyFlower;
    }

    /**
     * For info "abc x5", indexOf("x") is 4, so the span covers index 5 to the end and only "5"
     * turns red; with no "x", indexOf returns -1 and the whole text turns red.
     */
    private void showFlowerInfo() {
        growTimeText.setText(buyFlower.getDescribe());
        String flowerText = buyFlower.getInfo();
        ImageLoader.with(getContext())
                .load(buyFlower.getImage())
                .into(flowerImage);
        // the count after the "x" is shown in red
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(flowerText);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),
                flowerText.indexOf("x") + 1, flowerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        flowerNameText.setText(spannableStringBuilder);
    }

    /**
     * Cancelable, full-height and scale-animated, matching the gain dialog.
     */
    public FlowerGetDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
        setAnimationStyle(R.style.scaleDialogAnimation);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_get_flower;
    }

    @Override
    public void init() {
        View containerView = getView();
        flowerImage = containerView.findViewById(R.id.ivFlower);
        flowerBack = containerView.findViewById(R.id.ivFlowerBack);
        growTimeText = containerView.findViewById(R.id.tvGrowTime);
        flowerNameText = containerView.findViewById(R.id.tvFlowerName);
        sureText = containerView.findViewById(R.id.tvSure);
        sureText.setOnClickListener(this);
        showFlowerInfo();
        // One full turn every 2000 ms, repeating until onDestroyView cancels it.
        ObjectAnimator anim = ObjectAnimator.ofFloat(flowerBack, "rotation", 0.0F, 360.0F);
        anim.setDuration(2000);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        rotateAnim = anim;
    }

    @Override
    public void onDestroyView() {
        // Stops the infinite animator so it no longer drives the destroyed view.
        if (rotateAnim != null) {
            rotateAnim.cancel();
            rotateAnim = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == sureText) {
            dismiss();
        }
    }
}
