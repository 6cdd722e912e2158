/*
 * Backs the home page's tabs with a view model that fetches live-room lists, banners, nearby
 * lists, switches and configs through repositories obtained from getRepo, and publishes each
 * result on its own LiveData for the page to observe. loadLiveList routes by tag: most tags make
 * one list request, while "rm" runs loadHomeData, which concatenates several requests and splits
 * the first list across top, bottom and anchor slots. Room entry runs onLiveClick, then
 * checkBlacklist, then either a secret dialog or enterRoom, ending in entenModelLiveData.
 * Gold-anchor unlock state both marks top slots in loadHomeData and is summarised by
 * loadUnlockGoldAnchorInfo. Failures are handled call by call: some post Unit to
 * anchorErrorLiveData, some toast, and the rest are printed, logged or dropped.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.BannerModel
import com.example.basebean.bean.ConfigBean
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.HomeTextBean
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.NearAllBean
import com.example.basebean.bean.NearbyModel
import com.example.basebean.bean.SignBean
import com.example.basebean.bean.Switch
import com.example.basebean.bean.UnlockGoldAnchorBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.GpsTracker
import com.galmeto.base.utils.LifeCircleCallBack
import com.galmeto.base.utils.Utility
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Open so page-specific view models can extend it; every request reads the current user id from
 * UserInfoManager at call time, so calls made before login send whatever id that returns.
 */
open class HomeSubPageViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created lazily on first access. It receives whole lists from loadLiveList and the part of
     * loadHomeData's first list left after the top and bottom slots, which is often an empty list.
     */
    val anchorLiveData: MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() }
    val followPlayingLiveData: MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() }
    /**
     * Shared failure signal for loadLiveList, loadFollowPlaying and loadHomeData; observers cannot
     * tell which request failed.
     */
    val anchorErrorLiveData:MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val bannerLiveData:MutableLiveData<List<BannerModel>> by lazy { MutableLiveData<List<BannerModel>>() }
    val hometextLiveData:MutableLiveData<List<HomeTextBean>> by lazy { MutableLiveData<List<HomeTextBean>>() }
    /**
     * Filled only by loadHomeData, with up to seven models on the channel checked by
     * isBaiduChannel and up to four otherwise.
     */
    val topLiveData:MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() }
    /**
     * Set only on the isBaiduChannel path, and only when the first list has more than seven
     * models.
     */
    val bottomLiveData:MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() }
    val newrecomLiveData:MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() }
    val followLiveData:MutableLiveData<LiveModel> by lazy { MutableLiveData<LiveModel>() }
    val shopSwitchLiveData:MutableLiveData<Switch> by lazy { MutableLiveData<Switch>() }
    val nearbyLiveData:MutableLiveData<List<NearbyModel>> by lazy { MutableLiveData<List<NearbyModel>>() }
    val showYaMedalsLiveData:MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    /**
     * Carries the clicked model together with the room-entry response; see enterRoom.
     */
    val entenModelLiveData:MutableLiveData<EnterRoomWrap> by lazy { MutableLiveData<EnterRoomWrap>() }
    val blackDialogLiveData:MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val showSecretDialogLiveModel:MutableLiveData<LiveModel> by lazy { MutableLiveData<LiveModel>() }
    val configLiveModel:MutableLiveData<ConfigBean> by lazy { MutableLiveData<ConfigBean>() }
    /**
     * Same request as configLiveModel, but fed by loadEnvironmentConfig, which also copies the
     * level limits into EnvironmentConfig.
     */
    val wxConfigLiveModel:MutableLiveData<ConfigBean> by lazy { MutableLiveData<ConfigBean>() }
    val signLiveModel:MutableLiveData<SignBean> by lazy { MutableLiveData<SignBean>() }
    val nearAllBeanLiveModel: MutableLiveData<NearAllBean> by lazy { MutableLiveData<NearAllBean>() }
    /**
     * Unlike the fields above, this one and the next are created eagerly at construction.
     */
    val unlockResult = MutableLiveData<Any>()
    val unlockGoldAnchorLiveData = MutableLiveData<UnlockGoldAnchorBean>()
    val homeSearchLiveData:MutableLiveData<Switch> by lazy { MutableLiveData<Switch>() }

    /**
     * Picks the request by tag: one tag sends the GpsTracker coordinates, "rm" delegates to
     * loadHomeData, and every other tag is passed through as the list type.
     */
    fun loadLiveList(tag: String) {
        if (tag == "sjtj") {
            getRepo(LiveReposity::class.java)
                    .newFollowList(UserInfoManager.getUserId().toString(), GpsTracker.longitude.toString(), GpsTracker.latitude.toString())
                    .subscribe({
                        anchorLiveData.value = it
                    }, {
                        anchorErrorLiveData.value = Unit
                    })
        } else if (tag == "rm") {
            loadHomeData()
        } else {
            // This audit-channel and isShowPopup check also appears in loadNearby and
            // loadHomeData; when both are true, the rw-prefixed repository calls are used instead.
            if (ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup) {
                getRepo(LiveReposity::class.java)
                        .rwLiveList(UserInfoManager.getUserId().toString(), tag)
                        .subscribe({
                            anchorLiveData.value = it
                        }, {
                            anchorErrorLiveData.value = Unit
                        })
            } else {
                getRepo(LiveReposity::class.java)
                        .liveList(UserInfoManager.getUserId().toString(), tag)
                        .subscribe({
                            anchorLiveData.value = it
                        }, {
                            anchorErrorLiveData.value = Unit
                        })
            }
        }

    }

    /**
     * Sends the caller's auid with the user id. A failure posts to the same anchorErrorLiveData
     * used for list loads.
     */
    fun loadFollowPlaying(auid:String){
        getRepo(LiveReposity::class.java)
            .liveGuanzhuList(UserInfoManager.getUserId().toString(),auid)
            .subscribe({
                followPlayingLiveData.value = it
            },{
                anchorErrorLiveData.value = Unit
            })

    }

    /**
     * On failure, hometextLiveData keeps its previous value.
     */
    fun loadHomeText(){
        getRepo(LiveReposity::class.java)
            .homeText(UserInfoManager.getUserId().toString())
                .subscribe({
                    hometextLiveData.value = it
                },{
                })
    }

    /**
     * Both branches send the current GpsTracker longitude and latitude as strings and publish the
     * whole NearAllBean. Errors are only logged, so nearAllBeanLiveModel stays unchanged.
     */
    fun loadNearby() {
        if (ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup) {
            getRepo(LiveReposity::class.java)
                    .rwNewNearbyList(UserInfoManager.getUserId().toString(), GpsTracker.longitude.toString(), GpsTracker.latitude.toString())
                    .subscribe({ bean: NearAllBean ->
                        nearAllBeanLiveModel.value = bean
                    }, {
                        LogUtil.error(it);
                    })
        } else {
            getRepo(LiveReposity::class.java)
                    .nearbyList(
                            UserInfoManager.getUserId().toString(), GpsTracker.longitude.toString(), GpsTracker.latitude.toString()
                    )
                    .subscribe({ bean: NearAllBean -> nearAllBeanLiveModel.setValue(bean) }, { LogUtil.error(it) })
        }
    }

    /**
     * Combines several requests into one ordered stream. Observable.concat subscribes to each
     * source only after the previous one completes, so results arrive in list order, and the
     * handler relies on that order.
     */
    fun loadHomeData() {
        // Counts the first LiveModel-list emission, or the first empty emission, so only that one
        // fills the top, bottom and anchor slots; later lists go to newrecomLiveData. Each call
        // has its own counter.
        var flag = 0
        // Positions already unlocked, filled from the unlock request. On the isBaiduChannel path
        // that request comes first in the concat, so this list is set before any LiveModel list is
        // handled.
        var unLookLiveModels: ArrayList<Int> = arrayListOf()
        var topModels:List<LiveModel> = java.util.ArrayList()
        val unlockObservable = getRepo(ConfigReposity::class.java).getUnlockGoldAnchor(UserInfoManager.getUserId().toString())
        val recommendObservable: Observable<List<LiveModel>> = if (ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup) {
            getRepo(LiveReposity::class.java).rwLiveList(UserInfoManager.getUserId().toString(), "rm")
        } else {
            getRepo(LiveReposity::class.java).liveList(UserInfoManager.getUserId().toString(), "rm")
        }
        val freshObservable: Observable<List<LiveModel>> = if (ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup) {
            getRepo(LiveReposity::class.java).rwLiveList(UserInfoManager.getUserId().toString(), "xr")
        } else {
            getRepo(LiveReposity::class.java).liveList(UserInfoManager.getUserId().toString(), "xr")
        }
        val bannerObservable = getRepo(LiveReposity::class.java).getHotLiveBanner(UserInfoManager.getUserId().toString())
        if (ChannelUtil.isBaiduChannel()) {
            // On this channel the unlock bean is emitted before the lists; a failure in any source
            // ends the stream and signals anchorErrorLiveData, while values already published stay
            // in place.
            Observable.concat(unlockObservable, recommendObservable, freshObservable, bannerObservable)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it is UnlockGoldAnchorBean) {
                            // A null list from the unlock bean is treated as nothing unlocked.
                            unLookLiveModels = if (it.list == null) arrayListOf() else it.list as ArrayList<Int>
                        } else if (it is List<*>) {
                            if ((it as List<*>).isNotEmpty()) {
                                // Lists are told apart by the type of their first element; an
                                // empty list cannot be classified and falls to the else branch
                                // below.
                                when ((it as List<*>)[0]) {
                                    is LiveModel -> {
                                        if (flag == 0) {
                                            // Split of the first list by size: 5 models give top 5
                                            // and an empty anchor list, with bottom left unset; 9
                                            // give top 7, bottom 2 and an empty anchor list; 15
                                            // give top 7, bottom 4 and anchor 4.
                                            if ((it as List<LiveModel>).size <= 7) {
                                                topModels = (it as List<LiveModel>).subList(0, (it as List<LiveModel>).size)
                                                anchorLiveData.value = (it as List<LiveModel>).subList(0, 0)
                                            } else if ((it as List<LiveModel>).size >= 11) {
                                                topModels = (it as List<LiveModel>).subList(0, 7)
                                                bottomLiveData.value = (it as List<LiveModel>).subList(7, 11)
                                                anchorLiveData.value = (it as List<LiveModel>).subList(11, (it as List<LiveModel>).size)
                                            } else {
                                                topModels = (it as List<LiveModel>).subList(0, 7)
                                                bottomLiveData.value = (it as List<LiveModel>).subList(7, (it as List<LiveModel>).size)
                                                anchorLiveData.value = (it as List<LiveModel>).subList(0, 0)
                                            }

                                            // Marks gold slots among the top models. With nothing
                                            // unlocked, the first two get gold positions 1 and 2
                                            // and the rest are left untouched. Otherwise slot 1 or
                                            // 2 is gold only if its number is not in the unlocked
                                            // list, and all others are cleared. For example,
                                            // unlocked [1] leaves the first model at -1 and gives
                                            // the second gold position 2.
                                            var num=0
                                            for(liveModel in topModels){
                                                if(unLookLiveModels.isEmpty()){
                                                    if(num == 0 || num ==1){
                                                        liveModel.setGold(true)
                                                        liveModel.setGoldPosition(num+1)
                                                    }
                                                }else{
                                                    if(num == 0 && !unLookLiveModels.contains(1)){
                                                        liveModel.setGold(true)
                                                        liveModel.setGoldPosition(1)
                                                    }else if(num == 1 && !unLookLiveModels.contains(2)){
                                                        liveModel.setGold(true)
                                                        liveModel.setGoldPosition(2)
                                                    }else{
                                                        liveModel.setGold(false)
                                                        liveModel.setGoldPosition(-1)
                                                    }
                                                }
                                                num++
                                            }
                                            topLiveData.value = topModels

                                            // After this, the second LiveModel list (the xr
                                            // request) goes to newrecomLiveData instead.
                                            flag++
                                        } else {
                                            newrecomLiveData.value = it as List<LiveModel>?
                                        }
                                    }
                                    is BannerModel -> bannerLiveData.value = it as List<BannerModel>?
                                }
                            } else {
                                // An empty first list still counts as the first list: anchor gets
                                // an empty list and the flag advances, so the next list goes to
                                // newrecomLiveData.
                                if (flag == 0) {
                                    anchorLiveData.value = (it as List<LiveModel>).subList(0, 0)
                                    flag++
                                }
                            }
                        }
                    }, {
                        it.printStackTrace()
                        anchorErrorLiveData.value = Unit
                    })
        } else {
            // Without the unlock request, no gold marking happens and the top slot takes at most
            // four models.
            Observable.concat(recommendObservable, freshObservable, bannerObservable)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A null emission is skipped without touching flag.
                        if (it == null) return@subscribe
                        if (it.isNotEmpty()) {
                            when (it[0]) {
                                is LiveModel -> {
                                    if (flag == 0) {
                                        // For example, 3 models give top 3 and an empty anchor
                                        // list; 10 give top 4 and anchor 6. bottomLiveData is
                                        // never set on this path.
                                        if ((it as List<LiveModel>).size <= 3) {
                                            topLiveData.value = (it as List<LiveModel>).subList(0, (it as List<LiveModel>).size)
                                            anchorLiveData.value = (it as List<LiveModel>).subList(0, 0)
                                        } else {
                                            topLiveData.value = (it as List<LiveModel>).subList(0, 4)
                                            anchorLiveData.value = (it as List<LiveModel>).subList(4, (it as List<LiveModel>).size)
                                        }
                                        flag++
                                    } else {
                                        newrecomLiveData.value = it as List<LiveModel>?
                                    }
                                }
                                is BannerModel -> {
                                    bannerLiveData.value = it as List<BannerModel>?
                                }
                            }
                        } else {
                            if (flag == 0) {
                                anchorLiveData.value = (it as List<LiveModel>).subList(0, 0)
                                flag++
                            }
                        }
                    }, {
                        it.printStackTrace()
                        anchorErrorLiveData.value = Unit
                    })

        }

    }

    /** 首页配置: 用户配置(等级限制、日活礼物)和搜索开关 */
    fun loadConfig() {
        // Both requests start independently; their results arrive on configLiveModel and
        // homeSearchLiveData in whatever order the responses return.
        loadUserConfig()
        loadSmallSearchSwitch()
    }

    /**
     * Sends the "shopSwitch" key with the app's version code as a string; failures are only
     * printed.
     */
    fun loadShopSwitch(){
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), "shopSwitch", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                shopSwitchLiveData.value = it
            },{
                it.printStackTrace()
            })
    }

    /**
     * Proceeds only when Utility.checkFastDoubleClick returns true, and only when user info is
     * present. Managers enter with secret "1" and skip the blacklist lookup; everyone else goes
     * through checkBlacklist.
     */
    fun onLiveClick(liveModel: LiveModel){
        if (!Utility.checkFastDoubleClick()){
            return
        }
        val userInfo = UserInfoManager.getUserInfo() ?:return
        if (userInfo.isManager){
            enterRoom(liveModel,"1")
        }else{
            checkBlacklist(liveModel)
        }
    }


    /**
     * Sends the host uid, room id, secret and order_num, with a fixed "0" as the last argument.
     * For secret rooms the steamurl from the response is copied onto the clicked model before it
     * is wrapped and published. Failures show the error message as a toast.
     */
    fun enterRoom(liveModel: LiveModel, secret: String) {
        getRepo(LiveReposity::class.java)
                .getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.getUserId(), liveModel.order_num.toString(), "0")
                .subscribe({
                    if (liveModel.isSecret) {
                        liveModel.steamurl = it.steamurl
                    }
                    entenModelLiveData.value = EnterRoomWrap(liveModel,it)
                }, {
                    ToastUtil.show(getApplication(), it.message)
                })
    }
     //轮播
    fun loadLiveRoomScrollList(uid:String, auids:String, lifeCircleCallBack: LifeCircleCallBack<List<String>>){
        // Results and errors go straight to the caller's callback instead of a LiveData.
        getRepo(LiveReposity::class.java)
                .getLiveRoomScrollList(UserInfoManager.getUserId(), uid,auids)
            .subscribe({
                lifeCircleCallBack.onSuccess(it)
            },{
                lifeCircleCallBack.onError(it)
            })
    }

    /**
     * Searches the host's blacklist for the current user. A countNum of 0 lets the user continue:
     * secret rooms raise the secret dialog, where the page is expected to supply a secret, and
     * other rooms are entered with an empty secret. Any other count raises the blacklist dialog.
     */
    private fun checkBlacklist(liveModel: LiveModel) {
        //查询黑名单
        getRepo(LiveReposity::class.java)
                .getGroupManage(0, liveModel.host.uid, liveModel.host.uid, "blacklist", "search", UserInfoManager.getUserId())
                .subscribe({
                    if (it.countNum == 0) {
                        if (liveModel.isSecret) {
                            showSecretDialogLiveModel.value = liveModel
                        } else {
                            enterRoom(liveModel, "")
                        }
                    } else {
                        blackDialogLiveData.value = Unit
                    }
                }, {
                    it.printStackTrace()
                    // The toast shows only when the error has a message.
                    it.message?.asToast(getApplication<Application>())
                })
    }

    /**
     * Publishes the user config without touching EnvironmentConfig; see loadEnvironmentConfig for
     * the variant that does.
     */
    fun loadUserConfig() {
        getRepo(ConfigReposity::class.java)
                .commonUserConfig(UserInfoManager.getUserId())
                .subscribe({
                    configLiveModel.value = it
                }, {
                    it.printStackTrace()
                })

    }

    /**
     * Overwrites the shared EnvironmentConfig fields with the golden-autumn card and each
     * limitLevel threshold, so code that reads them later sees these server values. Failures leave
     * the old values in place.
     */
    fun loadEnvironmentConfig() {
        getRepo(ConfigReposity::class.java)
                .commonUserConfig(UserInfoManager.getUserId())
                .subscribe({
                    wxConfigLiveModel.value = it
                    EnvironmentConfig.sGoldenAutumnBean = it.golden_autumn_card
                    EnvironmentConfig.gameLimitLevel = it.limitLevel.gameLimitLevel
                    EnvironmentConfig.luckyLimitLevel = it.limitLevel.luckyLimitLevel
                    EnvironmentConfig.magicBoxLimitLevel = it.limitLevel.magicBoxLimitLevel
                    EnvironmentConfig.maotaiLimitLevel = it.limitLevel.maotaiLimitLevel
                    EnvironmentConfig.otherFloatLimitLevel = it.limitLevel.otherFloatLimitLevel
                    EnvironmentConfig.safetySymbolLimitLevel = it.limitLevel.safetySymbolLimitLevel
                }, {
                    it.printStackTrace()
                })

    }

    /**
     * Sends the slot position to unlock. Success posts Unit to unlockResult, and failures are only
     * logged, so observers receive nothing on error.
     */
    fun unlockGoldAnchor2(position:Int){
        getRepo(ConfigReposity::class.java)
            .unlockGoldAnchor(UserInfoManager.getUserId().toString(),position)
            .subscribe({
                unlockResult.value = Unit
            },{
                Log.d("unLockGoldAnchor -->","getUnlockPosition: ${it.message}")
            })
    }

    /**
     * Runs the unlocked-anchor and unlock-times requests together; zip waits for the first value
     * from each and merges them through combineUnlockInfo.
     */
    fun loadUnlockGoldAnchorInfo(){
       val doseLoadUnlockAnchor = getRepo(ConfigReposity::class.java).getUnlockGoldAnchor(""+UserInfoManager.getUserId().toString())
        val doseLoadUnlockTimes = getRepo(ConfigReposity::class.java).getUnlockGoldTimes(""+UserInfoManager.getUserId().toString())



        Observable.zip(doseLoadUnlockAnchor,
                doseLoadUnlockTimes,
                BiFunction<UnlockGoldAnchorBean, UnlockGoldAnchorBean, UnlockGoldAnchorBean>{
                    unlockGoldAnchorBean: UnlockGoldAnchorBean, unlockGoldAnchorBean2: UnlockGoldAnchorBean ->
                    combineUnlockInfo(unlockGoldAnchorBean, unlockGoldAnchorBean2)
                }).subscribe{
                    unlockGoldAnchorLiveData.value = it
                }
    }

    /**
     * Builds a new bean: hasLockNum is the size of the first bean's list, or 0 when the list is
     * null, and times is taken from the second bean. For example, a list of [1,2] with times 3
     * gives hasLockNum 2 and times 3.
     */
    private fun combineUnlockInfo(unlockGoldAnchorBean: UnlockGoldAnchorBean?, unlockGoldAnchorBean2: UnlockGoldAnchorBean): UnlockGoldAnchorBean {
        val bean = UnlockGoldAnchorBean()
        bean.hasLockNum = if (unlockGoldAnchorBean!!.list == null) 0 else unlockGoldAnchorBean.list.size
        bean.times  = unlockGoldAnchorBean2.times
        return bean
    }

    /**
     * Same pattern as loadShopSwitch with the "smallSearch" key; the result goes to
     * homeSearchLiveData.
     */
    fun loadSmallSearchSwitch(){
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), "smallSearch", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                homeSearchLiveData.value = it
            },{
                it.printStackTrace()
            })
    }


    /**
     * Fire-and-forget: the response is discarded, and type is passed before posi to
     * liveListStatistics.
     */
    fun recordListStatistics(posi:String,type:String) {
        getRepo(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.getUserId(),type,posi)
            .subscribe()
    }

    /**
     * entenModel is nullable; enterRoom always passes the response it received.
     */
    class EnterRoomWrap(val liveModel: LiveModel,val entenModel:EntenModel?){

    }
}
