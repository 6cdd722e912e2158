package com.galmeto.base.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galmeto.base.R;
import com.galmeto.base.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额按钮的流式布局，点中一个时取消其它按钮的选中并回调
 */
public class PayFlowLayout extends FlowLayout {
    private final List<AmountButtonView> buttons = new ArrayList<>();
    private ChangeCallback changeListener;

    public interface ChangeCallback {
        void onChange(AmountButtonView v, int position);
    }

    public PayFlowLayout(Context context) {
        super(context);
    }

    public PayFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChangeListener(ChangeCallback changeListener) {
        this.changeListener = changeListener;
    }

    public void addView(AmountButtonView button) {
        final int position = buttons.size();
        buttons.add(button);
        button.setIndex(position);
        button.setOnClick(() -> {
            for (AmountButtonView other : buttons) {
                if (other != button) {
                    other.getView().findViewById(R.id.cons_root).setSelected(false);
                }
            }
            if (changeListener != null) {
                changeListener.onChange(button, position);
            }
        });
        addView(button.getView());
    }
}
