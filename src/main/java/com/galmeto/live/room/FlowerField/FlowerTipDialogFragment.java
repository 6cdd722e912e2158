/*
 * Full-height confirm dialog whose title and HTML message are set by the caller before init. The
 * sure button closes it and then reports a positive click to the base class's default listener,
 * while cancel only closes it.
 */
package com.galmeto.live.room.FlowerField;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.live.R;

/**
 * 解锁新花田弹窗
 */
public class FlowerTipDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    TextView messageText;
    TextView cancelButton;
    TextView sureButton;
    TextView titleText;

    String title;
    String message;

    public FlowerTipDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.HeightFullScreen);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.unlock_field_layout;
    }

    @Override
    public void init() {
        View view = getView();
        messageText = view.findViewById(R.id.tvMsg);
        cancelButton = view.findViewById(R.id.tvCancel);
        sureButton = view.findViewById(R.id.tvSure);
        titleText = view.findViewById(R.id.tvTitle);

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // An empty title or message keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            // The message is parsed as HTML, so its tags are rendered as formatting.
            messageText.setText(Html.fromHtml(message));
        }
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setDialogMessage(String msg) {
        this.message = msg;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == sureButton) {
            // The listener runs after dismiss and receives this dialog with a new empty Object as
            // the confirm value.
            dismiss();
            if (getMDefaultListener() != null) {
                getMDefaultListener().onDialogPositiveClick(this, new Object());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
