/*
 * List adapter for media picked for a post: each row shows either a picture or a video cover
 * loaded from the item's path. Its close button is reported through the adapter's child-click
 * listener.
 */
package com.quararen.moment.dynamic.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.PublishPicBean;
import com.quararen.imageloader.ImageLoader;
import com.quararen.moment.R;

import java.util.List;

public class PublishPicAdapter extends BaseQuickAdapter<PublishPicBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, PublishPicBean item) {

        convertPic(helper, item);

    }

    public PublishPicAdapter(int layoutResId, List<PublishPicBean> data) {
        super(layoutResId, data);
    }


    /**
     * 绑定图片或视频封面
     */
    protected void convertPic(BaseViewHolder helper, PublishPicBean item) {
        // Registers ivClose as a child-click target, so taps on it reach the
        // OnItemChildClickListener instead of the row click.
        helper.addOnClickListener(R.id.ivClose);
        ImageView ivPic = helper.getView(R.id.ivPic);
        ImageView ivVideo = helper.getView(R.id.ivVideo);
        RelativeLayout rlVideo = helper.getView(R.id.rlVideo);
        // Videos show the rlVideo group with the cover in ivVideo and hide ivPic, and pictures do
        // the reverse, so a recycled row never shows both.
        if (item.isVideo()) {
            rlVideo.setVisibility(View.VISIBLE);
            ivPic.setVisibility(View.GONE);
            ImageLoader.with(mContext).load(item.getPicPath()).into(helper.getView(R.id.ivVideo));
        } else {
            rlVideo.setVisibility(View.GONE);
            ivPic.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(item.getPicPath()).into(helper.getView(R.id.ivPic));
        }
    }
}
