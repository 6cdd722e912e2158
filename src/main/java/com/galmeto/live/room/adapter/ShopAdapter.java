/*
 * Binds FlowerShopBean rows: a circle-cropped image, name, description and price text. The is_free
 * value switches between the free-get block and the price button. For free rows, updatePriceText
 * fills tvFree and, for one specific price text during hours 8 to 20, sets up a countdown to the
 * next full hour from timeMillis. The caller can refresh that time with setTimeMillis before rows
 * are bound.
 */
package com.galmeto.live.room.adapter;

import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.FlowerShopBean;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.galmeto.base.utils.TimeCountUtil;
import com.galmeto.base.utils.Utility;
import com.galmeto.live.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShopAdapter extends BaseQuickAdapter {

    /**
     * Defaults to the adapter's construction time; every row bound afterwards reads its hour and
     * minute from this snapshot until setTimeMillis replaces it.
     */
    long timeMillis = System.currentTimeMillis();

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFlower(helper, (FlowerShopBean) item);

    }

    public ShopAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void bindFlower(BaseViewHolder helper, final FlowerShopBean bean) {
        ImageLoader.with(mContext).load(bean.getBig_image())
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .thumbnail(0.1f)
                .transform(new CircleCrop())
                .into(helper.getView(R.id.ivFlower));

        // Only the exact string "1" counts as free; a null is_free would throw
        // NullPointerException here.
        if(bean.getIs_free().equals("1")){
            helper.setVisible(R.id.rlFreeGet,true);
            helper.setGone(R.id.tvPrice,false);
            updatePriceText(helper.getView(R.id.tvFree),bean);
        }else {
            helper.setVisible(R.id.tvPrice,true);
            helper.setGone(R.id.rlFreeGet,false);
        }
        // Both click targets are registered on every bind, whichever one is visible; the adapter's
        // child click listener tells them apart by view id.
        helper.addOnClickListener(R.id.tvPrice);
        helper.addOnClickListener(R.id.rlFreeGet);
        helper.setText(R.id.tvFlowerName, bean.getName());
        helper.setText(R.id.tvGrowPeriod, bean.getDescribe());
        helper.setText(R.id.tvPrice, bean.getPriceDec());

    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    private void updatePriceText(TextView textView,FlowerShopBean bean){
        if(bean.getPriceDec().equals("免费0/10")){
            Date curDate = new Date(timeMillis);//获取时间
            // Both formats use the device's default time zone, so hour and minute are local time.
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
            SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
            String hour = hourFormat.format(curDate);
            String minute = minuteFormat.format(curDate);
            long nowHour = Long.valueOf(hour);
            LogUtil.info("当前时间--》 "+nowHour+" -- "+minute);
            // The hour window is inclusive on both ends. At 14:25 the minute is 25, so time_f is
            // 35 and the countdown length is 35*60*1000 = 2,100,000 ms, reaching the top of the
            // hour. At 21:05 the price text is shown as is.
            if(nowHour>=8 && nowHour<=20){
                long long_minute = Long.valueOf(minute);
                long time_f = 60-long_minute;
                TimeCountUtil timeCountUtil = new TimeCountUtil(time_f*60*1000);
                timeCountUtil.setTimeCountUtilListener(new TimeCountUtil.TimeCountUtilListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick rewrites tvFree with the remaining millis formatted by
                        // Utility.format; onFinish leaves the last tick's text in place.
                        textView.setText(Utility.format(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }else {
                textView.setText(bean.getPriceDec());
            }
        }else {
            textView.setText(bean.getPriceDec());
        }
    }

}
