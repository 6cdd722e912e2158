/*
 * Loads room messaging data from RoomReposity and publishes it through LiveData for observers.
 * Prices are fetched for the current user and transfer choices need no user. The
 * whisper-statistics call only triggers the request and discards its result. Errors on every
 * stream are only printed, so observers see no change on failure.
 */
package com.galmeto.live.room;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.example.basebean.bean.TransBean;
import com.example.basebean.bean.UsepropConfigModel;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;

import java.util.List;

public class SendMessageViewModel extends BaseViewModel {

    public static final String STATUS_DISABLED = "0";
    public static final String STATUS_ENABLED = "1";
    /**
     * Holds the latest price configuration for the current user; stays empty until loadPrices
     * succeeds.
     */
    public  MutableLiveData<UsepropConfigModel> priceLiveData = new MutableLiveData<>();

    public  MutableLiveData<List<TransBean>> transferLiveData = new MutableLiveData<>();

    public SendMessageViewModel(Application application) {
        super(application);
    }

    public SendMessageViewModel(Application application, Bundle bundle) {
        super(application, bundle);
    }

    /**
     * Sends the current user and target user ids; the success value is ignored.
     */
    public void loadWhisperStatistics(String targetUserId) {
        getRepo(RoomReposity.class)
                .whisperStatistics(UserInfoManager.INSTANCE.getUserId(), targetUserId)
                .subscribe(integer -> {
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }


    public void loadPrices() {
        // The user id comes from UserInfoManager at call time, so prices follow whoever is logged
        // in then.
        getRepo(RoomReposity.class)
                .getallprice(UserInfoManager.INSTANCE.getUserId())
                .subscribe(usepropConfigModel -> setPriceConfig(usepropConfigModel), throwable -> {
                    throwable.printStackTrace();
                });
    }

    private void setPriceConfig(UsepropConfigModel usepropConfigModel) throws Exception {
        // setValue must run on the main thread, so the repository stream has to deliver there.
        priceLiveData.setValue(usepropConfigModel);
    }

    public void loadTransfers() {
        getRepo(RoomReposity.class)
                .chooseTransfer()
                .subscribe(transBeans ->setTransfers(transBeans), throwable -> {
                    throwable.printStackTrace();
                });
    }

    private void setTransfers(List<TransBean> transBeans) throws Exception {
        transferLiveData.setValue(transBeans);
    }

}
