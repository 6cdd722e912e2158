/*
 * Shows a red-envelope message and reacts to taps by its claim state. bindContent reads the state
 * from the IM message operator as a numeric key, converts it to a Status, and then showStatus
 * styles the icon, text colour and label. onContentClick branches on the same cached status. A New
 * envelope opens the open dialog with a callback that re-reads the state and refreshes the view.
 * An opened one navigates to the detail page, and other states reopen the dialog without a
 * refresh.
 */
package com.galmeto.module.chat.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.basebean.msg.custom.RedEnvelopesMessage;
import com.im.libim.IMManagerUser;
import com.quararen.prouter.PRouter;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.bridge.IRedPackProvider;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MsgViewHolderRedEnvelopes extends MsgViewHolderBase<RedEnvelopesMessage> {

    private ImageView iconView;
    private TextView descView;
    private TextView statusView;

    /**
     * Cached claim state, written by bindContent and the dialog callback and read by
     * onContentClick and showStatus.
     */
    private RedEnvelopesMessage.Status status;

    public MsgViewHolderRedEnvelopes(ChatAdapter adapter) {
        super(adapter);
        // New is the state used until the first bind reads the real one.
        status = RedEnvelopesMessage.Status.New;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msg_vh_red_envelopes;
    }

    @Override
    protected void findSubViews() {
        iconView = findViewById(R.id.iconIv);
        descView = findViewById(R.id.desTv);
        statusView = findViewById(R.id.statusTv);
    }

    @Override
    protected void bindContent() {
        // The bubble is a fixed 240dp wide and as tall as its content.
        setViewSize(ViewUtil.dp2px(240), ViewGroup.LayoutParams.WRAP_CONTENT, new View[]{contentView});

        // The state is stored outside the message as a string key; Integer.valueOf throws
        // NumberFormatException if the key is not numeric.
        String stat= IMManagerUser.INSTANCE.getMessageOperator().getBeanKey(message.baseIMMessageBean);
        status= RedEnvelopesMessage.Status.fromValue(Integer.valueOf(stat).intValue());

        // sendWord is the sender's greeting shown in the bubble.
        descView.setText(message.redEnvelope.sendWord);

        showStatus();
    }

    @Override
    protected int getLeftBubbleRes() {
        return R.drawable.msg_chat_item_group_red_envelopes;
    }

    @Override
    protected int getRightBubbleRes() {
        return R.drawable.msg_chat_item_group_red_envelopes;
    }

    @Override
    protected void onContentClick() {
        // The base handler runs first, and then the red-envelope action chosen by the cached
        // status.
        super.onContentClick();
        switch (status) {
            case New:
                // The open dialog comes from a routed service; if no provider is registered at
                // this path, the tap does nothing.
                IRedPackProvider ilgPackProvider = (IRedPackProvider) PRouter.getService("/redenvelopes/open");
                if (ilgPackProvider != null) {
                    ilgPackProvider.getOpenDialog(context,
                            message.baseIMMessageBean,
                            message.redEnvelope,
                            new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    //这里会更改红包取值状态
                                    String stat= IMManagerUser.INSTANCE.getMessageOperator().getBeanKey(message.baseIMMessageBean);
                                    status= RedEnvelopesMessage.Status.fromValue(Integer.valueOf(stat).intValue());

                                    showStatus();
                                    return null;
                                }
                            })
                            .show();
                }
                break;
            // An opened envelope skips the dialog and shows the claim detail for its group and
            // envelope ids.
            case Opened:
                //红包已领取
                Postcard postcard = ARouter.getInstance().build("/redenvelopes/detail")
                        .withString("groupId", message.redEnvelope.groupId)
                        .withString("groupRedId", message.redEnvelope.groupRedId);
                PRouter.navigate(context, postcard);
                break;
            // Fully claimed and expired envelopes still open the dialog, but with a null callback,
            // so status is not re-read here.
            case RevOver:
                //红包已派完
                IRedPackProvider ilgPackProvider2 = (IRedPackProvider) PRouter.getService("/redenvelopes/open");
                if (ilgPackProvider2 != null) {
                    ilgPackProvider2.getOpenDialog(context,
                            message.baseIMMessageBean,
                            message.redEnvelope,
                            null)
                            .show();
                }
                break;
            case Overdue:
                //红包已过期
                IRedPackProvider ilgPackProvider3 = (IRedPackProvider) PRouter.getService("/redenvelopes/open");
                if (ilgPackProvider3 != null) {
                    ilgPackProvider3.getOpenDialog(context,
                            message.baseIMMessageBean,
                            message.redEnvelope,
                            null)
                            .show();
                }
                break;
        }

    }

    /**
     * Sets the bubble's alpha, colour and label from status. Every state
     * other than New is dimmed to 0.8.
     */
    private void showStatus() {
        //根据红包状态刷新显示
        switch (status) {
            case New:
                iconView.setAlpha(1f);
                descView.setTextColor(ContextCompat.getColor(context, R.color.color_5b5b5b));
                statusView.setText("领取红包");
                break;
            case Opened:
                iconView.setAlpha(0.8f);
                descView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                statusView.setText("红包已领取");
                break;
            case RevOver:
                iconView.setAlpha(0.8f);
                descView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                statusView.setText("红包已派完");
                break;
            case Overdue:
                iconView.setAlpha(0.8f);
                descView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                statusView.setText("红包已过期");
                break;
            // Any state outside the four cases is shown like New.
            default:
                iconView.setAlpha(1f);
                descView.setTextColor(ContextCompat.getColor(context, R.color.color_5b5b5b));
                statusView.setText("领取红包");
                break;
        }
    }

}
