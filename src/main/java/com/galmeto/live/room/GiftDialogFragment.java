/*
 * Hosts the gift panel as a child fragment. The two factories pack the caller's choices into an
 * arguments Bundle. initView reads them back, looks up an IGifProvider service by route path, asks
 * it to build the panel fragment, and adds that fragment into flRoot. Most public methods only
 * forward to that provider, guarded by a null check and, for most, by !isHidden(). The panel is
 * shown and hidden by toggling the rlRoot view through setLayoutVisible. Listeners must be set
 * before initView, because they are handed to the provider when the panel is created.
 */
package com.galmeto.live.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.basebean.bean.GiftMemberBean;
import com.example.basebean.bean.GiftModel;
import com.example.basebean.bean.MTSendGiftBean;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.GiftModuleListener;
import com.galmeto.base.bridge.IGifProvider;
import com.galmeto.live.R;
import com.galmeto.live.room.view.GiftRelativeLayout;

import java.util.ArrayList;

public class GiftDialogFragment extends BaseFragment<RoomFragmentViewModel> implements View.OnClickListener {
    private String receiveId;
    private String nickName;
    private String avatar;
    private String liverId;
    private String firstChargeUrl;
    boolean isLiver;
    boolean showBackpack;
    GiftModuleListener giftModuleListener;
    BackpackListener backpackListener;
    int orderNum;
    ArrayList<GiftModel.GrabsBean> grabs;
    private GiftRelativeLayout giftLayout;
    IGifProvider gifProvider;
    boolean selectBackpack = false;
    /**
     * JSON text of the GiftMemberBean list, passed to the provider as a string without parsing.
     */
    String giftMembers;
    int roomType;
    int initTab;
    int giftId;
    int backGiftId;

    /**
     * Notified through setLayoutVisible, before rlRoot's visibility actually changes.
     */
    ShowDialogListener showDialogListener;

    public void setShowDialogListener(ShowDialogListener _showDialogListener) {
        showDialogListener = _showDialogListener;
    }

    /**
     * @param nickName 用户昵称
     * @param cover    接受对象的头像
     * @param liverId  房间号
     * @param isLiver  是不是主播
     */
    public static GiftDialogFragment newInstance(String receiveId, String nickName,
                                                 String cover, String liverId, String firstChargeUrl,
                                                 boolean isLiver, boolean showBackpack, int orderNum, ArrayList<GiftMemberBean> giftMembers
            , int roomType, int initTab, int giftId, int backGiftId) {
        GiftDialogFragment giftDialogFragment = new GiftDialogFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("NICK_NAME", nickName);
        mBundle.putString("USER_AVATAR", cover);
        mBundle.putString("LIVER_ID", liverId);
        mBundle.putString("FIRST_CHARGE_URL", firstChargeUrl);
        mBundle.putString("GIFT_RECEIVE_ID", receiveId);
        mBundle.putBoolean("IS_LIVER", isLiver);
        mBundle.putBoolean("IS_SHOW_BACKPACK", showBackpack);
        mBundle.putInt("order_num", orderNum);
        // The member list travels as JSON text so it fits in a Bundle string. initView reads it
        // back as a string under the same key.
        mBundle.putString("gift_members", JsonUtil.toJson(giftMembers));
        mBundle.putInt("ROOM_TYPE", roomType);
        mBundle.putInt("GIFT_INIT_TAB", initTab);
        mBundle.putInt("GIFT_GIFT_ID", giftId);
        mBundle.putInt("BACK_GIFTID", backGiftId);
        giftDialogFragment.setArguments(mBundle);
        return giftDialogFragment;
    }

    public static GiftDialogFragment newInstanceSelectBackpack(String receiveId, String nickName,
                                                               String cover, String liverId, String firstChargeUrl,
                                                               boolean isLiver, int orderNum, boolean selectBackpack, int roomType) {
        // Unlike newInstance, the backpack flag is forced false and selectBackpack is stored. Gift
        // members, initial tab and gift ids are not stored, so initView reads them as null or 0.
        GiftDialogFragment giftDialogFragment = new GiftDialogFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("NICK_NAME", nickName);
        mBundle.putString("USER_AVATAR", cover);
        mBundle.putString("LIVER_ID", liverId);
        mBundle.putString("FIRST_CHARGE_URL", firstChargeUrl);
        mBundle.putString("GIFT_RECEIVE_ID", receiveId);
        mBundle.putBoolean("IS_LIVER", isLiver);
        mBundle.putBoolean("IS_SHOW_BACKPACK", false);
        mBundle.putInt("order_num", orderNum);
        mBundle.putBoolean("selectBackpack", selectBackpack);
        mBundle.putInt("ROOM_TYPE", roomType);
        giftDialogFragment.setArguments(mBundle);
        return giftDialogFragment;
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {
        // Enter always slides in from the bottom and exit always slides out to the top, whatever
        // transit or nextAnim are.
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_in_from_bottom_alpha);
        } else {
            return AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_out_to_top_alpha);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_root_dialog;
    }

    @Override
    protected void initData(Bundle status) {
    }

    public void setListeners(GiftModuleListener _giftModuleListener, BackpackListener _backpackListener) {
        giftModuleListener = _giftModuleListener;
        backpackListener = _backpackListener;

    }

    @Override
    protected void setViewData(Bundle viewModelInstance) {

    }

    @Override
    protected void initView(View decorView) {
        // Keys must match those written by the two factories. A key that was not written comes
        // back as null, false or 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            nickName = bundle.getString("NICK_NAME");
            receiveId = bundle.getString("GIFT_RECEIVE_ID");
            avatar = bundle.getString("USER_AVATAR");
            liverId = bundle.getString("LIVER_ID");
            firstChargeUrl = bundle.getString("FIRST_CHARGE_URL");
            isLiver = bundle.getBoolean("IS_LIVER");
            showBackpack = bundle.getBoolean("IS_SHOW_BACKPACK");
            orderNum = bundle.getInt("order_num");
            selectBackpack = bundle.getBoolean("selectBackpack");
            giftMembers = bundle.getString(("gift_members"));
            roomType = bundle.getInt("ROOM_TYPE");
            initTab = bundle.getInt("GIFT_INIT_TAB");
            giftId = bundle.getInt("GIFT_GIFT_ID");
            backGiftId = bundle.getInt("BACK_GIFTID");
        }

        LogUtil.info("GiftDialogFragment init");
        giftLayout = decorView.findViewById(R.id.rlRoot);
        decorView.findViewById(R.id.gift_view_onclick).setOnClickListener(this);

        // The panel comes from a service found by route path; the cast requires that service to
        // implement IGifProvider.
        gifProvider = (IGifProvider) PRouter.getService("/giftview/GiftAminViewFragment");
        // giftModuleListener and backpackListener are read at this moment, so setListeners must be
        // called before the view is created for them to reach the panel.
        Fragment giftFragment = gifProvider.requestGiftFragment(receiveId, nickName, avatar, liverId, firstChargeUrl, isLiver, showBackpack,
                giftModuleListener, backpackListener, orderNum, selectBackpack, giftMembers, roomType, initTab, giftId, backGiftId);
        Bundle giftArguments = new Bundle();
        giftArguments.putParcelableArrayList("GIFT_DATA", grabs);
        giftArguments.putBoolean("IS_LIVER", isLiver);
        // The panel goes in through the child fragment manager, so its lifecycle follows this
        // fragment's. commitAllowingStateLoss lets the add run even after state has been saved.
        FragmentTransaction mTransaction = getChildFragmentManager()
                .beginTransaction();
        mTransaction.addToBackStack("");
        mTransaction.add(R.id.flRoot, giftFragment).show(giftFragment);
        // This call overwrites any arguments the provider put on the returned fragment, and it
        // runs before the transaction is committed.
        giftFragment.setArguments(giftArguments);
        mTransaction.commitAllowingStateLoss();

    }


    @Override
    protected void observeLiveData() {

    }


    /**
     * Only gift_view_onclick is wired to this handler. Closing is left to giftModuleListener, so
     * with no listener set the click does nothing.
     */
    @Override
    public void onClick(View v) {
        if (giftModuleListener != null) giftModuleListener.onCloseGiftView();
    }

    /**
     * isShown is true only when rlRoot and all its ancestors are visible and attached. Before
     * initView has run it returns false.
     */
    public boolean isLayoutShown() {
        if (giftLayout != null) {
            return giftLayout.isShown();
        }
        return false;

    }

    /**
     * Does nothing until initView has found rlRoot. Visibility is switched on the view, not by
     * hiding the fragment, so isHidden() is unaffected and the guarded forwarders below keep
     * working. Showing the layout also refreshes the gift list.
     */
    public void setLayoutVisible(boolean visible) {
        if (giftLayout != null) {
            if (showDialogListener != null) {
                showDialogListener.onDialogVisibilityChanged(visible);
            }
            giftLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                refreshGift();
            }

        }
    }

    /**
     * This method and the others down to setGoldCoins forward to the provider only once initView
     * has created it; earlier calls are dropped without error.
     */
    public void showWealthView(Boolean show) {
        if (gifProvider != null) {
            gifProvider.showWealthView(show);
        }
    }

    public void resetData(String orderNum, String exp, String nickName, String id, String wordId) {
        if (gifProvider != null) {
            gifProvider.resetData(orderNum, exp, nickName, id, wordId);
        }

    }

    public void resetTab(int tab) {
        if (gifProvider != null) {
            gifProvider.resetTab(tab);
        }
    }

    public void setWelPercent(int welPercent) {
        if (gifProvider != null) {
            gifProvider.setWelPercent(welPercent);
        }
    }

    private void refreshGift() {
        if (gifProvider != null) {
            gifProvider.refreshGift();
        }
    }

    public void setGoldCoins(String goldCoins, String nickName, int roomType) {
        if (gifProvider != null) {
            gifProvider.setGoldCoins(goldCoins, nickName, roomType);
        }
    }

    public void setGoldCoins(String goldCoins) {
        if (gifProvider != null) {
            gifProvider.setGoldCoins(goldCoins);
        }
    }

    /**
     * 切换送礼对象：头像、昵称和房间里的可选成员
     */
    public void showGiftTo(String uid, String nick, String portraitPhoto, String roomId, String membersJson) {
        resetData(uid, nick, portraitPhoto, roomId, membersJson);
    }

    /**
     * 平安符未中次数已写进 EnvironmentConfig.SAFETY_LIST，刷新礼物列表重新显示
     */
    public void setSafetyNotWin(int notWin) {
        // Refreshes only when the provider exists and the fragment is not hidden.
        if (gifProvider != null && !isHidden()) {
            gifProvider.refreshGift();
        }
    }

    /**
     * From here on, each call also requires !isHidden(). While the fragment is hidden by a
     * transaction, refreshes and selections are dropped rather than queued.
     */
    public void refreshTs() {
        if (gifProvider != null && !isHidden()) {
            gifProvider.refreshTs();
        }
    }

    public void refreshMaotai(MTSendGiftBean mtSendGiftBean) {
        if (gifProvider != null && !isHidden()) {
            gifProvider.refreshMaotai(mtSendGiftBean);
        }
    }

    public void selectLuckyGift(int giftID) {
        if (gifProvider != null && !isHidden()) {
            gifProvider.selectLuckyGift(giftID);
        }
    }

    public void selectLuxurious(int giftID) {
        if (gifProvider != null && !isHidden()) {
            gifProvider.selectLuxurious(giftID);
        }
    }

    public void selectXingKa(int giftID) {
        if (gifProvider != null && !isHidden()) {
            gifProvider.selectXingKa(giftID);
        }
    }

    public void selectPk(int giftID) {
        if (gifProvider != null && !isHidden()) {
            gifProvider.selectPk(giftID);
        }

    }

    public void selectBackPackGift(int giftID) {
        if (gifProvider != null && !isHidden()) {
            gifProvider.selectBackPackGift(giftID);
        }
    }

    public void selectMaotai() {
        if (gifProvider != null && !isHidden()) {
            gifProvider.selectMaotai();
        }
    }

    public void selectBackPackMaoTai() {
        if (gifProvider != null && !isHidden()) {
            gifProvider.selectBackPackMaoTai();
        }
    }

    public void showSmallMaotaiAni() {
        if (gifProvider != null && !isHidden()) {
            gifProvider.showSmallMaotaiAni();
        }
    }

    public void showMaoTaiBootView() {
        if (gifProvider != null && !isHidden()) {
            gifProvider.showMaoTaiBootView();
        }
    }

    /**
     * In this class it is called only from setLayoutVisible.
     */
    interface ShowDialogListener {
        void onDialogVisibilityChanged(boolean show);
    }

}
