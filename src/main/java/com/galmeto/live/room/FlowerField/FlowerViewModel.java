/*
 * Holds the LiveData that the flower dialogs observe and fills it from RoomReposity requests: the
 * field list, the shop list, a message string and the plant result. Each public load method starts
 * one request; its success handler sets the matching LiveData. Failures show the throwable message
 * as a toast, except for the message request, which only prints the stack trace. Three of the four
 * requests need the uid and stop with a toast when there is no current user; loadSanguoTime sends
 * no uid and skips that check.
 */
package com.galmeto.live.room.FlowerField;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.example.basebean.bean.FlowerFieldListBean;
import com.example.basebean.bean.FlowerShopBean;
import com.example.basebean.bean.PlantBean;
import com.example.basebean.bean.common.CommonListResult;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;

import java.util.List;

public class FlowerViewModel extends BaseViewModel {

    //花田列表
    MutableLiveData<FlowerFieldListBean> fieldListLiveData = new MutableLiveData<>();
    //花店列表
    MutableLiveData<List<FlowerShopBean>> shopListLiveData = new MutableLiveData<>();
    //三国剧到期消息
    MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    //种花结果
    MutableLiveData<PlantBean> plantLiveData = new MutableLiveData<>();

    /**
     * The Application is kept so toasts can use getApplication instead of a view context.
     */
    public FlowerViewModel(Application application) {
        super(application);
    }

    // Network Request
    //花田列表拉取
    public void loadHanadaList(){
        // Each loader checks for a missing user before calling getUid.
        if (UserInfoManager.INSTANCE.getUserInfo() == null) {
            // The toast names this class, then the method returns without sending a request.
            ToastUtil.show(getApplication(), getClass().getSimpleName() + " 获取用户信息为空");
            return;
        }
        getRepo(RoomReposity.class)
                .hanadaList(UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(bean -> {
                    postFieldList(bean);
                }, throwable -> {
                    onHanadaError(throwable);
                });
    }

    //花田列表消息回调
    private void postFieldList(FlowerFieldListBean bean) throws Exception {
        // setValue is the main-thread LiveData setter, so this callback relies on the repository
        // delivering its results on the main thread.
        fieldListLiveData.setValue(bean);
    }

    private void onHanadaError(Throwable throwable) throws Exception {
        ToastUtil.show(getApplication(), throwable.getMessage());
    }

    //花店列表拉取
    public void loadShopList() {
        if (UserInfoManager.INSTANCE.getUserInfo() == null) {
            ToastUtil.show(getApplication(), getClass().getSimpleName() + " 获取用户信息为空");
            return;
        }
        getRepo(RoomReposity.class)
                .hanadaShopList(UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(list -> {
                    postShopList(list);
                }, throwable -> {
                    onShopListError(throwable);
                });
    }

    //花店列表数据的消息回调
    private void postShopList(List<FlowerShopBean> list) throws Exception {
        // Replaces the whole list each time; observers get the new list, not a merge.
        shopListLiveData.setValue(list);
    }

    private void onShopListError(Throwable throwable) throws Exception {
        ToastUtil.show(getApplication(), throwable.getMessage());
    }

    //三国剧到期消息
    public void loadSanguoTime() {
        // This request sends no uid, so it needs no user check.
        getRepo(RoomReposity.class)
                .getSanguoTime()
                .subscribe(commonListResult -> {
                    postSanguoTime(commonListResult);
                }, throwable -> {
                    logError(throwable);
                });
    }

    //三国剧到期消息回调
    private void postSanguoTime(CommonListResult commonListResult) throws Exception {
        // Only the message string of the result is kept.
        messageLiveData.setValue(commonListResult.message);
    }

    /**
     * Failures of the message request are only printed; the user sees no toast.
     */
    private static void logError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    //种花消息
    public void plantHanada(String hanadaId, String shopId) {
        if (UserInfoManager.INSTANCE.getUserInfo() == null) {
            ToastUtil.show(getApplication(), getClass().getSimpleName() + " 获取用户信息为空");
            return;
        }
        // hanadaId and shopId are passed through unchanged. The result goes to plantLiveData,
        // which FlowerSeedDialogFragment observes to close itself.
        getRepo(RoomReposity.class)
                .hanadaPlant(UserInfoManager.INSTANCE.getUserInfo().getUid(), hanadaId, shopId)
                .subscribe(bean -> {
                    postPlantResult(bean);
                }, throwable -> {
                    onPlantError(throwable);
                });
    }

    //种花消息回调
    private void postPlantResult(PlantBean bean) throws Exception {
        plantLiveData.setValue(bean);
    }

    private void onPlantError(Throwable throwable) throws Exception {
        // A failed plant only shows a toast; plantLiveData is not set, so an observing dialog
        // stays open.
        ToastUtil.show(getApplication(), throwable.getMessage());
    }
}
