/*
 * Binds mic-application entries to rows showing a round avatar, a 1-based rank, the nickname and
 * an ID. When movable is set, each row shows a drag handle, and a long press on the handle asks
 * the registered CallBack to start dragging that row's holder.
 */
package com.galmeto.live.room.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.TalkListBean;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.live.R;

import java.util.List;

public class ApplyMicListAdapter extends BaseQuickAdapter<TalkListBean, BaseViewHolder> {

    /**
     * May be null; long presses on the handle then do nothing.
     */
    CallBack callBack;
    /**
     * Read when a row is bound and again at long-press time, so handle visibility only changes
     * after rows are rebound.
     */
    boolean movable = false;

    public interface CallBack {
        void onStartDrag(BaseViewHolder holder);
    }

    public ApplyMicListAdapter(int layoutResId, List<TalkListBean> data) {
        super(layoutResId, data);
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    @Override
    protected void convert(BaseViewHolder holder, TalkListBean item) {
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder holder, TalkListBean bean) {
        ImageView imageView = holder.getView(R.id.ivAvatar);
        ImageLoader.with(mContext).load(bean.getAvatar())
                .transform(new CircleCrop())
                .placeholder(R.drawable.default_circle_small)
                .thumbnail(0.1f)
                .into(imageView);

        // The rank comes from the item's place in the data list through indexOf, not from the
        // holder position. For example, the third entry shows "3"; entries that are equal share
        // the rank of the first one.
        int index = getData().indexOf(bean);
        holder.setText(R.id.tvRank, (index + 1) + "");
        holder.setText(R.id.tvUserName, bean.getNickname());
        holder.setText(R.id.tvUserId, "ID:" + bean.getShowid());

        if (movable) {
            holder.setVisible(R.id.ivMove, true);
            holder.getView(R.id.ivMove).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(callBack != null && movable){
                        callBack.onStartDrag(holder);
                    }

                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        } else {
            holder.setVisible(R.id.ivMove, false);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

}
