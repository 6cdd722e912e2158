/*
 * Gift-panel bridge handed out through IGifProvider. requestGiftFragment builds the gift fragment
 * and keeps the newest one, and most other methods forward to that fragment. Each forwarding call
 * checks for null, so calls made before the first request or after release do nothing. Only one
 * fragment is tracked: a second request replaces the reference, and later calls reach only the new
 * fragment. newMagicSelectDialog, init and get do not touch the fragment.
 */
package com.galmeto.lib_giftview;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.example.basebean.bean.MTSendGiftBean;
import com.example.basebean.bean.SelectMagicBoxBean;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.GiftModuleListener;
import com.galmeto.base.bridge.IGifProvider;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.lib_giftview.dialog.SelectMagicBoxDialog;
import com.galmeto.lib_giftview.fragment.GiftAminViewFragment;

public class GiftProviderImpl implements IGifProvider {
    /**
     * Set by requestGiftFragment and cleared by release.
     */
    private GiftAminViewFragment fragment;

    @Override
    public Fragment requestGiftFragment(String roomId, String anchorId, String uid, String nick, String avatar, boolean isAnchor, boolean isAdmin, GiftModuleListener listener, BackpackListener backpackListener, int livetype, boolean biBPk, String pkDuration, int scale, int isQuiet, int roomType, int roomSource) {
        // Listeners are attached right after newInstance, so the fragment has both before the
        // caller receives it.
        fragment = GiftAminViewFragment.newInstance(roomId, anchorId, uid, nick, avatar, isAnchor, isAdmin, livetype, biBPk, pkDuration,scale, isQuiet,roomType,roomSource);
        fragment.setListeners(listener, backpackListener);
        return fragment;
    }

    @Override
    public BaseDialogFragment newMagicSelectDialog(SelectMagicBoxBean data) {
        // Created through the Kotlin companion; each call yields a new dialog that is independent
        // of the tracked fragment.
        return SelectMagicBoxDialog.Companion.newInstance(data);
    }

    @Override
    public void setGoldCoins(String coin, String anim, int roomId) {
        // With an animation name and room id, the fragment plays the coin animation; the
        // one-argument overload only updates the coin text.
        if (fragment != null) {
            fragment.showCoinAnimation(coin, anim, roomId);
        }
    }

    @Override
    public void setGoldCoins(String coin) {
        if (fragment != null) {
            fragment.setCoinText(coin);
        }

    }

    @Override
    public void release() {
        // Drops only the reference; the fragment is not detached or notified.
        fragment = null;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public int get() {
        // Always returns 0.
        return 0;
    }

    @Override
    public void refreshTs() {
        if (fragment != null) {
            fragment.refreshTsProcess();
        }
    }

    /**
     * The select methods pass the tab index straight to the matching fragment tab, with no range
     * check here.
     */
    @Override
    public void selectLuckyGift(int index) {
        if (fragment != null) {
            fragment.selectLuckTab(index);
        }
    }

    @Override
    public void selectLuxurious(int index) {
        if (fragment != null) {
            fragment.selectLuxuryTab(index);
        }
    }

    @Override
    public void selectXingKa(int index) {
        if (fragment != null) {
            fragment.selectStarTab(index);
        }
    }

    @Override
    public void selectPk(int index) {
        if (fragment != null) {
            fragment.selectPkTab(index);
        }
    }

    @Override
    public void selectBackPackGift(int index) {
        if (fragment != null) {
            fragment.selectBackpackTab(index);
        }
    }

    @Override
    public void selectMaotai() {
        if (fragment != null) {
            fragment.selectLuxuryDefault();
        }
    }

    @Override
    public void selectBackPackMaoTai() {
        if (fragment != null) {
            fragment.selectBackpackDefault();
        }
    }

    @Override
    public void refreshMaotai(MTSendGiftBean giftBean) {
        if (fragment != null) {
            fragment.refreshMaotaiView();
        }
    }

    @Override
    public void showSmallMaotaiAni() {
        if (fragment != null) {
            fragment.playMaotaiAnimation();
        }
    }

    @Override
    public void showMaoTaiBootView() {
        if (fragment != null) {
            fragment.showMaotaiGuide();
        }
    }

    @Override
    public void refreshGift() {
        if (fragment != null) {
            fragment.refreshView();
        }
    }

    @Override
    public void showWealthView(Boolean isAnchor) {
        if (fragment != null) {
            // isAnchor is unboxed, so a null Boolean throws NullPointerException here whenever a
            // fragment is present.
            fragment.setWealthVisible(isAnchor.booleanValue());
        }
    }

    @Override
    public void resetData(String userId,String nickName,String avatarUrl, String rechargeNum, String rechargeBusition) {
        if (fragment != null) {
            // The five strings are passed through unchanged and in the same order.
            fragment.setGiftInfo(userId,nickName,avatarUrl, rechargeNum, rechargeBusition);
        }
    }

    @Override
    public void resetTab(int tab) {
        if (fragment != null) {
            fragment.setCurrentTab(tab);
        }
    }

    @Override
    public void setWelPercent(int percent) {
        if (fragment != null) {
            // percent is passed through as given, with no range check here.
            fragment.setWealthProgress(percent);
        }
    }
}
