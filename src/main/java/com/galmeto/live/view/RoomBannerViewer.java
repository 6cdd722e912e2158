/*
 * Shows a horizontally paging, auto-advancing strip of banner images that stays hidden until
 * banners are supplied. Construction inflates the layout and starts the pager's autoplay.
 * showBanners then makes the view visible and installs an adapter whose click handler opens the
 * banner's link, either as a full web screen or as a dialog, and records a statistics event for
 * the click.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.example.basebean.bean.BannerModel;
import com.example.basebean.bean.WebTransportModel;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.ImagePagerAdapter;

import java.util.List;

import web.WebActivity;
import web.WebDialogFragment;

public class RoomBannerViewer extends RelativeLayout {

    CarouselViewPager viewPager;
    FragmentManager fragmentManager;

    public RoomBannerViewer(Context context) {
        super(context);
        initView(context);
    }

    public RoomBannerViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoomBannerViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The context, auid and fm are captured by the click listener, so each click uses the values
     * from the most recent call; calling again replaces the adapter.
     */
    public void showBanners(final Context context, final String auid, List<BannerModel> models, FragmentManager fm) {
        fragmentManager = fm;
        setVisibility(VISIBLE);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getContext(), viewPager, models, new ImagePagerAdapter.setOnClickListener() {
            @Override
            public void onBannerClick(BannerModel model) {
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = model.getHref();
                webTransportModel.title = model.getTitle();
                webTransportModel.auid = auid;
                // Open type 1 opens a separate web activity; any other value shows the page in a
                // dialog on the given fragment manager.
                if (model.getOpen_type() == 1) {
                    WebActivity.start(context, webTransportModel);
                } else {
                    WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                    webDialogFragment.setTransportModel(webTransportModel);
                    webDialogFragment.show(fm);
                }

                // The statistics request is subscribed with no handlers, so its result and any
                // error are ignored and do not affect navigation.
                ReposityManager.getInstance().getReposity(UserReposity.class)
                        .liveListStatistics(UserInfoManager.INSTANCE.getUserId(), "7", model.getId())
                        .subscribe();
            }
        });

        viewPager.setAdapter(pagerAdapter);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.banner_view, this);

        viewPager = findViewById(R.id.vpBanner);
        // Keeps up to three pages on each side alive so auto-play does not rebuild pages as it
        // cycles.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setInterval(3);
        viewPager.setAutoPlay(true);
        viewPager.startAutoPlay();

        // Stays hidden until showBanners is called.
        setVisibility(GONE);
    }

}
