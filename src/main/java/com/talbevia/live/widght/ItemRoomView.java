package com.talbevia.live.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.live.R;
import com.example.basebean.bean.LiveModel;
import com.quararen.imageloader.ImageLoader;

/**
 * 空页面推荐的单个直播间: 封面、主播名、在线人数
 */
public class ItemRoomView extends FrameLayout {

    private final ImageView ivCover;
    private final TextView tvAnchorName;
    private final TextView tvOnlineNumber;

    public ItemRoomView(Context context) {
        this(context, null);
    }

    public ItemRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_item_room, this);
        ivCover = findViewById(R.id.ivCover);
        tvAnchorName = findViewById(R.id.tvAnchorName);
        tvOnlineNumber = findViewById(R.id.tvOnlineNumber);
    }

    public void setLiveModel(LiveModel liveModel) {
        ImageLoader.with(getContext()).load(liveModel.getHost().getAvatar()).placeholder(R.drawable.default_square_middle).into(ivCover);
        tvAnchorName.setText(liveModel.getHost().getUsername());
        tvOnlineNumber.setText(liveModel.getWatchCount());
    }
}
