/*
 * Gift-panel view model that fetches data through repositories and publishes each result to a
 * public LiveData for the fragment to observe. Each loader subscribes at once, and on success its
 * only step is a setValue on its LiveData, except that loadCoin also updates the cached coin
 * balance. Errors are printed, and only a failed purchase also shows a toast. buyGrab adds a gate:
 * the anti-addiction check must answer true before the purchase request is sent, and a successful
 * purchase then posts to two LiveData in turn.
 */
package com.galmeto.lib_giftview;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.example.basebean.bean.CoinBean;
import com.example.basebean.bean.GiftAnimationModel;
import com.example.basebean.bean.GiftModel;
import com.example.basebean.bean.OpenGeneralBean;
import com.example.basebean.bean.OutGiftWrap;
import com.example.basebean.bean.SendGiftBean;
import com.example.basebean.bean.Switch;
import com.example.basebean.bean.common.CommonParseModel;
import com.fenrinor.addiction.PreventAddictionView;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.gift.GiftReposity;
import com.galmeto.base.service.room.RoomReposity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GiftViewViewModel extends BaseViewModel {

    /**
     * These fields are public, so the view can both observe and write them. LiveData.setValue must
     * run on the main thread, so the repository results have to be delivered there.
     */
    public MutableLiveData<GiftModel> giftLiveData = new MutableLiveData<>();
    public MutableLiveData<CoinBean> rechargeLiveData = new MutableLiveData<>();
    public MutableLiveData<SendGiftBean> sendGiftLiveData = new MutableLiveData<>();
    public MutableLiveData<Switch> switchLiveData = new MutableLiveData<>();
    public MutableLiveData<OpenGeneralBean> openGeneralLiveData = new MutableLiveData<>();
    public MutableLiveData<OutGiftWrap> outGiftLiveData = new MutableLiveData<>();
    public MutableLiveData<GiftAnimationModel.DataBean> awardAnimLiveData = new MutableLiveData<>();

    public GiftViewViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * 爆光
     */
    public void loadOtherGrabList(String roomId) {
        // The request is keyed by the current user id, and its result replaces giftLiveData's
        // value.
        getRepo(GiftReposity.class)
                .otherGrabList(UserInfoManager.INSTANCE.getUserId())
                .subscribe(this::onGiftLoaded, GiftViewViewModel::logGrabError);
    }

    private void onGiftLoaded(GiftModel model) throws Exception {
        giftLiveData.setValue(model);
    }

    private static void logGrabError(Throwable e) throws Exception {
        e.printStackTrace();
    }


    /**
     * 购买爆光
     *
     * @param liveId
     * @param outgiftId
     * @param actionCount
     * @param grabsBean
     * @param giftId
     */
    public void buyGrab(String liveId, String outgiftId, String actionCount, GiftModel.GrabsBean grabsBean, String giftId) {
        // The purchase request is sent only from inside this callback, so nothing is bought until
        // the check answers.
        PreventAddictionView.Companion.checkAddiction(UserInfoManager.INSTANCE.getUserId() + "", new Function1() {
            // Kotlin calls the erased invoke(Object); this bridge casts the argument to Boolean
            // and forwards it to the typed overload.
            @Override
            public Object invoke(Object o) {
                return invoke((Boolean) o);
            }

            public Unit invoke(Boolean aBoolean) {
                // Both null and false skip the purchase, and this code shows no message for
                // either.
                if (aBoolean != null && aBoolean) {

                    getRepo(GiftReposity.class)
                            .kmvideobuygrab(liveId, UserInfoManager.INSTANCE.getUserId(), outgiftId, actionCount, giftId)
                            .subscribe(kmVideoGiftResponse -> onBuyGrabSuccess(grabsBean, kmVideoGiftResponse), GiftViewViewModel::onBuyGrabError);
                }
                return null;
            }

            // Both LiveData get the same response data. outGiftLiveData is set first, paired with
            // the caller's grabsBean, then awardAnimLiveData. Because setValue dispatches right
            // away, active observers of the first run before the second is set.
            private void onBuyGrabSuccess(GiftModel.GrabsBean grabsBean, CommonParseModel<GiftAnimationModel.DataBean> kmVideoGiftResponse) throws Exception {
                outGiftLiveData.setValue(new OutGiftWrap(grabsBean, kmVideoGiftResponse.data));
                awardAnimLiveData.setValue(kmVideoGiftResponse.data);
            }
        });


    }

    /**
     * The only error handler that reaches the user; the toast shows the throwable's message.
     */
    private static void onBuyGrabError(Throwable e) throws Exception {
        ToastUtil.show(AppCache.getContext(), e.getMessage());
        e.printStackTrace();
    }


    /**
     * 获取剩余金币/钻石数量
     */
    public void loadCoin() {
        getRepo(RoomReposity.class)
                .mycoinremain( UserInfoManager.INSTANCE.getUserId() + "")
                .subscribe(this::onCoinLoaded, GiftViewViewModel::logCoinError);
    }

    /**
     * The cached user info is updated before publishing, so observers that read UserInfoManager
     * see the new balance.
     */
    private void onCoinLoaded(CoinBean coinBean) throws Exception {
        UserInfoManager.INSTANCE.getUserInfo().setCoin(coinBean.getCoin_ramin());
        rechargeLiveData.setValue(coinBean);
    }

    private static void logCoinError(Throwable e) throws Exception {
        e.printStackTrace();
    }


    /**
     * 获取ts开关状态
     */
    public void loadSwitchState() {
        // Asks for the "ts_switch" setting of the current user.
        getRepo(RoomReposity.class)
                .switchState("ts_switch", UserInfoManager.INSTANCE.getUserId())
                .subscribe(this::onSwitchLoaded, GiftViewViewModel::logSwitchError);
    }

    private void onSwitchLoaded(Switch aSwitch) throws Exception {
        switchLiveData.setValue(aSwitch);
    }

    private static void logSwitchError(Throwable e) throws Exception {
        e.printStackTrace();
    }


    /**
     * 是否开启通票
     */
    public void loadOpenGeneral() {
        // Sends no user id; the result goes to openGeneralLiveData.
        getRepo(RoomReposity.class)
                .isOpenGeneral()
                .subscribe(this::onOpenGeneralLoaded, GiftViewViewModel::logOpenGeneralError);
    }

    private void onOpenGeneralLoaded(OpenGeneralBean openGeneralBean) throws Exception {
        openGeneralLiveData.setValue(openGeneralBean);
    }

    private static void logOpenGeneralError(Throwable e) throws Exception {
        e.printStackTrace();
    }
}
