/*
 * Declares an ARouter IProvider contract for a gift module. Callers get a Fragment from
 * requestGiftFragment and then drive it through the select, refresh, reset and setter methods.
 * They can also get a BaseDialogFragment from newMagicSelectDialog.
 */
package com.galmeto.base.bridge;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.example.basebean.bean.MTSendGiftBean;
import com.example.basebean.bean.SelectMagicBoxBean;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.GiftModuleListener;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

public interface IGifProvider extends IProvider {
    /**
     * Takes the viewer and host identity, the balance, display flags, two callback listeners, a
     * fragment type, a giftId, and four ints for size and position (width, height, mLeft, mTop).
     * Several arguments share a type, so argument order must match exactly.
     */
    Fragment requestGiftFragment(String currentUserId, String currentLiverName, String currentLiverId, String currentUserBalance, String currentHeaderUrl, boolean isRedPacketAccount, boolean isRecord, GiftModuleListener giftModuleListener, BackpackListener backpackListener, int GiftModuleFragmentType, boolean isVideoLive, String giftId, int width, int height, int mLeft, int mTop);
    int get();
    void selectPk(int index);
    void selectXingKa(int index);
    void selectLuckyGift(int index);
    void refreshTs();
    void refreshGift();
    void refreshMaotai(MTSendGiftBean mtSendGiftBean);
    void selectBackPackMaoTai();
    void selectMaotai();
    void selectLuxurious(int index);
    void showWealthView(Boolean show);
    void setGoldCoins(String coins);
    /**
     * Overload of setGoldCoins that also takes a liver id and an int type alongside the coin
     * string.
     */
    void setGoldCoins(String currentLiverId,String coins,int type);
    BaseDialogFragment newMagicSelectDialog(SelectMagicBoxBean selectMagicBoxBean);
    void selectBackPackGift(int position);
    void resetTab(int position);
    void resetData(String liverUserId, String liveCurrentLiverName, String liveCurrentUserId, String liveCurrentUserBalance, String liveCurrentHeaderUrl);
    void release();
    void showMaoTaiBootView();
    void showSmallMaotaiAni();

    void setWelPercent(int WelPercent);
}
