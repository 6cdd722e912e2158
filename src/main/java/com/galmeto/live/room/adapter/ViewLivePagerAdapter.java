/*
 * Supplies the pages of a carousel banner pager. createItem builds the view for the banner at a
 * given position, and the banner's title picks one of five layouts. Each layout has its own click
 * action: a prize dialog, a full WebActivity or a WebDialogFragment shown through the stored
 * FragmentManager. Titles that match none of these fall through to the otherFlag check, and
 * anything else gets no page. Click handlers capture the position and re-read banners when
 * clicked, so they see the list as it is at click time.
 */
package com.galmeto.live.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.BannerModel;
import com.example.basebean.bean.WebTransportModel;
import com.example.module_fangroup.util.ViewUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.galmeto.base.BuryPointHelper;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.R;
import com.galmeto.live.room.maotai.dialog.WinMaotaiDialog;
import com.galmeto.live.room.util.ClickUtil;
import com.galmeto.live.view.CarouselViewPager;

import java.util.ArrayList;
import java.util.List;

import web.WebActivity;
import web.WebDialogFragment;

public class ViewLivePagerAdapter extends CarouselPagerAdapter<CarouselViewPager> {
    /**
     * Replaced by the constructor's list, which is held by reference; getRealCount and all click
     * handlers read that caller-owned list.
     */
    private List<BannerModel> banners = new ArrayList<>();
    private Context context;
    FragmentManager fragmentManager;

    public interface setOnClickListener {
        void onItemClick(int pos);
    }

    /**
     * Public and overwritten whenever a matching page is created, so it points only at the most
     * recently built page of that kind.
     */
    public ImageView maotaiPot;
    public ImageView goldAutumnPot;

    /**
     * Stays null until setCallback is called. The gold-autumn web dialog's dismiss handler calls
     * it directly, so it must be set before such a dialog can close.
     */
    private Callback callback;

    public interface Callback {
        void onDismissed();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public ViewLivePagerAdapter(Context context, FragmentManager fragmentManager, List<BannerModel> banners,CarouselViewPager mViewPager) {
        super(mViewPager);
        this.banners = banners;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getRealCount() {
        return banners.size();
    }

    @Override
    public Object createItem(ViewGroup container, int position) {

        // The later setRoundingParams call replaces the circle params, so images get 10 dp rounded
        // corners. FIT_XY stretches them to fill, and they fade in over 1000 ms.
        RoundingParams params = new RoundingParams();
        params.setRoundAsCircle(true);
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                .setRoundingParams(params)
                .setRoundingParams(RoundingParams.fromCornersRadius((float) ViewUtil.INSTANCE.dpToPx(10.0F))).setFadeDuration(1000)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();

        // Branches are tried in order and the first exact title match wins; a null title would
        // throw here.
        if (banners.get(position).getTitle().equals("茅台")) {
            //以茅台活动类型展示
            View view = LayoutInflater.from(context).inflate(R.layout.item_maotaiview, container, false);
            if (view != null) {
                maotaiPot = view.findViewById(R.id.iv_mt_pot);
                SimpleWebpView simpleWebpView = view.findViewById(R.id.simpleview);
                simpleWebpView.setHierarchy(hierarchy);
                ConstraintLayout conMao = view.findViewById(R.id.conMao);

                // This branch loads its image from a local resource, while the other branches load
                // a network URL with loadNet.
                simpleWebpView.loadRes(banners.get(position).getImgRes());
                simpleWebpView.setAutoPlay(true);
                conMao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //点击特殊处理
                        if (ClickUtil.isValidClick()) {
                            //防止索引错乱导致的越界
                            if (position > banners.size() - 1) {
                                return;
                            }
                            // The click uses the flag as the anchor id, read from the list at
                            // click time.
                            String anchorId = banners.get(position).getFlag();
                            final WinMaotaiDialog winMaotaiDialog = new WinMaotaiDialog(anchorId);
                            winMaotaiDialog.show(fragmentManager);
                        }
                    }
                });
                if (maotaiPot != null) {
                    // The dot reflects MT_POINT only as read when the page is built; outside code
                    // must use maotaiPot to change it later.
                    if (EnvironmentConfig.MT_POINT == 1) {
                        maotaiPot.setVisibility(View.VISIBLE);
                    } else {
                        maotaiPot.setVisibility(View.GONE);
                    }
                }
                container.addView(view);
                return view;
            } else {
                return null;
            }
        } else if (banners.get(position).getTitle().equals("金秋星卡")) {//以金秋星卡活动类型展示
            View view = LayoutInflater.from(context).inflate(R.layout.item_living_goldautumn, container, false);
            SimpleWebpView simpleWebpView = view.findViewById(R.id.simpleview);
            goldAutumnPot = view.findViewById(R.id.iv_goldautumn_pot);
            simpleWebpView.setHierarchy(hierarchy);
            simpleWebpView.loadNet(banners.get(position).getImg());
            simpleWebpView.setAutoPlay(true);
            container.addView(view);
            simpleWebpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止索引错乱导致的越界
                    if (position > banners.size() - 1) {
                        return;
                    }

                    // Runs before the URL check, so the shared isAutoPlay flag is cleared even
                    // when an empty href means no dialog opens.
                    ConstantCacha.isAutoPlay = false;
                    WebTransportModel webTransportModel = new WebTransportModel();
                    webTransportModel.url = banners.get(position).getHref();
                    webTransportModel.auid = banners.get(position).getFlag();

                    if (!TextUtils.isEmpty(webTransportModel.url)) {
                        final WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                        webDialogFragment.setCallback(new WebDialogFragment.Callback() {
                            @Override
                            public void dismiss() {
                                ViewLivePagerAdapter.this.callback.onDismissed();
                            }
                        });
                        webDialogFragment.setTransportModel(webTransportModel);
                        webDialogFragment.show(fragmentManager);
                    }
                }
            });
            // Visibility is fixed from hasUnGetAward when the page is created; goldAutumnPot lets
            // callers update it afterwards.
            if (EnvironmentConfig.hasUnGetAward == 1) {
                goldAutumnPot.setVisibility(View.VISIBLE);
            } else {
                goldAutumnPot.setVisibility(View.GONE);
            }
            return view;
        } else if (banners.get(position).getTitle().equals("成长基金")) {//以成长基金活动样式展示
            SimpleWebpView simpleWebpView = new SimpleWebpView(context);
            simpleWebpView.setHierarchy(hierarchy);
            simpleWebpView.loadNet(banners.get(position).getImg());
            simpleWebpView.setAutoPlay(true);
            container.addView(simpleWebpView);
            simpleWebpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止索引错乱导致的越界
                    if (position > banners.size() - 1) {
                        return;
                    }
                    BuryPointHelper.INSTANCE.buryStatistic(29);
                    WebTransportModel webTransportModel = new WebTransportModel();
                    webTransportModel.url = banners.get(position).getHref();
                    webTransportModel.title = banners.get(position).getTitle();
                    webTransportModel.auid = banners.get(position).getFlag();
                    webTransportModel.burType = 30;
                    WebActivity.start(context, webTransportModel);
                }
            });
            return simpleWebpView;
        }
        //每日抽奖
        else if (banners.get(position).getTitle().equals("每日抽奖")) {
            SimpleWebpView simpleWebpView = new SimpleWebpView(context);
            simpleWebpView.setHierarchy(hierarchy);
            simpleWebpView.loadNet(banners.get(position).getImg());
            simpleWebpView.setAutoPlay(true);
            container.addView(simpleWebpView);
            simpleWebpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止索引错乱导致的越界
                    if (position > banners.size() - 1) {
                        return;
                    }
                    BuryPointHelper.INSTANCE.buryStatistic(19);
                    WebTransportModel webTransportModel = new WebTransportModel();
                    webTransportModel.url = banners.get(position).getHref();
                    webTransportModel.burType = 19;
                    webTransportModel.auid = banners.get(position).getFlag();
                    final WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                    webDialogFragment.setTransportModel(webTransportModel);
                    webDialogFragment.show(fragmentManager);
                }
            });
            return simpleWebpView;
        }
        //魔盒
        else if (banners.get(position).getTitle().equals("魔盒")) {
            SimpleWebpView simpleWebpView = new SimpleWebpView(context);
            simpleWebpView.setHierarchy(hierarchy);
            simpleWebpView.loadNet(banners.get(position).getImg());
            simpleWebpView.setAutoPlay(true);
            container.addView(simpleWebpView);
            simpleWebpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止索引错乱导致的越界
                    if (position > banners.size() - 1) {
                        return;
                    }
                    BuryPointHelper.INSTANCE.buryStatistic(19);
                    WebTransportModel webTransportModel = new WebTransportModel();
                    webTransportModel.url = banners.get(position).getHref();
                    webTransportModel.auid = banners.get(position).getFlag();
                    final WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                    webDialogFragment.setTransportModel(webTransportModel);
                    webDialogFragment.show(fragmentManager);
                }
            });
            return simpleWebpView;
        }
        //以other类型的活动样式展示
        else if (banners.get(position).getOtherFlag().equals("other")) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_living_goldautumn, container, false);
            SimpleWebpView simpleWebpView = view.findViewById(R.id.simpleview);
            // Kept local rather than stored in a field, so this dot can only be set here, from
            // isComplete.
            final ImageView pot = view.findViewById(R.id.iv_goldautumn_pot);
            simpleWebpView.setHierarchy(hierarchy);
            simpleWebpView.loadNet(banners.get(position).getImg());
            simpleWebpView.setAutoPlay(true);
            container.addView(view);
            simpleWebpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止索引错乱导致的越界
                    if (position > banners.size() - 1) {
                        return;
                    }

                    WebTransportModel webTransportModel = new WebTransportModel();
                    webTransportModel.url = banners.get(position).getHref();
                    webTransportModel.auid = banners.get(position).getFlag();
                    webTransportModel.title = banners.get(position).getTitle();

                    //根据是否跳转逻辑进行跳转
                    if (banners.get(position).getOnclick().equals("1")) {
                        //根据后台跳转类型跳转 1为打开网页页面 其它为 唤起弹窗
                        if(banners.get(position).getOpen_type()==1){
                            WebActivity.start(context, webTransportModel);
                        }else{
                            final WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                            webDialogFragment.setTransportModel(webTransportModel);
                            webDialogFragment.show(fragmentManager);
                        }
                    }
                }
            });
            pot.setVisibility(banners.get(position).isComplete() ? View.VISIBLE : View.GONE);
            return view;
        }
        // Banners matching no branch return null, and no view is added to the container for them.
        return null;
    }
}
