/*
 * Binds room member rows: an 80x80 circular avatar that fades in over the default circle
 * placeholder, a manager mark for managers only, and an auto-playing avatar mask when the member
 * has a mask image. Every branch sets visibility so a recycled row shows only this member's marks.
 */
package com.galmeto.live.room.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.MamberModel;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.R;

import java.util.List;

public class MemberAdapter extends BaseQuickAdapter<MamberModel, BaseViewHolder> {
    /**
     * One animation instance, fading from transparent to opaque over 300 ms, is shared by every
     * row's image load.
     */
    AlphaAnimation fadeIn;

    @Override
    protected void convert(BaseViewHolder helper, MamberModel item) {
        bindItem(helper, item);
    }

    public MemberAdapter(int layoutid, List data) {
        super(layoutid, data);
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(300);
    }

    protected void bindItem(BaseViewHolder helper, MamberModel item) {
        ImageView ivHead = ((ImageView) helper.getView(R.id.headImg));
        // The same default circle is used as both placeholder and error image, so a failed load
        // looks like an empty avatar.
        ImageLoader.with(mContext).load(item.getAvatar()).placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small).thumbnail(0.1f).animate(fadeIn).resize(80, 80).transform(new CircleCrop()).into(ivHead);

        ImageView ivManger = ((ImageView) helper.getView(R.id.ivManger));
        if (item.isIsmanager()) {
            ivManger.setVisibility(View.VISIBLE);
        } else {
            ivManger.setVisibility(View.GONE);
        }

        SimpleWebpView simpleWebpView = (SimpleWebpView) helper.getView(R.id.ivAvatarMask);

        // The mask is shown and loaded only when the image URL is non-empty; otherwise it is
        // hidden.
        if (TextUtils.isEmpty(item.getImg())) {
            simpleWebpView.setVisibility(View.GONE);
        } else {
            simpleWebpView.setVisibility(View.VISIBLE);
            simpleWebpView.loadNet(item.getImg());
            simpleWebpView.setAutoPlay(true);
        }
    }
}
