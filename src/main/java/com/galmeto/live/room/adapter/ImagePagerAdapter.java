/*
 * Supplies banner pages to a CarouselViewPager through CarouselPagerAdapter. getRealCount reports
 * how many banners there are, and createItem inflates a page for one banner, adds it to the pager
 * container and returns it. Each page shows an auto-playing network image with 6dp rounded corners
 * and a tip icon when the banner is complete. A tap is forwarded to the listener only for banners
 * whose onclick value is "1".
 */
package com.galmeto.live.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.basebean.bean.BannerModel;
import com.example.module_fangroup.util.ViewUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.R;
import com.galmeto.live.view.CarouselViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends CarouselPagerAdapter<CarouselViewPager> {

    /**
     * Replaced by the constructor's list; a null list makes getRealCount return 0.
     */
    private List<BannerModel> banners = new ArrayList<>();
    /**
     * Holds the page created most recently; each createItem call overwrites it.
     */
    View currentView;
    private Context context;
    private setOnClickListener listener;

    public ImagePagerAdapter(Context context, CarouselViewPager viewPager, List<BannerModel> banners, setOnClickListener listener) {
        super(viewPager);
        this.banners = banners;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getRealCount() {
        return banners != null ? banners.size() : 0;
    }

    @Override
    public Object createItem(ViewGroup viewPager, final int position) {
        // Inflated without a parent and then added to the container by hand before being returned.
        viewPager.addView(currentView = LayoutInflater.from(context).inflate(R.layout.banner_item, null));
        SimpleWebpView ivBanner = currentView.findViewById(R.id.ivBanner);
        ImageView ivTip = currentView.findViewById(R.id.ivTip);
        final BannerModel banner = banners.get(position);
        ivTip.setVisibility(banner.isComplete() ? View.VISIBLE : View.GONE);

        RoundingParams roundingParams = new RoundingParams();
        float radio = ViewUtil.INSTANCE.dpToPx(6.0f);
        roundingParams.setCornersRadius(radio);
        // The rounding parameters are applied to this same hierarchy object after it is set on the
        // view.
        GenericDraweeHierarchy roundHieraty = new GenericDraweeHierarchyBuilder(context.getResources()).build();
        ivBanner.setHierarchy(roundHieraty);

        roundHieraty.setRoundingParams(roundingParams);

        ivBanner.loadNet(banner.getImg());
        ivBanner.setAutoPlay(true);
        ivBanner.setVisibility(View.VISIBLE);
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a banner whose onclick is exactly "1" is clickable; calling equals on the
                // literal also copes with a null value.
                if (listener != null && "1".equals(banner.getOnclick())) {
                    listener.onBannerClick(banners.get(position));
                }
            }
        });
        return currentView;
    }

    public interface setOnClickListener {
        void onBannerClick(BannerModel models);
    }
}
