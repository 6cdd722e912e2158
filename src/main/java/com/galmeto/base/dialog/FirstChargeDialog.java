/*
 * Shows a full-height, cancelable dialog whose text comes from a view model's config. The view
 * model is created and asked to load the config, and its live data feeds renderConfig.
 * renderConfig fills the content, tip and button labels, or dismisses the dialog when the config
 * is null. init looks up the views, wires the close button to dismiss, and wires the join button
 * to open a web page at the payment URL before dismissing.
 */
package com.galmeto.base.dialog;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.example.basebean.bean.WebTransportModel;
import com.example.basebean.bean.config.FirstChangeConfig;
import com.galmeto.base.R;
import com.galmeto.base.comvm.FirstChangeVM;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;

import web.CommonWebActivity;

/**
 * 首冲dailog
 * <p>
 * new FirstChargeDialog().show(getSupportFragmentManager());
 * </p>
 */
public class FirstChargeDialog extends BaseDialogFragment {

    private FirstChangeVM mainViewModel;
    private ImageButton ibClose;
    private TextView ibJoin;
    private TextView content;
    private TextView fcTvTip;

    /**
     * Gravity and cancelability are applied in the constructor, so every instance, including one
     * the system recreates through this no-argument constructor, gets them.
     */
    public FirstChargeDialog() {
        this.applyGravityStyle(GravityEnum.HeightFullScreen);
        this.applyCancelable(true);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_first_charge;
    }


    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        mainViewModel = ViewModelProviders.of(this).get(FirstChangeVM.class);
        // The load starts before the observer is added; the observer still gets the value because
        // live data hands its latest value to a newly active observer.
        mainViewModel.getFirstChargeConfig();
        mainViewModel.getFirstChangeConfigLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                renderConfig((FirstChangeConfig) o);
            }

            public void renderConfig(FirstChangeConfig config) {
                if (config != null) {
                    // Each content line gets a trailing newline, so a list of "a" and "b" becomes
                    // "a\nb\n"; an empty list leaves the content text empty.
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < config.getContent().size(); i++) {
                        buffer.append(config.getContent().get(i));
                        buffer.append("\n");
                    }
                    content.setText(buffer);
                    fcTvTip.setText(config.getContent2());
                    ibJoin.setText(config.getContent3());
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void init() {
        ibClose = getView().findViewById(R.id.ibClose);
        ibJoin = getView().findViewById(R.id.ibJoin);
        content = getView().findViewById(R.id.first_charge_content);
        // Scrolling movement lets the content view scroll by itself when the joined lines are
        // taller than the view.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        fcTvTip = getView().findViewById(R.id.fc_tv_tip);

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ibJoin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = WebUrlConfig.INSTANCE.getPAY_PAL();
                webTransportModel.title = getString(R.string.title_recharge);
                CommonWebActivity.start(getContext(), webTransportModel);
                dismiss();
            }
        });
    }

}
