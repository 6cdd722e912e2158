/*
 * Shows one tab of gifts as horizontally paged grids of up to eight cells, four per row, with a
 * row of dots marking the current page. setViewData reads the arguments written by newInstance and
 * hands the gift list to applyGiftData. applyGiftData filters the list, rebuilds every page
 * through initPages, clears selection through refreshAdapters and may preselect a gift. curIndex
 * is shared by the page listener, the tap handler and the selection methods, so a selection is
 * resolved against the page last reported. Item taps and the buy button report to the parent
 * fragment, cast to GiftAminViewFragment.
 */
package com.galmeto.lib_giftview.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.GrabValueBean;
import com.example.basebean.bean.UserInfo;
import com.example.basebean.bean.WebTransportModel;
import com.quararen.logger.LogUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.adapter.GiftViewAdapter;
import com.galmeto.lib_giftview.adapter.ViewPagerAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import web.WebDialogFragment;

/**
 * 礼物展示fragment item
 */
public class GiftViewFragment extends BaseFragment<GiftViewViewModel> implements View.OnClickListener {

    private String fragmentType;
    private String liverId;

    private ViewPager viewPager;
    private LinearLayout dotContainer; // 页码标志容器
    private RelativeLayout vipMask;
    private Button buyButton;
    private List<RecyclerView> recyclerViews;
    /**
     * Cells per page. initPages slices giftList into pages of this size, and the tap handler uses
     * it to turn a page position into a list index.
     */
    private int pageSize = 8; // 每页单元数
    /**
     * Zero-based page the pager shows. It is set by onPageSelected and selectGiftById, and reset
     * to 0 by initPages.
     */
    private int curIndex = 0; // 第几页
    private int pageCount;
    private int orderNum;
    UserInfo userInfo;//个人信息

    /**
     * Index into the whole giftList, not into one page. It stays 0 until a tap or
     * selectGiftById-free path changes it, so selectCurrentGift picks the first gift on a fresh
     * fragment.
     */
    private int selectedIndex;//当前选中位置
    private ArrayList<GrabValueBean> giftList = new ArrayList<>();
    private String giftId;

    //防止快速点击
    private boolean clickLock = false;


    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_giftview_item;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 应用礼物数据并刷新页面。
     *
     * @param gifts 礼物数据，可能为null。
     */
    void applyGiftData(ArrayList<GrabValueBean> gifts) {
        // The list is cleared before the null check, so a null argument leaves the tab empty and
        // skips page building and preselection.
        giftList.clear();
        if (gifts == null) {
            return;
        }

        GrabValueBean grabValueBean;
        for (GrabValueBean itemModel : gifts) {
            grabValueBean = itemModel;
            // Entries whose id equals "84" are left out of every page. Each id must be non-null
            // for this comparison.
            if (!grabValueBean.getId().equals("84"))
                giftList.add(grabValueBean);
        }

        // Pages must exist first, because refreshAdapters and the select methods work through
        // recyclerViews.
        initPages();
        refreshAdapters();

        // A giftId of "0" reselects selectedIndex, but only in type "1" tabs. Any other id is
        // looked up only for the two listed type and id pairs, and otherwise nothing is
        // preselected.
        if (giftId.equals("0")) {
            if (fragmentType.equals("1")) {
                selectCurrentGift();
            }
        } else {
            if (fragmentType.equals("2") && giftId.equals("235")) {
                selectGiftById(giftId);
            } else if (fragmentType.equals(ConstantCacha.pendingStatus) && giftId.equals(ConstantCacha.lastStatus)) {
                selectGiftById(giftId);
            }
        }

    }

    @Override
    protected void observeLiveData() {
    }

    @Override
    protected void initView(View view) {
        // These views must be bound before setViewData, since initPages and initDots use viewPager
        // and dotContainer.
        viewPager = view.findViewById(R.id.viewpager);
        vipMask = view.findViewById(R.id.rl_vip_mask);
        buyButton = view.findViewById(R.id.btn_buy_starcard);
        dotContainer = view.findViewById(R.id.lll_dot);
        buyButton.setOnClickListener(this);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // The arguments come from newInstance. Without them no field is set and no page is built.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentType = bundle.getString("fragmentType", "");
            liverId = bundle.getString("LIVER_ID");
            orderNum = bundle.getInt("order_num");
            giftId = bundle.getString("GIFT_GIFT_ID");
            ArrayList<GrabValueBean> gifts = bundle.getParcelableArrayList("GIFT_DATA");
            // This call comes after the fields are read, because applyGiftData reads giftId and
            // fragmentType.
            applyGiftData(gifts);
        }
    }

    /**
     * 创建GiftViewFragment 实例。
     */
    public static GiftViewFragment newInstance(String request_id, String liverId, int order_num, ArrayList<GrabValueBean> valueBeans, String giftId) {
        // request_id is stored as fragmentType. All values travel in the arguments bundle, so they
        // come back when the fragment is recreated.
        GiftViewFragment fragment = new GiftViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentType", request_id);
        bundle.putString("LIVER_ID", liverId);
        bundle.putInt("order_num", order_num);
        bundle.putParcelableArrayList("GIFT_DATA", valueBeans);
        bundle.putString("GIFT_GIFT_ID", giftId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onClick(View view) {
        if (view == buyButton) {
            WebTransportModel dataModel = new WebTransportModel();
            // The buy button opens a web dialog at the configured href, passes the liver id, and
            // then closes the parent gift view.
            dataModel.url = EnvironmentConfig.sGoldenAutumnBean.getHref();
            dataModel.auid = liverId;
            dataModel.setTrans(true);
            WebDialogFragment fragment = WebDialogFragment.newInstance();
            fragment.setTransportModel(dataModel);
            fragment.show(getParentFragmentManager());
            ((GiftAminViewFragment) getParentFragment()).closeGiftView();
        }
    }

    /**
     * 初始化礼物页面。
     */
    private void initPages() {
        // userInfo is refreshed on every rebuild, even when the activity is gone, and is read at
        // the end to decide the VIP mask.
        userInfo = UserInfoManager.INSTANCE.getUserInfo();
        if (getActivity() == null) {
            return;
        }
        //总的页数，向上取整
        pageCount = (int) Math.ceil(giftList.size() * 1.0 / pageSize);

        //初始化页数标志
        initDots();

        recyclerViews = new ArrayList<>();

        //布局加载器
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < pageCount; i++) {
            // 循环创建view，并加载每一页的数据
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.gridview, viewPager, false);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            //本页显示单元个数
            int num = (i + 1) * pageSize <= giftList.size() ? pageSize : giftList.size() - pageSize * i;

            //把该显示的数据放进去
            recyclerView.setLayoutManager(gridLayoutManager);

            // subList gives a view backed by giftList, so each adapter shows its own slice without
            // copying. The page index and pageSize are passed along as well.
            GiftViewAdapter giftViewAdapter = new GiftViewAdapter(getContext(), R.layout.item_gridview, giftList.subList(pageSize * i, pageSize * i + num), i, pageSize, new GiftViewAdapter.OnClickItemListener() {
                @Override
                public void onItemClick(String poistion, GrabValueBean valueBeans) {

                    // The first tap locks further taps until a selection update releases the lock
                    // at the end of the item click handler, selectCurrentGift or selectGiftById.
                    if (clickLock)
                        return;
                    clickLock = true;
                    if (getParentFragment() != null) {
                        LogUtil.info("onSelected 1 --> " + poistion);
                        ((GiftAminViewFragment) getParentFragment()).showGrabResult(Integer.valueOf(poistion), valueBeans);
                    }
                }
            });


            recyclerView.setAdapter(giftViewAdapter);
            giftViewAdapter.notifyDataSetChanged();

            giftViewAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // An empty list ignores taps. Otherwise the parent tabs are refreshed before
                    // the new selection is applied.
                    if (null != giftList && giftList.size() > 0) {
                        ((GiftAminViewFragment) getParentFragment()).refreshTabFragments(fragmentType);
                        LogUtil.info("position-->" + position + " curIndex-->" + curIndex + " pageSize--->" + pageSize);

                        //点击行为
                        if (position == -1) {
                            return;
                        }

                        // The position is page-local. Tapping position 2 while curIndex is 1
                        // selects giftList index 2 + 1 * 8 = 10.
                        selectedIndex = position + curIndex * pageSize;
                        GrabValueBean item = giftList.get(selectedIndex);
                        LogUtil.info("onSelected 2");
                        updateSelection(selectedIndex, true, item.getId());
                        clickLock = false;
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerViews.add(recyclerView);
        }

        // The new adapter starts at page 0, so curIndex must match it before any selection is
        // resolved.
        curIndex = 0;
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(recyclerViews);
        // viewpager设置适配器
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        // The mask shows only in type "7" tabs for a user with VIP level "0", no membership and no
        // star card. Every other case hides it.
        if (fragmentType.equals("7") && userInfo.getVip().getLevel().equals("0") && !userInfo.isMember() && !UserInfoManager.INSTANCE.isStarCard()) {
            vipMask.setVisibility(View.VISIBLE);
        } else {
            vipMask.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies selectedIndex as a global list index and releases the tap lock. It does nothing on
     * an empty list.
     */
    public void selectCurrentGift() {
        if (null != giftList) {
            if (giftList.size() > 0) {
                //1.默认选择第一个
                GrabValueBean item = giftList.get(selectedIndex);
                updateSelection(selectedIndex, true, item.getId());
                clickLock = false;
            }
        }
    }


    /**
     * 根据礼物id自动选择礼物
     *
     * @param snakeGiftId
     */
    public void selectGiftById(String snakeGiftId) {

        //1.默认选择第一个
        if (null != giftList) {
            if (giftList.size() > 0) {
                //默认选择
                int index = 0;
                // If no gift matches, index stays 0 and the first gift is selected.
                for (int i = 0; i < giftList.size(); i++) {
                    if (snakeGiftId.equals(giftList.get(i).getId())) {
                        index = i;
                        break;
                    }
                }
                //1. 切换viewpage页[curIndex表示和汇总通信iterm位置，selectedIndex表示当前iterm位置]
                int dotItem = index / 8;
                // This switches to the page holding the gift. Index 10 lies on page 10 / 8 = 1.
                viewPager.setCurrentItem(dotItem);
                // curIndex is written after setCurrentItem because the page listener clears the
                // dot at the old curIndex. Writing it here also covers one-page tabs, where no
                // listener is registered.
                curIndex = dotItem;

                // The global index is passed, not the position within the page.
                updateSelection(index, true, snakeGiftId);
                clickLock = false;
            }
        }
    }

    /**
     * 获取指定选择的礼物对应的view
     *
     * @param itemId
     */
    public View findGiftView(String itemId) {
        if (null != giftList) {
            if (giftList.size() > 0) {
                //默认选择
                GiftViewAdapter adapter = (GiftViewAdapter) recyclerViews.get(curIndex).getAdapter();
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerViews.get(curIndex).getLayoutManager();

                int index = 0;
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    GrabValueBean item = adapter.getItem(i);
                    if (null != item && item.getId().equals(itemId)) {
                        index = i;
                        break;
                    }
                }

                return layoutManager.findViewByPosition(index);
            }
        }
        return null;
    }

    /**
     * 更新选中item
     */
    public void refreshAdapters() {
        // Before initPages has run, no pages exist to reset.
        if (null == recyclerViews) {
            return;
        }

        for (int i = 0; i < recyclerViews.size(); i++) {
            GiftViewAdapter adapter = (GiftViewAdapter) recyclerViews.get(i).getAdapter();
            if (getParentFragment() != null) {
                // Each page is cleared with page -1 and nothing selected, but only while this
                // fragment has a parent.
                adapter.updateSelection(-1, 0, false, "");
                adapter.reset();
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 更新选中item
     */
    public void updateSelection(int curId, boolean selected, String itemId) {
        if (null != recyclerViews) {
            for (int i = 0; i < recyclerViews.size(); i++) {
                GiftViewAdapter adapter = (GiftViewAdapter) recyclerViews.get(i).getAdapter();
                // When selecting, every page gets curId. Only the page at curIndex is told it is
                // selected, and the other pages get their own index with false.
                if (selected) { //选中[curIndex表示和汇总通信页位置，selectedIndex表示当前页]

                    //只让当前显示的iterm置选中
                    if (i == curIndex) {
                        adapter.updateSelection(curIndex, curId, true, itemId);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.updateSelection(i, curId, false, itemId);
                        adapter.notifyDataSetChanged();
                    }
                } else {//取消选中
                    // When deselecting, the parent is told to clear its result with -1 and null
                    // once per page, and then each page is reset.
                    if (getParentFragment() != null) {
                        ((GiftAminViewFragment) getParentFragment()).showGrabResult(-1, null);
                        adapter.updateSelection(-1, curId, false, itemId);
                        adapter.reset();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    // 初始化底部的页数标志，白色点点数
    private void initDots() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        //不在初始化
        if (dotContainer.getChildCount() > 0) {
            return;
        }

        // An empty tab or a single page gets no dots and no listener, so curIndex then changes
        // only in initPages and selectGiftById.
        if (pageCount < 2) {
            return;
        }

        //加点
        for (int i = 0; i < pageCount; i++) {
            dotContainer.addView(layoutInflater.inflate(R.layout.dot, null));
        }

        if (dotContainer.getChildAt(0) == null) {
            return;
        }

        //默认第一个是选中
        View v_dot = dotContainer.getChildAt(0).findViewById(R.id.v_dot);
        v_dot.setSelected(true);

        //换页变色
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The dot at the old curIndex is cleared before curIndex moves to the new page.
                // Reversing this order would leave two dots lit.
                View v_dot = dotContainer.getChildAt(curIndex).findViewById(R.id.v_dot);
                v_dot.setSelected(false);//取消选中

                //表示已经选中
                View v_dot_item = dotContainer.getChildAt(position).findViewById(R.id.v_dot);
                v_dot_item.setSelected(true);

                //和汇总通信全局页位置
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


}
