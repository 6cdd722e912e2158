/*
 * Binds link-mic seats. A seat with a non-empty uid is occupied: it shows the avatar in a circle,
 * the background and an auto-playing linking animation, and registers a child click on conLinkMic.
 * An empty seat hides the background and the animation, stops it and shows the default seat icon.
 * Both branches set each view's visibility so recycled rows do not keep the previous seat's state.
 */
package com.galmeto.live.room.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.LinkMicInfoBean;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.R;

public class LinkMicAdapter extends BaseQuickAdapter<LinkMicInfoBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, LinkMicInfoBean item) {
        bindItem(helper, item);
    }

    public LinkMicAdapter(int layoutid) {
        super(layoutid);
    }

    protected void bindItem(BaseViewHolder helper, LinkMicInfoBean item) {
        if (!TextUtils.isEmpty(item.getUid())) {
            // BaseQuickAdapter reports taps on this child through its item-child click listener,
            // and it is registered only for occupied seats.
            helper.addOnClickListener(R.id.conLinkMic);
            ImageView ivAvatarHead = ((ImageView) helper.getView(R.id.ivAvatarHead));
            ImageLoader.with(mContext).load(item.getAvatar()).transform(new CircleCrop()).into(ivAvatarHead);
            helper.getView(R.id.imgBg).setVisibility(View.VISIBLE);
            helper.getView(R.id.simpleLink).setVisibility(View.VISIBLE);
            ((SimpleWebpView) helper.getView(R.id.simpleLink)).loadRes(R.drawable.live_icon_linking);
            ((SimpleWebpView) helper.getView(R.id.simpleLink)).setAutoPlay(true);
        } else {
            // INVISIBLE keeps the background's space in the layout, while the animation view is
            // removed with GONE.
            helper.getView(R.id.imgBg).setVisibility(View.INVISIBLE);
            helper.getView(R.id.simpleLink).setVisibility(View.GONE);
            ((SimpleWebpView) helper.getView(R.id.simpleLink)).stop();
            ImageLoader.with(mContext).load(R.drawable.live_icon_voice_seat).transform(new CircleCrop()).into(((ImageView) helper.getView(R.id.ivAvatarHead)));
        }
    }
}
