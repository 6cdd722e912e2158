/*
 * Loads the user's backpack items through GiftReposity, uses an item or buys a grabbed one, and
 * reports each outcome through LiveData. Each request subscribes to a repository stream, and its
 * success handler posts to the matching LiveData. Failures show a toast, except the list load,
 * which posts to backpackError. The use and buy results are wrapped with the item that was acted
 * on, so observers can tell which item a response belongs to.
 */
package com.galmeto.live.room.FlowerField.backpack

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.PackPropBean
import com.example.basebean.bean.PackbackPropModel
import com.example.basebean.bean.RucksackBuyGrabResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity

class FlowerBackPackViewModel(application: Application) : BaseViewModel(application){

    /**
     * Each LiveData is created on first access through Kotlin's lazy delegate behind the public
     * vals; setting their value must happen on the main thread, as LiveData requires.
     */
    private val backpackListLazy = lazy { MutableLiveData<List<PackbackPropModel>>() }
    private val backpackErrorLazy = lazy { MutableLiveData<Unit>() }

    private val backPackPropLiveDataLazy = lazy { MutableLiveData<UsePropGrabWrap>() }

    private val rucksackBuyGrabWrapLiveDataLazy = lazy { MutableLiveData<RucksackBuyGrabWrap>() }

    val backpackList by backpackListLazy

    val backpackError by backpackErrorLazy

    val backPackPropLiveData by backPackPropLiveDataLazy

    val rucksackBuyGrabWrapLiveData by rucksackBuyGrabWrapLiveDataLazy

    fun fetchBackpack(){
        getRepo(GiftReposity::class.java)
                .rucksack(UserInfoManager.getUserId())
                .subscribe({
                    onBackpackLoaded(it)
                },{
                    onBackpackLoadError(it)
                })
    }

    private fun onBackpackLoaded(packbackPropModels: List<PackbackPropModel>?) {
        packbackPropModels?.forEach {
            if (it.rucksackGrab != null) {
                // A grab whose grab_id is null is dropped, so rucksackGrab is either null or
                // carries an id, which buyGrabbedProp depends on.
                if (it.rucksackGrab.grab_id == null) {
                    it.rucksackGrab = null
                }
            }
        }
        // A null list is posted as null, not as an empty list.
        backpackList.value = packbackPropModels
    }

    private fun onBackpackLoadError(t: Throwable) {
        t.printStackTrace()
        backpackError.value = Unit
    }

    fun useProp(liverId:String, prid: String, model: PackbackPropModel){
        // prid.toInt throws NumberFormatException before any request is made if the id is not
        // numeric; the last argument is fixed at 1.
        getRepo(GiftReposity::class.java)
                .useprop(UserInfoManager.getUserId(), liverId, prid.toInt(), 1)
                .subscribe({
                    onUsePropSuccess(model,it)
                },{
                    onUsePropError(it)
                })
    }

    private fun onUsePropSuccess(model: PackbackPropModel,rsp: CommonParseModel<*>){
        // The as cast throws if data is null or not a PackPropBean; the message is shown as a
        // toast only when it is non-empty.
        backPackPropLiveData.value = UsePropGrabWrap(model, rsp.data as PackPropBean)
        if (!TextUtils.isEmpty(rsp.message)) {
            ToastUtil.show(AppCache.getContext(),rsp.message)
        }
    }

    private fun onUsePropError(t: Throwable){
        ToastUtil.show(AppCache.getContext(),t.message)
    }

    fun buyGrabbedProp(receiveUid: String,room_id: String, packbackPropModel: PackbackPropModel,grabType:Int,send_auids: String){
        // Expects a non-null rucksackGrab with a numeric grab_id, and sends the item's selectNum
        // and the grab's camp along with the room and target ids.
        getRepo(GiftReposity::class.java)
                .rucksackBuyGrab(
                        UserInfoManager.getUserId(),
                        receiveUid,
                        packbackPropModel.rucksackGrab.grab_id.toInt(),
                        packbackPropModel.selectNum,
                        room_id,
                        grabType,
                        send_auids,
                        packbackPropModel.rucksackGrab.camp)
                .subscribe({
                    onBuyGrabSuccess(packbackPropModel,it)
                },{
                    onBuyGrabError(it)
                })
    }

    private fun onBuyGrabSuccess(model: PackbackPropModel,rsp: RucksackBuyGrabResult){
        rucksackBuyGrabWrapLiveData.value = RucksackBuyGrabWrap(model, rsp)
    }

    private fun onBuyGrabError(t: Throwable){
        ToastUtil.show(AppCache.getContext(),t.message)
    }

    inner class RucksackBuyGrabWrap(val packbackPropModel:PackbackPropModel,val rucksackBuyGrabResult: RucksackBuyGrabResult)
    inner class UsePropGrabWrap(val packbackPropModel:PackbackPropModel,val propResp: PackPropBean)

}
