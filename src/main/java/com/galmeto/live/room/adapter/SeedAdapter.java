/*
 * Binds SeedLisetBean rows in a BaseQuickAdapter list. convert casts each item, and bindSeed loads
 * the seed image, writes the name and count, and picks a free or paid label icon.
 */
package com.galmeto.live.room.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.SeedLisetBean;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.live.R;

import java.util.List;

public class SeedAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Each item in the data list must be a SeedLisetBean, or the cast throws
        // ClassCastException.
        bindSeed(helper, (SeedLisetBean) item);
    }

    public SeedAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void bindSeed(BaseViewHolder helper, final SeedLisetBean bean) {
        ImageLoader.with(mContext).load(bean.getSeed_image())
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .thumbnail(0.1f)
                .into(helper.getView(R.id.ivFlowerSeedFree));
        // Joins name and count with an asterisk, so name "Rose" with num 3 shows "Rose*3".
        helper.setText(R.id.tvSeedFree, bean.getName()+"*"+bean.getNum());
        if(bean.isIs_free()){
            helper.setImageResource(R.id.ivType,R.drawable.field_pop_icon_rs_label_free);
        }else {
            helper.setImageResource(R.id.ivType,R.drawable.field_pop_icon_rs_label_money);
        }

    }
}
