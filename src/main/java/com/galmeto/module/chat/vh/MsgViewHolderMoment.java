package com.galmeto.module.chat.vh;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.basebean.msg.custom.MomentMessage;
import com.quararen.imageloader.ImageLoader;
import com.quararen.prouter.PRouter;
import com.quararen.widget.RoundImageView;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

/**
 * Centered card announcing a new post, opening the post details when tapped.
 */
public class MsgViewHolderMoment extends MsgViewHolderBase<MomentMessage> {
    RoundImageView avatarImage;
    TextView titleText;
    TextView nameText;

    public MsgViewHolderMoment(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msg_vh_moment;
    }

    @Override
    protected void findSubViews() {
        avatarImage = findViewById(R.id.ivAvatar);
        titleText = findViewById(R.id.tvTitle);
        nameText = findViewById(R.id.tvName);
    }

    @Override
    protected void bindContent() {
        titleText.setText(message.moment.getContent());
        // The nickname is inserted before the fixed text, e.g. a nickname "A" yields "A发布了新动态".
        nameText.setText(String.format("%s发布了新动态", message.moment.getNickname()));
        ImageLoader.with(context).load(message.moment.getPath())
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(avatarImage);
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        // Without a uid there is nothing to open, so the tap does nothing beyond the base
        // handling.
        if (!TextUtils.isEmpty(message.moment.getUid())) {
            Postcard momentPostcard = ARouter.getInstance()
                    .build("/Moment/MomentDetailsActivity")
                    .withString("uid", message.moment.getUid())
                    .withString("name", message.moment.getNickname()
                    );
            PRouter.navigate(context, momentPostcard);
        }
    }

    @Override
    protected boolean isCentered() {
        return true;
    }
}
