/*
 * Renders each topic as its content wrapped in # marks, red when selected and grey otherwise.
 */
package com.quararen.moment.dynamic.publish;

import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.TopicBean;
import com.quararen.moment.R;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {
    //初始化,传入布局文件
    public TopicAdapter(int layoutResId, List<TopicBean> data) {
        super(layoutResId, data);
        // Fade from fully transparent to opaque over 300 ms, built once per adapter.
        fadeInAnimation = new AlphaAnimation(0F, 1F);
        fadeInAnimation.setDuration(300);
    }
    AlphaAnimation fadeInAnimation;

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {
        convertTopic(helper, item);
    }

    protected void convertTopic(BaseViewHolder helper, TopicBean item) {
        TextView tvMsg = helper.getView(R.id.tvMsg);
        tvMsg.setText("#" + item.getContent() + "#");
        // Both branches set a color, so a recycled row never keeps the previous row's selection
        // color.
        if (item.isSelect()) {
            tvMsg.setTextColor(0xFFF4576B);
        } else {
            tvMsg.setTextColor(0xFF989898);
        }
    }

}
