/*
 * Holds the backpack screen's LiveData and fills it from GiftReposity requests made with the
 * current user's id. Each public method starts one request and, on success, sets its own LiveData,
 * sometimes pairing the result with the model it was for. Failures either set an error LiveData or
 * show a toast with the throwable's message. Because results are written with `value`, the request
 * callbacks must run on the main thread.
 */
package com.galmeto.lib_giftview.fragment

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.PackPropBean
import com.example.basebean.bean.PackbackPropModel
import com.example.basebean.bean.RucksackBuyGrabResult
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity

class BackPackViewModel(application: Application) : BaseViewModel(application) {

    val backpackList: MutableLiveData<List<PackbackPropModel>> by lazy { MutableLiveData<List<PackbackPropModel>>() }
    val backpackError: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    val useBackpack: MutableLiveData<PackbackPropModel> by lazy { MutableLiveData<PackbackPropModel>() }

    val backPackPropLiveData by lazy { MutableLiveData<UsePropGrabWrap>() }

    val useMagicPropLiveData by lazy { MutableLiveData<PackPropBean>() }

    val magicKeyNotEnough by lazy { MutableLiveData<Throwable>() }

    val rucksackBuyGrabWrapLiveData: MutableLiveData<RucksackBuyGrabWrap> by lazy { MutableLiveData<RucksackBuyGrabWrap>() }

    /**
     * These wrappers pair a server result with the item that caused it, so observers can tell
     * which backpack entry changed.
     */
    inner class UsePropGrabWrap(val propModel: PackbackPropModel, val propBean: PackPropBean)

    inner class RucksackBuyGrabWrap(val propModel: PackbackPropModel, val buyResult: RucksackBuyGrabResult)

    fun loadRucksack() {
        getRepo(GiftReposity::class.java).rucksack(UserInfoManager.getUserId())
                .subscribe({
                    // drop grab entries that carry no grab id
                    if (it != null) {
                        for (it1 in it) {
                            // Only grab entries with a null grab_id are cleared; the list keeps
                            // its length, and a null list is still posted as null.
                            if (it1.rucksackGrab != null && it1.rucksackGrab.grab_id == null) {
                                it1.rucksackGrab = null
                            }
                        }
                    }
                    backpackList.value = it
                }, {
                    it.printStackTrace()
                    // Observers get a bare signal; the throwable is only printed.
                    backpackError.value = Unit
                })
    }

    fun useProp(liverId: String, prid: String, model: PackbackPropModel ) {
        var num = 1
        // The count is 1 unless newMultiLick has at least one entry, so selectNum 5 with an empty
        // or null newMultiLick still sends 1.
        if (model.newMultiLick != null && model.newMultiLick.size > 0) {
            num = model.selectNum
        }
        // `prid` must be a numeric string, since `toInt()` is called before the request starts.
        getRepo(GiftReposity::class.java).useprop(UserInfoManager.getUserId(), liverId, prid.toInt(), num)
                .subscribe({
                    // Here the data is cast to a non-null PackPropBean, while usePropWithCount
                    // allows null.
                    backPackPropLiveData.value = UsePropGrabWrap(model, it.data as PackPropBean)
                    if (!TextUtils.isEmpty(it.message)) {
                        ToastUtil.show(AppCache.getContext(), it.message)
                    }
                }, {
                    // No LiveData is set on failure, so observers of backPackPropLiveData receive
                    // nothing.
                    ToastUtil.show(AppCache.getContext(), it.message)
                })
    }


    /**
     * Unlike useProp, the count comes from the caller and defaults to 1.
     */
    fun usePropWithCount(liverId: String, prid: String, num: Int = 1) {
        getRepo(GiftReposity::class.java).useprop(UserInfoManager.getUserId(), liverId, prid.toInt(), num)
                .subscribe({
                    useMagicPropLiveData.value = it.data as PackPropBean?
                    if (!TextUtils.isEmpty(it.message)) {
                        ToastUtil.show(AppCache.getContext(), it.message)
                    }
                }, {
                    // Every failure of this request is posted here, whatever its cause, before the
                    // toast.
                    magicKeyNotEnough.value = it
                    ToastUtil.show(AppCache.getContext(), it.message)
                })
    }

    fun buyRucksackGrab(receiveUid: String, room_id: String, packbackPropModel: PackbackPropModel, type: Int, send_auids: String) {
        // The grab id is parsed to Int and the camp is read from rucksackGrab, so the model must
        // still hold a grab entry; loadRucksack sets it to null when grab_id is missing.
        getRepo(GiftReposity::class.java).rucksackBuyGrab(UserInfoManager.getUserId(), receiveUid, packbackPropModel.getRucksackGrab().getGrab_id().toInt(), packbackPropModel.selectNum, room_id, type, send_auids, packbackPropModel.getRucksackGrab().getCamp())
                .subscribe({
                    rucksackBuyGrabWrapLiveData.value = RucksackBuyGrabWrap(packbackPropModel, it)
                }, {
                    ToastUtil.show(AppCache.getContext(), it.message)
                })
    }
}
