/*
 * Binds hot-rank rows: circular avatar, a level icon from bundled assets, name, rank index,
 * activity total and a countdown shown only while expire time is positive. A rocket label, its
 * colour and its background are chosen from the rocket type. A tap on the avatar reports the row's
 * uid through CallBack.
 */
package com.galmeto.live.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.HotrankModel;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.utils.Utility;
import com.galmeto.live.R;

import java.util.List;

public class HotRankAdapter extends BaseQuickAdapter<HotrankModel.ListBean, BaseViewHolder> {

    private CallBack callBack;

    @Override
    protected void convert(BaseViewHolder helper, HotrankModel.ListBean item) {
        bindItem(helper, item);
    }


    public HotRankAdapter(Context context, int layoutid, List<HotrankModel.ListBean> data, CallBack callBack) {
        super(layoutid, data);
        this.callBack = callBack;
    }

    protected void bindItem(BaseViewHolder helper, final HotrankModel.ListBean item) {
        ImageView headerImage = ((ImageView) helper.getView(R.id.iv_current_rank_head));
        ImageLoader.with(mContext).load(item.getAvatar()).transform(new CircleCrop()).into(headerImage);

        ImageView levelImage = ((ImageView) helper.getView(R.id.iv_current_rank_level));
        ImageLoader.with(mContext).load("file:///android_asset/level/" + item.getLevel() + ".png").into(levelImage);

        ((TextView) helper.getView(R.id.tv_current_rank_name)).setText(item.getUsername());
        ((TextView) helper.getView(R.id.tv_current_rank)).setText(item.getMyinx() + "");
        ((TextView) helper.getView(R.id.tv_huoli)).setText("活力值：" + item.getTotal() + "");
        TextView time = ((TextView) helper.getView(R.id.tv_time));
        time.setText(Utility.secToTime(item.getExpire_time()));
        // The countdown text is always set but shown only when expire_time is above 0; 0 or less
        // hides it.
        time.setVisibility(item.getExpire_time() > 0 ? View.VISIBLE : View.GONE);

        TextView tv_send = ((TextView) helper.getView(R.id.tv_send_rocket));
        String type = item.getRocket_type();
        // The rocket label is hidden for an empty type; "coin" and "prop" set text, countdown
        // colour and background, while any other non-empty type shows the label without changing
        // them here.
        tv_send.setVisibility(TextUtils.isEmpty(type) ? View.GONE : View.VISIBLE);
        if ("coin".equals(type)) {
            tv_send.setText("金币火箭");
            time.setTextColor(0xfffe300b);
            tv_send.setBackgroundResource(R.drawable.hot_rocket);
        } else if ("prop".equals(type)) {
            tv_send.setText("道具火箭");
            time.setTextColor(0xfffe7800);
            tv_send.setBackgroundResource(R.drawable.prop_rocket);
        }

        // The listener is set again on every bind so it captures this row's item.
        helper.getView(R.id.iv_current_rank_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onUserClick(item.getUid());
                }
            }
        });
    }

    /**
     * Receives the uid of the user whose avatar was tapped.
     */
    public interface CallBack {
        void onUserClick(String uid);
    }
}
