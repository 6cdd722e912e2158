package com.galmeto.lib_giftview.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.GiftMemberBean;
import com.example.basebean.bean.GrabValueBean;
import com.example.basebean.bean.NewGiftModel;
import com.example.basebean.bean.PackbackPropModel;
import com.example.basebean.bean.RechargeType;
import com.galmeto.base.constants.AppConstant;
import com.galmeto.base.utils.RechargeHelper;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.GiftModuleListener;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.adapter.MyFragmentPagerAdapter;
import com.galmeto.lib_giftview.adapter.MyOnPageChangeListener;
import com.galmeto.lib_giftview.view.GiftVP;
import com.galmeto.lib_giftview.view.SendToView;
import com.quararen.toast.ToastUtil;

import java.util.ArrayList;

/**
 * 房间礼物面板: 幸运/奢华/星卡/PK 四类礼物页和背包页,顶部选择送礼对象,底部余额、数量和赠送
 */
public class GiftAminViewFragment extends BaseFragment<GiftViewViewModel> implements View.OnClickListener {
    public static final int TAB_LUCKY = 0, TAB_LUXURY = 1, TAB_STAR = 2, TAB_PK = 3, TAB_BACKPACK = 4;
    private static final String[] TAB_TYPES = {"1", "2", "7", "10"};
    private static final int[] COUNTS = {1, 10, 66, 99, 188, 520, 1314};

    /** 当前页序号,与 MyOnPageChangeListener 共用 */
    public static int sortIndex = 0;

    private String anchorId, targetUid, targetNick, targetAvatar;
    private boolean isAnchor;
    private int roomType;
    private GiftModuleListener giftListener;
    private BackpackListener backpackListener;

    private GiftVP viewPager;
    private LinearLayout tabLayout;
    private ImageView indicatorView;
    private TextView coinText, countText, sendButton, propDescText;
    private View wealthLayout;
    private ProgressBar wealthProgress;
    private SendToView sendToView;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private BackpackFragment backpackFragment;
    private GrabValueBean selectedGrab;
    private int selectedPosition = -1;
    private int countIndex = 0;
    private int pendingTab = -1;
    private final int[] pendingGiftIds = {0, 0, 0, 0};
    private int pendingBackGiftId = 0;
    private NewGiftModel giftModel;

    /**
     * 参数与 GiftDialogFragment 经 IGifProvider 传来的一致: 收礼人、房间(主播)、是否主播、房间类型等。
     * GiftDialogFragment 在添加本页后会替换它的 arguments,所以这些值存在字段里
     */
    public static GiftAminViewFragment newInstance(String receiveId, String nick, String avatar, String liverId, String firstChargeUrl, boolean isLiver, boolean showBackpack,
                                                   int orderNum, boolean selectBackpack, String giftMembers, int roomType, int initTab, int giftId, int backGiftId) {
        GiftAminViewFragment fragment = new GiftAminViewFragment();
        fragment.targetUid = TextUtils.isEmpty(receiveId) ? liverId : receiveId;
        fragment.targetNick = nick == null ? "" : nick;
        fragment.targetAvatar = avatar == null ? "" : avatar;
        fragment.anchorId = liverId == null ? "" : liverId;
        fragment.isAnchor = isLiver;
        fragment.roomType = roomType;
        fragment.pendingTab = selectBackpack ? TAB_BACKPACK : initTab;
        if (initTab < TAB_BACKPACK) fragment.pendingGiftIds[initTab] = giftId;
        fragment.pendingBackGiftId = backGiftId;
        return fragment;
    }

    public void setListeners(GiftModuleListener giftListener, BackpackListener backpackListener) {
        this.giftListener = giftListener;
        this.backpackListener = backpackListener;
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_gift_amin_view;
    }

    @Override
    protected void initView(View view) {
        viewPager = view.findViewById(R.id.vpGift);
        tabLayout = view.findViewById(R.id.llGiftTabs);
        indicatorView = view.findViewById(R.id.ivTabIndicator);
        coinText = view.findViewById(R.id.tvCoin);
        countText = view.findViewById(R.id.tvGiftCount);
        sendButton = view.findViewById(R.id.tvSend);
        propDescText = view.findViewById(R.id.tvPropDesc);
        wealthLayout = view.findViewById(R.id.llWealth);
        wealthProgress = view.findViewById(R.id.pbWealth);
        sendToView = view.findViewById(R.id.sendToView);
        view.findViewById(R.id.tvRecharge).setOnClickListener(this);
        countText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            final int index = i;
            tabLayout.getChildAt(i).setOnClickListener(v -> viewPager.setCurrentItem(index));
        }
        MyOnPageChangeListener pageListener = new MyOnPageChangeListener(i -> onTabSelected(i));
        pageListener.initIndicator(indicatorView, requireActivity());
        viewPager.addOnPageChangeListener(pageListener);
        setWealthVisible(!isAnchor);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        viewModel.loadGifts(anchorId);
        viewModel.loadCoinRemain();
        setGiftInfo(targetUid, targetNick, targetAvatar, "", "");
    }

    @Override
    protected void observeLiveData() {
        viewModel.giftLiveData.observe(this, model -> {
            giftModel = model;
            buildPages();
            if (model.getCapital() != null) {
                setCoinText(model.getCapital().getCoin_remain());
            }
        });
        viewModel.coinLiveData.observe(this, coin -> setCoinText(coin.getCoin_ramin()));
    }

    private ArrayList<GrabValueBean> listOf(int tab) {
        NewGiftModel.GrabsBean grabs = giftModel.getGrabs();
        ArrayList<GrabValueBean> list = grabs == null ? null : tab == TAB_LUCKY ? grabs.getLucklist() : tab == TAB_LUXURY ? grabs.getLuxuriouslist()
                : tab == TAB_STAR ? grabs.getXxhlist() : grabs.getPklist();
        return list == null ? new ArrayList<>() : list;
    }

    private void buildPages() {
        fragments.clear();
        for (int tab = TAB_LUCKY; tab <= TAB_PK; tab++) {
            fragments.add(GiftViewFragment.newInstance(TAB_TYPES[tab], anchorId, 0, listOf(tab), String.valueOf(pendingGiftIds[tab])));
        }
        backpackFragment = BackpackFragment.newInstance(anchorId, 0);
        backpackFragment.setSendToView(sendToView);
        backpackFragment.setBackpackListener(backpackListener);
        backpackFragment.setPendingSelect(pendingBackGiftId);
        fragments.add(backpackFragment);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(pendingTab >= 0 ? pendingTab : sortIndex);
        pendingTab = -1;
        pendingBackGiftId = 0;
    }

    private void onTabSelected(int index) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == index);
        }
        boolean backpack = index == TAB_BACKPACK;
        sendButton.setVisibility(backpack ? View.GONE : View.VISIBLE);
        countText.setVisibility(backpack ? View.GONE : View.VISIBLE);
        propDescText.setVisibility(backpack ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            sendSelected();
        } else if (v == countText) {
            countIndex = (countIndex + 1) % COUNTS.length;
            countText.setText(String.valueOf(COUNTS[countIndex]));
        } else if (v.getId() == R.id.tvRecharge) {
            RechargeHelper.INSTANCE.pay(anchorId, 0, RechargeType.GiftCoinLack, AppConstant.LiveRoomType.INSTANCE.getInLiveRoom(), 0, getChildFragmentManager());
        }
    }

    private void sendSelected() {
        if (selectedGrab == null) {
            ToastUtil.show(getContext(), "请选择礼物");
            return;
        }
        ArrayList<GiftMemberBean> members = sendToView.getSelectedMembers();
        if (giftListener != null && giftListener.sendGiftSelected(targetUid, selectedGrab, COUNTS[countIndex], 1, targetNick, members)) {
            viewModel.loadCoinRemain();
        }
    }

    public void closeGiftView() {
        if (giftListener != null) giftListener.onCloseGiftView();
    }

    /** 礼物页里选中(position>=0)或取消选中(-1)一个礼物 */
    public void showGrabResult(int position, GrabValueBean valueBean) {
        selectedPosition = position;
        selectedGrab = valueBean;
        sendButton.setEnabled(valueBean != null);
    }

    /** 切到某一类礼物页时,清掉其他页的选中 */
    public void refreshTabFragments(String fragmentType) {
        for (int i = 0; i < TAB_TYPES.length && i < fragments.size(); i++) {
            if (!TAB_TYPES[i].equals(fragmentType) && fragments.get(i).isAdded()) {
                ((GiftViewFragment) fragments.get(i)).refreshAdapters();
            }
        }
    }

    public void showBackpackProp(PackbackPropModel prop) {
        propDescText.setText(prop == null ? "" : prop.getDesctxt());
    }

    public void setWealthVisible(boolean visible) {
        wealthLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setWealthProgress(int percent) {
        wealthProgress.setProgress(percent);
    }

    public void setCoinText(String coin) {
        coinText.setText(TextUtils.isEmpty(coin) ? "0" : coin);
    }

    public void showCoinAnimation(String coin, String anim, int roomId) {
        setCoinText(coin);
        coinText.animate().cancel();
        coinText.setScaleX(1.3f);
        coinText.setScaleY(1.3f);
        coinText.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public void setGiftInfo(String userId, String nickName, String avatarUrl, String rechargeNum, String rechargeBusition) {
        targetUid = userId;
        targetNick = nickName;
        targetAvatar = avatarUrl;
        ArrayList<GiftMemberBean> members = new ArrayList<>();
        members.add(new GiftMemberBean(userId, avatarUrl, nickName, 1));
        sendToView.setData(members, roomType);
    }

    public void setCurrentTab(int tab) {
        if (viewPager.getAdapter() == null) {
            pendingTab = tab;
        } else {
            viewPager.setCurrentItem(tab);
        }
    }

    private void selectGift(int tab, int giftId) {
        pendingGiftIds[tab] = giftId;
        ConstantCacha.lastStatus = String.valueOf(giftId);
        setCurrentTab(tab);
        if (giftModel != null) buildPages();
    }

    public void selectLuckTab(int giftId) {
        selectGift(TAB_LUCKY, giftId);
    }

    public void selectLuxuryTab(int giftId) {
        selectGift(TAB_LUXURY, giftId);
    }

    public void selectStarTab(int giftId) {
        selectGift(TAB_STAR, giftId);
    }

    public void selectPkTab(int giftId) {
        selectGift(TAB_PK, giftId);
    }

    public void selectBackpackTab(int propId) {
        setCurrentTab(TAB_BACKPACK);
        if (backpackFragment != null) backpackFragment.setPendingSelect(propId);
    }

    /** 默认选中奢华页的茅台(235) */
    public void selectLuxuryDefault() {
        selectGift(TAB_LUXURY, 235);
    }

    public void selectBackpackDefault() {
        selectBackpackTab(235);
    }

    public void refreshView() {
        viewModel.loadGifts(anchorId);
        viewModel.loadCoinRemain();
    }

    public void refreshTsProcess() {
        viewModel.loadCoinRemain();
    }

    public void refreshMaotaiView() {
        if (backpackFragment != null && backpackFragment.isAdded()) backpackFragment.requestRefresh();
    }

    public void playMaotaiAnimation() {
        if (backpackFragment == null || !backpackFragment.isAdded()) return;
        View maotai = backpackFragment.findMaoTaiView();
        if (maotai != null) {
            maotai.setScaleX(1.2f);
            maotai.setScaleY(1.2f);
            maotai.animate().scaleX(1f).scaleY(1f).setDuration(400).start();
        }
    }

    public void showMaotaiGuide() {
        selectBackpackDefault();
        ConstantCacha.isShowGuide = true;
    }
}
