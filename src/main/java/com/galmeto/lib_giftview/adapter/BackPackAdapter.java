/*
 * Binds each backpack prop model to one grid item, filling its name, count, expiry, image and
 * corner mark. The base adapter calls convert for each position. convert reads from the model's
 * nested grab record when it has one, and from the model's own fields otherwise. The selectNum
 * value set on the model elsewhere decides both the highlight background and whether an "xN" count
 * label shows. Each optional view is hidden first and then shown only when its data is present, so
 * a recycled item view never keeps state from an earlier row.
 */
package com.galmeto.lib_giftview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.basebean.bean.PackbackPropModel;
import com.galmeto.lib_giftview.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 背包道具适配器
 */
public class BackPackAdapter extends CommonAdapter<PackbackPropModel> {

    private int columnCount;
    private int itemSpacing;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param layoutId 布局id
     * @param datas    数据源
     */
    public BackPackAdapter(Context context, int layoutId, List<PackbackPropModel> datas, int columnCount, int itemSpacing) {
        // The base class gets the same list, so getItemCount and the position passed to convert
        // refer to this data.
        super(context, layoutId, datas);
        this.mDatas = datas;
        this.columnCount = columnCount;
        this.itemSpacing = itemSpacing;
    }

    @Override
    protected void convert(ViewHolder holder, final PackbackPropModel propbackModel, final int position) {
        String propName;

        // When a grab record is present, all displayed text and images come from it; otherwise
        // they come from the model's top-level prop fields.
        if (propbackModel.getRucksackGrab() != null) {
            // The expiry row is hidden before the check because the holder's views are recycled
            // and may still show a previous item's expiry.
            holder.setVisible(R.id.ll_expired_time, false);
            // Example: grab name "Rose" with num 3 gives the label "Rose*3".
            propName = propbackModel.getRucksackGrab().getGrab_name() + "*" + propbackModel.getRucksackGrab().getNum();
            if (!TextUtils.isEmpty(propbackModel.getRucksackGrab().getExpired())) {
                holder.setVisible(R.id.ll_expired_time, true);
                holder.setText(R.id.tv_expired_time, propbackModel.getRucksackGrab().getExpired());
            }
            holder.setText(R.id.tv_prop_name, propName);
            // Shows the loading drawable while the request runs and the default square on failure;
            // dontAnimate skips Glide's fade-in.
            Glide.with(this.mContext).load(propbackModel.getRucksackGrab().getImg()).dontAnimate()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.default_square_middle)
                    .into((ImageView) holder.getView(R.id.iv_prop_img));
        } else {
            holder.setVisible(R.id.ll_expired_time, false);
            // Same label format as the grab branch, built from the model's own prop name and
            // count.
            propName = propbackModel.getProp() + "*" + propbackModel.getNum();
            if (!TextUtils.isEmpty(propbackModel.getExpired())) {
                holder.setVisible(R.id.ll_expired_time, true);
                holder.setText(R.id.tv_expired_time, propbackModel.getExpired());
            }
            holder.setText(R.id.tv_prop_name, propName);
            Glide.with(this.mContext).load(propbackModel.getImg()).dontAnimate()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.default_square_middle)
                    .into((ImageView) holder.getView(R.id.iv_prop_img));
        }
        // The count label applies only to items with a non-empty grab cid or a non-empty multi
        // list; any other item shows just the selection background.
        boolean needWrap = (propbackModel.getRucksackGrab() != null && !TextUtils.isEmpty(propbackModel.getRucksackGrab().getCid()))
                || (propbackModel.getNewMultiLick() != null && propbackModel.getNewMultiLick().size() > 0);
        // Example: selectNum 5 with needWrap shows "x5" on the selected background. selectNum 5
        // without needWrap gives the background only. selectNum 0 gives neither.
        if (propbackModel.selectNum > 0) {
            if (needWrap) {
                holder.setVisible(R.id.tv_prop_count, true);
                String count = "x" + propbackModel.selectNum;
                holder.setText(R.id.tv_prop_count, count);
            } else {
                holder.setVisible(R.id.tv_prop_count, false);
            }
            holder.setBackgroundRes(R.id.root_prop_view, R.drawable.shape_gift_item_s);

        } else {
            holder.setVisible(R.id.tv_prop_count, false);
            holder.setBackgroundRes(R.id.root_prop_view, R.color.transparent);
        }
        // The mark image is hidden up front and shown only when whichever source applies has a
        // non-empty img_mark URL.
        holder.setVisible(R.id.img_prop_type, false);
        if (propbackModel.getRucksackGrab() != null) {
            if (!TextUtils.isEmpty(propbackModel.getRucksackGrab().getImg_mark())) {
                holder.setVisible(R.id.img_prop_type, true);
                Glide.with(mContext).load(propbackModel.getRucksackGrab().getImg_mark()).into((ImageView) holder.getView(R.id.img_prop_type));
            } else {
                holder.setVisible(R.id.img_prop_type, false);
            }
        } else {
            if (!TextUtils.isEmpty(propbackModel.getImg_mark())) {
                holder.setVisible(R.id.img_prop_type, true);
                Glide.with(mContext).load(propbackModel.getImg_mark()).into((ImageView) holder.getView(R.id.img_prop_type));
            } else {
                holder.setVisible(R.id.img_prop_type, false);
            }
        }
    }

}
