/*
 * Shows the user's backpack as a paged grid and runs the chosen prop when the use button is
 * pressed. The view model's backpack list feeds refreshList and setPropList, which split it into
 * pages of eight in four-column grids inside a ViewPager with one dot per page. Taps pick a prop
 * and raise its count. The use button sends grabbed items to buyGrabbedProp and plain props to
 * listener callbacks, the magic box dialog or useProp. Results come back through LiveData into the
 * grab handlers, which play an animation, lower the owned count, and then refresh or reset the
 * shared selection fields.
 */
package com.galmeto.live.room.FlowerField.backpack;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.basebean.bean.GiftAnimationModel;
import com.example.basebean.bean.PackPropBean;
import com.example.basebean.bean.PackbackPropModel;
import com.example.basebean.bean.RucksackBuyGrabResult;
import com.example.basebean.bean.SelectMagicBoxBean;
import com.example.basebean.bean.UserInfo;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bridge.IGifProvider;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.live.R;
import com.galmeto.live.room.FlowerField.FlowerShopFragment;
import com.galmeto.live.room.adapter.ViewPagerAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 背包界面
 */
public class FlowerBackpackFragment extends BaseFragment<FlowerBackPackViewModel> implements View.OnClickListener {
    ViewPager viewPager;
    LinearLayout dotLayout;
    TextView useButton;
    ImageView emptyImage;

    ViewPagerAdapter pagerAdapter;

    /**
     * pageSize is the number of items per page. currentPage is updated only by the page-change
     * listener, and the click handler uses it to turn a position within a page into an index in
     * propList.
     */
    private int pageSize = 8, currentPage = 0;
    /**
     * Gates the use button; a click with nothing selected shows a toast instead.
     */
    private boolean propSelected = false;

    private List<RecyclerView> pageViews;
    private int pageCount;
    /**
     * The one item whose selectNum is being counted; choosing another item sets the previous one
     * back to zero.
     */
    private PackbackPropModel selectedProp;
    private final int maxNum = 40;
    private BackpackListener listener;
    private String liverId;
    private int orderNum;
    /**
     * Absolute index into propList, or -1 when nothing is selected; a repeated tap on this index
     * raises the count instead of changing the selection.
     */
    private int selectedPos = -1;
    /**
     * Owned counts of pids "126" and "131", taken from the list in setPropList and passed to the
     * magic box selection dialog.
     */
    private int prop126Count = 0, prop131Count = 0;
    private List<PackbackPropModel> propList;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The two keys are read back in setViewData; liverId and orderNum go into every buyGrabbedProp
     * and useProp call.
     */
    public static FlowerBackpackFragment newInstance(String liverId, int orderNum) {
        FlowerBackpackFragment backFrag = new FlowerBackpackFragment();
        Bundle data = new Bundle();
        data.putInt("order_num", orderNum);
        data.putString("LIVER_ID", liverId);
        backFrag.setArguments(data);
        return backFrag;
    }

    @Override
    protected void observeLiveData() {
        // Removals below push propList back into the backpack LiveData, so this observer rebuilds
        // the pages after a used-up item disappears.
        viewModel.getBackpackList().observe(this, this::refreshList);
        // Backpack errors lead to no visible change here; the handler is empty.
        viewModel.getBackpackError().observe(this, FlowerBackpackFragment::onUnitChanged);
        viewModel.getBackPackPropLiveData().observe(this, this::handleUsePropGrab);
        viewModel.getRucksackBuyGrabWrapLiveData().observe(this, this::handleBuyGrab);
    }

    /**
     * A null list becomes an empty one, so setPropList never receives null; an empty list shows
     * the placeholder image and hides the use button.
     */
    private void refreshList(List<PackbackPropModel> it) {
        if (it == null || it.isEmpty()) {
            setPropList(it == null ? new ArrayList<>() : it);
            emptyImage.setVisibility(View.VISIBLE);
            useButton.setVisibility(View.GONE);
        } else {
            setPropList(it);
            emptyImage.setVisibility(View.GONE);
            useButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early when the response carries a magic box award with a prop. If any grab field is
     * missing the item is handled as a plain prop with a null result; otherwise the grab info
     * drives the animation.
     */
    private void handleUsePropGrab(FlowerBackPackViewModel.UsePropGrabWrap it) {
        if (it == null)
            return;
        if (it.getPropResp().getMagic_box_award() != null && it.getPropResp().getMagic_box_award().getProp() != null)
            return;
        if (it.getPropResp().getGrab_resp() == null
                     || it.getPropResp().getGrab_resp().getShowMsg() == null
                     || it.getPropResp().getGrab_info() == null
                     || it.getPropResp().getGrab_info().getGrab_name() == null)
            handleRucksackGrab(it.getPackbackPropModel(), null);
        else
            handleGrabResult(it.getPackbackPropModel(), it.getPropResp(), false);
    }

    /**
     * Handles the result of buyGrabbedProp, which the use button sends for items that carry a grab
     * id.
     */
    private void handleBuyGrab(FlowerBackPackViewModel.RucksackBuyGrabWrap it) {
        if (it != null)
            handleRucksackGrab(it.getPackbackPropModel(), it.getRucksackBuyGrabResult());
    }

    /**
     * Plays the grab animation from the response, then lowers the owned count by the selected
     * count. Both grab_id and selceteNum must be numeric text, since Integer.parseInt throws
     * otherwise. The magic branch opens the award dialog and clears the selection.
     */
    private void handleGrabResult(PackbackPropModel model, PackPropBean propBean, boolean isMagic) {
        if (!isMagic) {
            PackPropBean.GrabInfo grabInfo = propBean.getGrab_info();
            showGrabAnimation(Integer.parseInt(grabInfo.getGrab_id()), grabInfo.getCategory(), grabInfo.getIs_luck(),
                grabInfo.getCid(), grabInfo.getGrab_name(), grabInfo.getImg(), grabInfo.getSvga(),
                Integer.parseInt(grabInfo.getSelceteNum()), propBean.getGrab_resp(), grabInfo.getAnimation(), grabInfo.getCamp());
            // For example, with 5 owned and 3 selected, 2 are left. Because 3 is greater than 2,
            // the selected count is lowered to 2 so the next use cannot ask for more than remain.
            int restPropNum = model.getNum() - model.selectNum;
            model.setNum(restPropNum);
            if (restPropNum <= 0) {
                propList.remove(model);
                selectedPos = -1;
                // Setting the value runs refreshList and then setPropList, which rebuilds every
                // page and clears the selection.
                viewModel.getBackpackList().setValue(propList);
            } else {
                if (model.selectNum > restPropNum)
                    selectedProp.selectNum = restPropNum;
                notifyAdapters();
            }
        } else {
            FlowerOpenMagicBoxDialog.Companion
                .newInstance(propBean.getMagic_box_award())
                .show(getActivity().getSupportFragmentManager());
            resetSelection();
        }
    }

    /**
     * Two paths. Without a grab id or a result, the item is a plain prop: its count drops, a
     * name-based effect runs, and resetSelection closes the shop. Otherwise the grabbed-item
     * animation plays and the grab's own count string is lowered.
     */
    private void handleRucksackGrab(PackbackPropModel model, RucksackBuyGrabResult result) {
        if (model.getRucksackGrab() == null
                || model.getRucksackGrab().getGrab_id() == null || result == null) {
            model.setNum(model.getNum() - model.selectNum);
            // Maps the prop name to an effect code; any name not listed gets -1 and so no effect
            // in the switch that follows.
            int brokenStatus = 0;
            switch (model.getProp()) {
                case "双倍经验药水":
                    brokenStatus = 0;
                    break;
                case "直升令":
                    brokenStatus = 1;
                    break;
                case "PK保护卡":
                    brokenStatus = 2;
                    break;
                case "PK进阶卡":
                    brokenStatus = 3;
                    break;
                default:
                    brokenStatus = -1;
                    break;
            }
            switch (brokenStatus) {
                case 0:
                    if (listener != null) {
                        listener.showCountdown();
                    }
                    break;
                case 1:
                    // Raises the level in the locally cached user info by one, so later level
                    // checks in onClick see the new value.
                    if (UserInfoManager.INSTANCE.getUserInfo() != null) {
                        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                        userInfo.setLevel(userInfo.getLevel() + 1);
                        UserInfoManager.INSTANCE.updateUserInfo(userInfo);
                    }
                    if (listener != null) {
                        listener.loadupToAnim();
                    }
                    break;
                case 2:
                    showPropAnimation(Integer.valueOf(model.getPid()), "2", "PK保护卡",
                            "", "/static/pkprotect.mp4", 1);
                    break;
                case 3:
                    showPropAnimation(Integer.valueOf(model.getPid()), "2", "PK进阶卡",
                            "", model.getAnimation(), 1);
                    break;
            }
            // cateid must be numeric text or Integer.valueOf throws. Category 8 plays one of two
            // named animations, and other categories show a "used" toast.
            if (Integer.valueOf(model.getCateid()) == 8) {
                if (model.getProp().equals("丘比特之箭")) {
                    showPropAnimation(Integer.valueOf(model.getPid()), "2", "丘比特之箭",
                            "", "/static/img/grab/qbt.svga", 1);
                } else if (model.getProp().equals("火箭") || model.getProp().equals("道具火箭")) {
                    showPropAnimation(Integer.valueOf(model.getPid()), "2", "火箭",
                            "", "/static/img/grab/hjlw.svga", 1);
                }
            } else {
                ToastUtil.show(getActivity(), "使用了" + model.getProp());
            }
            resetSelection();
            return;
        }
        // The animation amount is the selected count, and the result supplies the price,
        // multiplier and daily fields.
        showGrabAnimation(Integer.valueOf(model.getRucksackGrab().getGrab_id()),
                model.getRucksackGrab().getCategory(), model.getRucksackGrab().getIs_luck(),
                model.getRucksackGrab().getCid(), model.getRucksackGrab().getGrab_name(),
                model.getRucksackGrab().getImg(), model.getRucksackGrab().getSvga(),
                model.selectNum, result, model.getRucksackGrab().getAnimation(), model.getRucksackGrab().getCamp() + "");
        // The grab count is stored as a string. For example, "10" with 9 selected becomes "1".
        int lastNum = Integer.parseInt(model.getRucksackGrab().getNum());
        lastNum -= model.selectNum;
        model.getRucksackGrab().setNum(lastNum + "");
        // Items whose is_luck is "1" stay in the list with the count clamped, as in
        // handleGrabResult. Other grab types clear the count, reset the selection and close the
        // shop.
        if (model.getRucksackGrab().getIs_luck().equals("1")) {
            if (lastNum <= 0) {
                propList.remove(model);
                selectedPos = -1;
                viewModel.getBackpackList().setValue(propList);
            } else {
                if (model.selectNum > lastNum)
                    selectedProp.selectNum = lastNum;
                notifyAdapters();
            }
        } else {
            model.selectNum = 0;
            resetSelection();
        }
    }

    /**
     * Builds a single-count gift animation for a plain prop, using the current user's name,
     * avatar, VIP level, uid and level. The user info and its VIP must be non-null because they
     * are dereferenced. The model is only delivered when a listener is set.
     */
    public void showPropAnimation(int grabId, String category, String grabName,
                                   String image, String animation, int num) {
        GiftAnimationModel animationModel = new GiftAnimationModel();
        animationModel.setId(grabId + "");
        animationModel.setGiftCount(1);
        animationModel.setGiftAmount(num);
        animationModel.setIs_luck("0");
        animationModel.setMulti_click(false);
        animationModel.setCoinType("0");
        animationModel.setIsUp("1");
        animationModel.setCategory(category);
        animationModel.setCid(category);
        animationModel.setImg(image);
        animationModel.setName(grabName);
        // "PK保护卡" gets both its mp4 path and a fixed svga, each prefixed with
        // EnvironmentConfig.STATIC. Other paths ending in "mp4" are used as they are, and anything
        // else is treated as an svga path relative to STATIC.
        if (grabName.equals("PK保护卡")) {
            animationModel.setAnimation(EnvironmentConfig.STATIC + animation);
            animationModel.setSvga(EnvironmentConfig.STATIC + "/static/img/grab/hjlw.svga");
        } else if (animation.endsWith("mp4")) {
            animationModel.setAnimation(animation);
        } else {
            animationModel.setSvga(EnvironmentConfig.STATIC + animation);
        }
        animationModel.setUserName(UserInfoManager.INSTANCE.getUserInfo().getNickname());
        animationModel.setUserIconUrl(UserInfoManager.INSTANCE.getUserInfo().getAvatar());
        animationModel.setVipLevel(UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel());
        animationModel.setGrab_shell_price("0");
        animationModel.setUid(UserInfoManager.INSTANCE.getUserInfo().getUid());
        animationModel.setLevel(String.valueOf(UserInfoManager.INSTANCE.getUserInfo().getLevel()));

        GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
        dataBean.setMedals("");
        dataBean.setAnnounce("");
        dataBean.setMutil("");
        dataBean.setRemainCoins("");
        dataBean.setShowMsg("");
        dataBean.setGrabid(grabId + "");
        animationModel.setData(dataBean);
        if (listener != null)
            listener.showGiftAnim(animationModel);
    }

    /**
     * Builds the animation for a grabbed item. result is dereferenced throughout and so must be
     * non-null; callers only pass a result that has passed a null check or come from a typed
     * response.
     */
    public void showGrabAnimation(int grab_id, String category, String is_luck,
                                   String cid, String grab_name, String img,
                                   String svga, int selectNum, RucksackBuyGrabResult result, String animation, String camp) {
        GiftAnimationModel model = new GiftAnimationModel();
        model.setId(grab_id + "");
        model.setGiftCount(1);
        model.setGiftAmount(selectNum);
        model.setIs_luck(is_luck);
        model.setMulti_click(false);
        model.setCoinType("0");
        model.setIsUp("1");
        model.setCategory(category);
        model.setCid(cid);
        model.setImg(img);
        model.setName(grab_name);
        model.setSvga(svga);
        model.setAnimation(animation);

        model.setUserName(UserInfoManager.INSTANCE.getUserInfo().getNickname());
        model.setUserIconUrl(UserInfoManager.INSTANCE.getUserInfo().getAvatar());
        model.setVipLevel(UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel());
        String price = "0";
        // Price per unit is chargeAssign divided by the selected count and truncated to a long.
        // For example, "100" over 3 gives 33.33, shown as "33". An empty chargeAssign leaves "0".
        if (!TextUtils.isEmpty(result.getChargeAssign())) {
            price = (long) (Float.parseFloat(result.getChargeAssign()) / selectNum) + "";
        }
        LogUtil.debug("shell--> " + price);

        model.setGrab_shell_price(price);
        // Category "11" always gets camp "0"; other categories keep the camp they were given.
        if (category.equals("11")) {
            model.setCamp("0");
        } else {
            model.setCamp(camp);
        }
        model.setUid(UserInfoManager.INSTANCE.getUserInfo().getUid());
        model.setLevel(String.valueOf(UserInfoManager.INSTANCE.getUserInfo().getLevel()));

        GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
        dataBean.setMedals("");
        dataBean.setAnnounce("");
        dataBean.setMutil(result.getMutil() + "");
        dataBean.setRemainCoins("");
        dataBean.setShowMsg("");
        dataBean.setGrabid(grab_id + "");
        dataBean.setDailyShell(result.getDailyShell());
        dataBean.setDay(result.getDay());
        model.setData(dataBean);
        if (listener != null)
            listener.showGiftAnim(model);
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.flower_packback;
    }

    /**
     * Refetches the backpack every time the fragment resumes, so counts changed elsewhere show up
     * when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Does nothing until the view model exists.
     */
    public void loadData() {
        if (viewModel != null) {
            viewModel.fetchBackpack();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View mContentView) {
        viewPager = mContentView.findViewById(R.id.vp_backpack);
        dotLayout = mContentView.findViewById(R.id.ll_packback_dot);
        useButton = mContentView.findViewById(R.id.tvUse);
        emptyImage = mContentView.findViewById(R.id.ivEmpty);
    }

    /**
     * Reads the arguments written by newInstance; without arguments liverId stays null and
     * orderNum stays 0.
     */
    @Override
    protected void setViewData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            liverId = args.getString("LIVER_ID");
            orderNum = args.getInt("order_num");
        }
        useButton.setOnClickListener(this);
    }
    /**
     * Called after a prop is used. It returns to page 0, clears the selection fields and redraws
     * the pages, then closes the parent shop. selectedProp must be non-null here, and a parent,
     * when present, must be a FlowerShopFragment or the cast throws.
     */
    private void resetSelection() {
        viewPager.setCurrentItem(0);
        propSelected = false;
        selectedProp.selectNum = 0;
        selectedPos = -1;
        notifyAdapters();
        if (getParentFragment() != null)
            ((FlowerShopFragment) getParentFragment()).dismiss();
    }

    /**
     * 填充背包数据
     */
    public void setPropList(List<PackbackPropModel> list) {
        // Every selection field is cleared first, because the old selected item may not exist in
        // the new list.
        prop126Count = 0;
        prop131Count = 0;
        selectedPos = -1;
        propSelected = false;
        selectedProp = null;
        propList = list;
        currentPage = 0;
        // For example, 17 items give ceil(17 / 8.0) = 3 pages. An empty list gives 0 pages, so no
        // grid is built and initDots returns early.
        pageCount = (int) Math.ceil(list.size() * 1.0 / pageSize);
        for (PackbackPropModel model : list) {
            // If a pid appears more than once, the last entry's count wins.
            if (model.getPid().equals("126"))
                prop126Count = model.getNum();
            if (model.getPid().equals("131"))
                prop131Count = model.getNum();
        }
        pageViews = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pageCount; i++) {
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.item_flower_backpack, viewPager, false);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // Items on page i. With 17 items, pages 0 and 1 hold 8 each, and page 2 holds 17 - 16
            // = 1.
            int listSize = list.size() > (i + 1) * pageSize ? pageSize : (list.size() - pageSize * i);
            // subList is a view over the same list, so every page shares the model objects with
            // propList, and selectNum changes show after notifyAdapters.
            FlowerBackPackAdapter backPackAdapter = new FlowerBackPackAdapter(getContext(), R.layout.item_flower_bcak_item, list.subList(pageSize * i, pageSize * i + listSize), i, pageSize);
            recyclerView.setAdapter(backPackAdapter);
            pageViews.add(recyclerView);
            backPackAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // -1 is RecyclerView's value for no position, such as a tap on a row being
                    // removed.
                    if (position == -1)
                        return;
                    propSelected = true;
                    // Uses the visible page rather than this adapter's page index. For example,
                    // position 3 on page 1 becomes index 11.
                    int fixedPosition = position + currentPage * pageSize;
                    // A new item starts at a count of 1 and clears the previous item's count;
                    // tapping the same item again steps its count up.
                    if (fixedPosition != selectedPos) {
                        if (fixedPosition >= list.size()) return;
                        if (selectedProp != null)
                            selectedProp.selectNum = 0;
                        selectedProp = list.get(fixedPosition);
                        selectedProp.selectNum = 1;
                    } else {
                        if (selectedProp != null)
                            increaseSelectNum();
                    }
                    selectedPos = fixedPosition;
                    notifyAdapters();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            backPackAdapter.notifyDataSetChanged();
        }
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
        // A fresh adapter is built on every refresh with the new page views.
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        initDots();
    }

    /**
     * For grabbed items with a cid, the count steps 1, 9, 99, 999, capped by the owned count. A
     * step past the owned count stops at it, and a step that equals it wraps to 1. For example,
     * with 50 owned the count goes 1, 9, 50, then back to 1. At 999 with more than 999 owned, it
     * returns to 1. Any other item stays at 1.
     */
    private void increaseSelectNum() {
        if (selectedProp.getRucksackGrab() != null
                && !TextUtils.isEmpty(selectedProp.getRucksackGrab().getCid())) {
            int maxNum = Integer.parseInt(selectedProp.getRucksackGrab().getNum());
            int finalNum = selectedProp.selectNum;
            if (selectedProp.selectNum == 0) {
                finalNum = 1;
            } else if (selectedProp.selectNum == 1) {
                finalNum = 9;
            } else if (selectedProp.selectNum == 9) {
                finalNum = 99;
            } else if (selectedProp.selectNum == 99) {
                finalNum = 999;
            }
            if (selectedProp.selectNum == 999 && finalNum < maxNum)
                finalNum = 1;
            if (finalNum > maxNum) {
                selectedProp.selectNum = maxNum;
            } else if (finalNum == maxNum) {
                selectedProp.selectNum = 1;
            } else {
                selectedProp.selectNum = finalNum;
            }
        } else {
            selectedProp.selectNum = 1;
        }
    }

    /**
     * pageViews must be non-null, so this may only run after setPropList and before onDestroyView.
     */
    public void notifyAdapters() {
        for (int i = 0; i < pageViews.size(); i++) {
            FlowerBackPackAdapter backPackAdapter = (FlowerBackPackAdapter) pageViews.get(i).getAdapter();
            backPackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Grabbed items are bought, with a confirmation first when cid is "2" and more than one is
     * selected. Plain props are routed first by pid and then by name.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvUse) {
                if (propSelected) {
                    if (selectedProp.getRucksackGrab() != null
                            && selectedProp.getRucksackGrab().getGrab_id() != null) {
                        if (selectedProp.selectNum > 1 && selectedProp.getRucksackGrab().getCid().equals("2")) {
                            new CommonTipDialog.TipBuild()
                                    .setTittle("提示")
                                    .setContent("是否确定送出\n" + selectedProp.getRucksackGrab().getGrab_name() + selectedProp.selectNum + "个")
                                    .isNeedCancelBtn(true)
                                    .setListener(new BaseDialogFragment.SimpleDialogListener() {
                                        @Override
                                        public void onDialogPositiveClick(DialogFragment fragment, Object tag) {
                                            viewModel.buyGrabbedProp(liverId, liverId, selectedProp, orderNum, liverId);
                                        }
                                    }).build().show(getSupportFM());
                        } else {
                            viewModel.buyGrabbedProp(liverId, liverId, selectedProp, orderNum, liverId);
                        }
                    } else {  // 道具
                        // Pids 126 and 131 open the magic box selector, and pids 96 to 99 map to 0
                        // and go to pinganfu. Any other pid leaves -1 and falls through to the
                        // name switch.
                        int itemId = -1;
                        final String pid = selectedProp.getPid();
                        switch (pid) {
                            case "126":
                                itemId = 4;
                                break;
                            case "131":
                                itemId = 5;
                                break;
                            case "96":
                                itemId = 0;
                                break;
                            case "97":
                                itemId = 0;
                                break;
                            case "98":
                                itemId = 0;
                                break;
                            case "99":
                                itemId = 0;
                                break;
                        }
                        if (itemId == 0 || itemId == 1 || itemId == 2 || itemId == 3) {
                            if (listener != null)
                                listener.pinganfu(selectedProp.getPid(), selectedProp.getPrid());
                            resetSelection();
                            return;
                        } else if (itemId == 4 || itemId == 5) {
                            // Passes the owned counts collected in setPropList so the dialog can
                            // show both kinds.
                            SelectMagicBoxBean selectBean = new SelectMagicBoxBean(liverId, selectedProp.getPrid(), prop126Count, prop131Count);
                            IGifProvider gifps = (IGifProvider) PRouter.getService("/giftview/GiftAminViewFragment");
                            // Shown beside the shop, on the manager the shop was shown on: resetSelection
                            // closes the shop, and with it this fragment's own children.
                            gifps.newMagicSelectDialog(selectBean).show(requireParentFragment().getParentFragmentManager());
                            resetSelection();
                            return;
                        } else {
                            // A name not listed keeps itemId at -1, so the default case sends it
                            // to useProp.
                            switch (selectedProp.getProp()) {
                                case "传音符":
                                    itemId = 0;
                                    break;
                                case "小喇叭":
                                    itemId = 1;
                                    break;
                                case "传送符":
                                    itemId = 2;
                                    break;
                                case "直升令":
                                    itemId = 3;
                                    break;
                                case "双倍经验药水":
                                    itemId = 6;
                                    break;
                                case "黄金转盘抵用券":
                                    itemId = 4;
                                    break;
                                case "强化炉抵用券":
                                    itemId = 5;
                                    break;
                            }
                            // Cases 3 and 6 and the default call useProp and do not reset here.
                            // Their outcome arrives through the prop LiveData in
                            // handleUsePropGrab, which then updates counts or resets.
                            switch (itemId) {
                                case 0:
                                case 1:
                                    if (listener != null)
                                        listener.showDanmu(selectedProp.getNum(), selectedProp.getProp());
                                    resetSelection();
                                    break;
                                case 2:
                                    if (listener != null)
                                        listener.showTransfer();
                                    resetSelection();
                                    break;
                                case 3:
                                    // Users at level 40 or above are stopped before any request,
                                    // and the selection is kept.
                                    if (UserInfoManager.INSTANCE.getUserInfo() != null
                                            && UserInfoManager.INSTANCE.getUserInfo().getLevel() >= 40) {
                                        ToastUtil.show(getContext(), "该道具只对40级以下用户有效", 3000);
                                        return;
                                    }
                                    if (viewModel != null)
                                        viewModel.useProp(liverId, selectedProp.getPrid(), selectedProp);
                                    break;
                                case 4:
                                    if (listener != null)
                                        listener.goldFree();
                                    resetSelection();
                                    break;
                                case 5:
                                    if (listener != null)
                                        listener.fortifieFree();
                                    resetSelection();
                                    break;
                                case 6:
                                    // While EnvironmentConfig.isDoubleGroupFund is set, users at
                                    // level 20 or below cannot use this prop.
                                    if (EnvironmentConfig.isDoubleGroupFund &&
                                            UserInfoManager.INSTANCE.getUserInfo().getLevel() <= 20) {
                                        ToastUtil.show(mContext, "成长基金双倍时间内无法使用双倍经验药瓶");
                                        return;
                                    }
                                    if (viewModel != null)
                                        viewModel.useProp(liverId, selectedProp.getPrid(), selectedProp);
                                    break;
                                default:
                                    if (viewModel != null)
                                        viewModel.useProp(liverId, selectedProp.getPrid(), selectedProp);
                                    break;
                            }
                        }
                    }
                } else {
                    Toast.makeText(getContext(), R.string.hnapsack_choose_prop, Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * 初始化小圆点
     */
    public void initDots() {
        // One dot per page, with the first marked as current. The previous page listener is
        // removed before the new one is added, so repeated refreshes do not stack listeners.
        dotLayout.removeAllViews();
        if (pageCount == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pageCount; i++) {
            View dotView = inflater.inflate(R.layout.flower_dot, null);
            dotLayout.addView(dotView);
        }
        dotLayout.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_dot_n);

        if (pageChangeListener != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Unmarks the dot of the old page and marks the new one, then records the new page
                // for click index math.
                dotLayout.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                dotLayout.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_dot_n);
                currentPage = position;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onDestroyView() {
        // Drops the page grids with the view; notifyAdapters cannot run until setPropList builds
        // them again.
        super.onDestroyView();
        if (pageViews != null) {
            pageViews = null;
        }
    }

    /**
     * Optional. Every call site checks for null, so effects that go through it are skipped when no
     * listener is set.
     */
    public void setBackpackListener(BackpackListener listener) {
        this.listener = listener;
    }

    private static void onUnitChanged(Unit it) {

    }
}
