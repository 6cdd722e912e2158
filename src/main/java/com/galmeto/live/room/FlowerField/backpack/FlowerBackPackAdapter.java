/*
 * Binds backpack items into list cells and picks the data source per item: either the nested grab
 * record or the item's own fields supply the name, count and image. Cells whose selectNum is
 * positive are highlighted, and they show a count badge only for grab items that carry a cid.
 */
package com.galmeto.live.room.FlowerField.backpack;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.example.basebean.bean.PackbackPropModel;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.live.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FlowerBackPackAdapter extends CommonAdapter<PackbackPropModel> {

    private int minSelect;
    private int maxSelect;

    public FlowerBackPackAdapter(Context context, int layoutId, List<PackbackPropModel> datas, int maxSelect, int minSelect) {
        super(context, layoutId, datas);
        mDatas = datas;
        this.maxSelect = maxSelect;
        this.minSelect = minSelect;
    }


    @Override
    protected void convert(ViewHolder holder, PackbackPropModel model, int position) {
        // The nested grab record is used only when it and its grab id are both present. For
        // example, name Rose with num 3 shows Rose*3 and the grab's image; otherwise the item's
        // own prop, num and img are used.
        if (model.getRucksackGrab() != null && model.getRucksackGrab().getGrab_id() != null) {
            holder.setText(R.id.tv_prop_name, model.getRucksackGrab().getGrab_name() + "*" + model.getRucksackGrab().getNum());
            holder.setText(R.id.tvDec, model.getDesctxt());
            ImageLoader.with(mContext)
                    .load(model.getRucksackGrab().getImg())
                    .placeholder(R.drawable.default_square_middle)
                    .into((ImageView) holder.getView(R.id.iv_prop_img));
        } else {
            holder.setText(R.id.tv_prop_name, model.getProp() + "*" + model.getNum());
            holder.setText(R.id.tvDec, model.getDesctxt());
            ImageLoader.with(mContext)
                    .load(model.getImg())
                    .placeholder(R.drawable.default_square_middle)
                    .into((ImageView) holder.getView(R.id.iv_prop_img));
        }
        boolean showCount = true;
        // The count badge needs a grab record with a non-empty cid; a selected item without one is
        // highlighted but shows no count.
        if (model.getRucksackGrab() == null || TextUtils.isEmpty(model.getRucksackGrab().getCid())) {
            showCount = false;
        }

        // With selectNum 2 and a cid, the badge reads x2, the selected background is applied and
        // tvDec is marked selected. Zero or less restores the default background and clears the
        // selection.
        if (model.selectNum > 0) {
            if (showCount) {
                holder.setVisible(R.id.tv_prop_count, true);
                holder.setText(R.id.tv_prop_count, "x" + model.selectNum);
            } else {
                holder.setVisible(R.id.tv_prop_count, false);
            }
            holder.setBackgroundRes(R.id.root_prop_view, R.drawable.shape_backpack_item_s);
            holder.getView(R.id.tvDec).setSelected(true);
        } else {
            holder.setVisible(R.id.tv_prop_count, false);
            holder.setBackgroundRes(R.id.root_prop_view, R.drawable.shape_backpack_item_d);
            holder.getView(R.id.tvDec).setSelected(false);
        }
    }

}
