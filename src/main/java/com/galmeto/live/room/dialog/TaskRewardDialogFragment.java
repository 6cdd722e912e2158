package com.galmeto.live.room.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.live.R;

public class TaskRewardDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Must be called before init runs; coinReward and expReward are used there without a null
     * check. They are kept in the arguments and read back in init, so a dialog recreated by the
     * system has them too.
     */
    public void setRewards(String coinReward, String expReward) {
        this.coinReward = coinReward;
        this.expReward = expReward;
        Bundle args = new Bundle();
        args.putString("coinReward", coinReward);
        args.putString("expReward", expReward);
        setArguments(args);
    }

    TextView expText, coinText;
    RelativeLayout coinRoot, expRoot;
    String coinReward, expReward;

    RelativeLayout rootLayout;


    public TaskRewardDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
        setAnimationStyle(R.style.scaleDialogAnimation);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_task_reward;
    }

    @Override
    public void init() {
        coinReward = requireArguments().getString("coinReward");
        expReward = requireArguments().getString("expReward");
        View dView = getView();
        expText = dView.findViewById(R.id.tvExp);
        coinText = dView.findViewById(R.id.tvCoin);
        coinRoot = dView.findViewById(R.id.rlCoinRoot);
        expRoot = dView.findViewById(R.id.rlExpRoot);
        rootLayout = dView.findViewById(R.id.rlRoot);

        // An empty string or "0" keeps that reward row in its layout default visibility.
        if (!coinReward.isEmpty() && !coinReward.equals("0")) {
            coinRoot.setVisibility(View.VISIBLE);
            // The value is inserted into HTML as it is, so markup in the string gets interpreted.
            coinText.setText(Html.fromHtml("金币<font color='#FF4444'>+" + coinReward + "</font>"));
        }
        if (!expReward.isEmpty() && !expReward.equals("0")) {
            expRoot.setVisibility(View.VISIBLE);
            expText.setText(Html.fromHtml("经验<font color='#FF4444'>+" + expReward + "</font>"));
        }

        rootLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only a tap on the root layout closes the dialog.
        if (v == rootLayout) {
            dismiss();
        }
    }
}
