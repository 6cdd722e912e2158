/*
 * Loads a user's achievement, dress-up, medal-centre and effect-centre data from UserReposity and
 * exposes it through LiveData fields. It also sends requests to wear or remove medals and entry
 * effects. Each public method starts one request for the current UserInfoManager.userId and
 * subscribes to it. On success it either sets a LiveData value or passes the result to a
 * LifeCircleCall, and on error it only prints the stack trace. Wearing a medal through wearMedal
 * also reloads the user info and posts a "refresh" MessageEvent on the default EventBus.
 */
package com.galmeto.moudule.user.achievement

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.example.basebean.bean.AchievementModel
import com.example.basebean.bean.DressUpCenterBean
import com.example.basebean.bean.MedalCenterBean
import com.example.basebean.bean.MyDressUpBean
import com.example.basebean.bean.event.MessageEvent
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

import org.greenrobot.eventbus.EventBus

class MyAchievementViewModel(application: Application) : BaseViewModel(
    application
) {

    /**
     * Each LiveData is created by its lazy delegate on first access, so observers can attach
     * before any load runs; it holds no value until the matching request succeeds.
     */
    val achievementLiveData : MutableLiveData<AchievementModel> by lazy { MutableLiveData<AchievementModel>() }

    val onWearLiveData : MutableLiveData<AchievementModel.MedalsItemsBean.ItemsBean> by lazy { MutableLiveData<AchievementModel.MedalsItemsBean.ItemsBean>() }

    val dressUpCenterLiveData : MutableLiveData<DressUpCenterBean> by lazy { MutableLiveData<DressUpCenterBean>() }

    val medalCenterLiveData : MutableLiveData<MedalCenterBean> by lazy { MutableLiveData<MedalCenterBean>() }

    val myDressUpLiveData : MutableLiveData<MyDressUpBean> by lazy { MutableLiveData<MyDressUpBean>() }

    val myDressUpListLive : MutableLiveData<List<MyDressUpItem>> by lazy { MutableLiveData<List<MyDressUpItem>>() }

    /**
     * Set only through rememberLastItem; nothing else in this class reads it.
     */
    var lastItem : AchievementModel.MedalsItemsBean.ItemsBean? = null

    fun rememberLastItem(lastBeen: AchievementModel.MedalsItemsBean.ItemsBean) {
        lastItem = lastBeen
    }
    fun loadAchievement(){

        getRepo(UserReposity::class.java)
            .getAchievement(UserInfoManager.userId.toString() + "")
            .subscribe(
                { achievementLiveData.value = it },
                { it.printStackTrace() })
    }


    /**
     * On success the user profile is fetched again and the same model is posted to onWearLiveData;
     * this method does not change the model's isOnWeared flag.
     */
    fun wearMedal(model: AchievementModel.MedalsItemsBean.ItemsBean ) {
        // "unweare" takes the medal off, otherwise the medal's field is worn
        val wearParams =if (model.isOnWeared) "unweare" else model.field
        getRepo(UserReposity::class.java)
            .getWearMedals(UserInfoManager.userId.toString() + "", wearParams)
            .subscribe(
                {
                    refreshUserInfo()
                    onWearLiveData.value =model},
                { it.printStackTrace() })
    }

    /**
     * Runs only after a medal wear succeeds, so the stored user info and the "refresh" event
     * reflect the new medal.
     */
    private fun refreshUserInfo() {
        getRepo(UserReposity::class.java)
            .getUserInfo(UserInfoManager.userId)
            .subscribe(
                {
                    UserInfoManager.updateUserInfo(it)
                    EventBus.getDefault().post(MessageEvent("refresh"))
                },
                { it.printStackTrace() })
    }


    /**
     * The success result is ignored, so the caller gets no signal either way.
     */
    fun switchFans(discloseFans : Int) {

        getRepo(UserReposity::class.java)
            .achievementSwitchFans(UserInfoManager.userId.toString() + "", discloseFans)
            .subscribe(
                { },
                { it.printStackTrace() })
    }

    fun wearEffect(
        model: AchievementModel.EntryEffectItem,
        lifeCallBack: LifeCircleCall<AchievementModel.EntryEffectItem>
    ) {
        // A worn effect is sent as 0 to take it off; otherwise the id is parsed, e.g. id "12"
        // sends 12, and a non-numeric id throws before any request is made.
        val wearEntryEffect = if (model.isWear) 0 else Integer.parseInt(model?.id)
        getRepo(UserReposity::class.java).wearEffect(
            UserInfoManager.userId.toString() + "",
            wearEntryEffect
        )
            .subscribe(
                {
                    // isWear is flipped only after the server accepts, so the callback receives
                    // the model in its new state.
                    model.isWear = !model.isWear
                    lifeCallBack.onNext(model)
                },
                { it.printStackTrace() })
    }



    /**
     * Same flow as wearEffect, but through the VIP endpoint.
     */
    fun wearVipEffect(
        model: AchievementModel.EntryEffectItem,
        lifeCallBack: LifeCircleCall<AchievementModel.EntryEffectItem>
    ) {
        val wearEntryEffect = if (model.isWear) 0 else Integer.parseInt(model?.id)
        getRepo(UserReposity::class.java).wearVipEffect(
            UserInfoManager.userId.toString() + "",
            wearEntryEffect
        )
            .subscribe(
                {
                    model.isWear = !model.isWear

                    lifeCallBack.onNext(model)
                },
                { it.printStackTrace() })
    }


    /**
     * Unlike wearEffect, this always sends the parsed id, never 0, and forwards the raw response
     * instead of a changed model.
     */
    fun wearEffectById(effectId : String  , lifeCallBack: LifeCircleCall<Any> ){
        getRepo(UserReposity::class.java).wearEffect(
            UserInfoManager.userId.toString() + "",
            Integer.parseInt(effectId)
        )
            .subscribe(
               {
                   lifeCallBack.onNext(it)

               },
               { it.printStackTrace() })
    }

    fun wearVipEffectById(effectId : String  , lifeCallBack: LifeCircleCall<Any> ){
        getRepo(UserReposity::class.java).wearVipEffect(
            UserInfoManager.userId.toString() + "",
            Integer.parseInt(effectId)
        )
            .subscribe(
                {
                    lifeCallBack.onNext(it)

                },
                { it.printStackTrace() })
    }


    /**
     * The wear string goes to getWearMedals unchanged, so the caller chooses between a medal field
     * and the remove value that wearMedal uses.
     */
    fun wearMedalById(wear : String , lifeCallBack: LifeCircleCall<Any> ){
        getRepo(UserReposity::class.java).getWearMedals(
            UserInfoManager.userId.toString() + "",
            wear
        )
            .subscribe(
                {
                    lifeCallBack.onNext(it)

                },
                { it.printStackTrace() })
    }

    fun loadDressUpCenter( ){
        getRepo(UserReposity::class.java).getDressUpCenter(
            UserInfoManager.userId.toString() + "") .subscribe({
            dressUpCenterLiveData.value = it
        }, { it.printStackTrace() })


    }

    fun loadMedalCenter(cateId : String = ""){
        getRepo(UserReposity::class.java).getMedalCenter(
            UserInfoManager.userId.toString() + "" , cateId ) .subscribe({
            medalCenterLiveData.value = it
        }, { it.printStackTrace() })


    }

    fun loadEffectCenter(cateId : String = ""){
        getRepo(UserReposity::class.java).getEffectCenter(
            UserInfoManager.userId.toString() + "", cateId) .subscribe({
            // Effect-centre results land in medalCenterLiveData, the same field loadMedalCenter
            // fills, so whichever response arrives last is the one observers see.
            medalCenterLiveData.value = it
        }, { it.printStackTrace() })

    }

    fun loadMyDressUp( ){
        getRepo(UserReposity::class.java).getMyDressUp(
            UserInfoManager.userId.toString() + "") .subscribe({
            // Builds a flat adapter list with a header followed by one content item per entry,
            // medals first and then effects; an empty group gets no header, e.g. 2 medals and 0
            // effects give header, content, content.
            val list = ArrayList<MyDressUpItem>()
            if(it.medals.isNotEmpty()){
                list.add(MyDressUpItem(MyDressUpItem.TYPE_HEADER,"头像框"))
                for (item in it.medals) {
                    list.add(MyDressUpItem(MyDressUpItem.TYPE_CONTENT,item ))
                }
            }
            if(it.effect.isNotEmpty()){
                list.add(MyDressUpItem(MyDressUpItem.TYPE_HEADER,"进场特效"))
                for (item in it.effect) {
                    list.add(MyDressUpItem(MyDressUpItem.TYPE_CONTENT,item ))
                }
            }

            // The list is set before the raw bean, so it is already in place when
            // myDressUpLiveData observers run.
            myDressUpListLive.value = list
            myDressUpLiveData.value = it
        }, { it.printStackTrace() })


    }


}
