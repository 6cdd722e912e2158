/*
 * A compound view that shows how full an amount is, as text and by sliding an image. setProcess
 * caps the left count at the total and works out their ratio. It shows that ratio either as a
 * percentage cut to one decimal or as "left/total". It then shifts the image left by the unfilled
 * share of 75dp.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararen.logger.LogUtil;
import com.galmeto.base.utils.Utility;
import com.galmeto.live.R;

import java.math.BigDecimal;

public class CoinProcessView extends RelativeLayout {


    ImageView processImage;
    TextView valueText;
    Context context;
    /**
     * Picks the label format in setProcess; 1 is a percentage, any other value is the count pair.
     */
    int displayMode = 1;//1百分比，2数量满/总数

    public CoinProcessView(Context context) {
        super(context);
        initView(context);
    }

    public CoinProcessView(Context context, AttributeSet attrs) {
        super(context, attrs); initView(context);
    }

    public CoinProcessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates straight into this layout; the layout must contain ivProcess and tvCoinValue.
        LayoutInflater.from(context).inflate(R.layout.coin_process_view, this);
        processImage = findViewById(R.id.ivProcess);
        valueText = findViewById(R.id.tvCoinValue);
    }

    public void setProcess(int leftNum, int totalNum) {
        // A total of 0 returns early, since the ratio would be undefined.
        if (totalNum==0){
            return;
        }
        // Capping keeps the ratio at most 1, so the image is never pushed right of its full
        // position.
        if (leftNum > totalNum){
            leftNum = totalNum;
        }
        float precent = (float) leftNum / (float) totalNum ;
        LogUtil.info("setProcess-->"+leftNum+"--"+totalNum);
        String text;
        if (displayMode == 1) {
            // The float is widened to its exact binary value, so 1/3 gives 33.33333206...; keeping
            // one digit after the point cuts rather than rounds, giving "33.3%", while 1/2 gives
            // "50" with no point and so "50%".
            BigDecimal decimal = new BigDecimal(precent * 100f);
            String s = decimal.toPlainString();
            if (s.contains(".")) {
                int index = s.indexOf(".");
                text = s.substring(0, index + 2) + "%";
            } else {
                text = s + "%";
            }
        } else {
            text = Utility.numformat3((float) leftNum) + "/" + Utility.numformat3((float) totalNum);
        }
        valueText.setText(text);
        // This cast needs ivProcess to sit directly inside a FrameLayout in the inflated layout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) processImage.getLayoutParams();
        // For a ratio of 0.4 the margin is -(0.6 × 75) = -45dp; full gives 0 and empty gives
        // -75dp.
        layoutParams.leftMargin = -Utility.dp2px((1f - precent) * 75, getContext());
        processImage.setLayoutParams(layoutParams);
    }
}
