/*
 * Holds LiveData for the gift list, the user's coin balance, a send-gift result and a switch, and
 * fills the first two for the current user. loadGifts and loadCoinRemain each subscribe to a
 * repository stream, store the result with setValue and only print failures. sendGiftLiveData and
 * switchLiveData are not written by any method in this class.
 */
package com.galmeto.lib_giftview.fragment;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.example.basebean.bean.CoinBean;
import com.example.basebean.bean.NewGiftModel;
import com.example.basebean.bean.SendGiftBean;
import com.example.basebean.bean.Switch;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.gift.GiftReposity;
import com.galmeto.base.service.room.RoomReposity;

public class GiftViewViewModel extends BaseViewModel {
    //礼物对应livedata
    MutableLiveData<NewGiftModel> giftLiveData = new MutableLiveData<>();

    //用户余额livedata
    MutableLiveData<CoinBean> coinLiveData = new MutableLiveData<>();
    //送礼物liveData
    MutableLiveData<SendGiftBean> sendGiftLiveData = new MutableLiveData<>();
    //开关
    public MutableLiveData<Switch> switchLiveData = new MutableLiveData<>();

    public GiftViewViewModel(Application application) {
        super(application);
    }

    /**
     * 加载礼物数据列表。
     */
    public void loadGifts(String liverId) {
        // Requests gifts for the current user id, the given liver id and "0". setValue in
        // onGiftsLoaded must run on the main thread, so the stream has to deliver there.
        getRepo(GiftReposity.class).allgrab(UserInfoManager.INSTANCE.getUserId(), liverId, "0")
                .subscribe(this::onGiftsLoaded, GiftViewViewModel::logGiftError);
    }

    private void onGiftsLoaded(NewGiftModel grabModelResponse) throws Exception {
        giftLiveData.setValue(grabModelResponse);
    }

    /**
     * A failure is only printed, and giftLiveData keeps its previous value.
     */
    private static void logGiftError(Throwable t) throws Exception {
        t.printStackTrace();
    }

    /**
     * 获取我的余额信息
     */
    public void loadCoinRemain() {
        // The user id is turned into a string by concatenating it with "". The result reaches
        // coinLiveData through onCoinLoaded.
        getRepo(RoomReposity.class).mycoinremain("" + UserInfoManager.INSTANCE.getUserId()).subscribe(this::onCoinLoaded, GiftViewViewModel::logCoinError);
    }

    private void onCoinLoaded(CoinBean coinBean) throws Exception {
        coinLiveData.setValue(coinBean);
    }

    /**
     * A balance failure is only printed, and coinLiveData is left unchanged.
     */
    private static void logCoinError(Throwable t) throws Exception {
        t.printStackTrace();
    }
}
