/*
 * Binds gift-reward lines as green-tinted text sized by a shared textSize. toggleTextSize switches
 * that size between 14 and 20 and rebinds every row so the change shows at once.
 */
package com.galmeto.live.room.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.GiftAnimationModel;
import com.galmeto.live.R;

import java.util.List;

public class MyRewardAdapter extends BaseQuickAdapter<GiftAnimationModel, BaseViewHolder> {
    /** 小号字体大小 */
    private int smallTextSize = 14;
    /** 大号字体大小 */
    private int largeTextSize = 20;
    /** 当前字体大小 */
    private float textSize = smallTextSize;

    @Override
    protected void convert(BaseViewHolder helper, GiftAnimationModel item) {
        bindItem(helper, item);
    }

    public MyRewardAdapter(int layoutid, List<GiftAnimationModel> data) {
        super(layoutid, data);
    }

    /**
     * 切换字体大小
     */
    public void toggleTextSize() {
        // The float is compared with the int 14, so starting at 14 the first call moves to 20 and
        // the next back to 14.
        if (textSize == smallTextSize) {
            textSize = largeTextSize;
        } else {
            textSize = smallTextSize;
        }
        // Rebinding every row is what applies the new size, since bindItem reads textSize each
        // time.
        notifyDataSetChanged();
    }

    protected void bindItem(BaseViewHolder helper, GiftAnimationModel item) {
        TextView tvGiftInfoMsg = (TextView) helper.getView(R.id.gift_info_msg);
        tvGiftInfoMsg.setTextColor(Color.parseColor("#C8FFD9"));
        tvGiftInfoMsg.setText(item.data.getShowMsg());
        // The one-argument setTextSize reads the value in sp, so 14 and 20 scale with the user's
        // font setting.
        tvGiftInfoMsg.setTextSize(textSize);
    }
}
