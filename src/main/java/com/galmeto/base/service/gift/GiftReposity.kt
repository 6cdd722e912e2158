/*
 * Exposes gift, backpack and prop-use requests from GiftService as Observables by wrapping each
 * call in a SimpleDataSource and calling fetchData. allgrab is the only method that adds a cache
 * provider, GiftModelProvide, together with FetchStrategy.AppFirst; every other method passes only
 * a remote request. Methods using filterHttpCode or listFilterHttpCode emit the bare payload.
 * Those using onlyFilterHttpCode keep CommonParseModel so the caller receives the envelope.
 */
package com.galmeto.base.service.gift

import com.example.basebean.bean.GiftAnimationModel
import com.example.basebean.bean.GiftModel
import com.example.basebean.bean.GrabPinganBean
import com.example.basebean.bean.NewGiftModel
import com.example.basebean.bean.PackPropBean
import com.example.basebean.bean.PackbackPropModel
import com.example.basebean.bean.RucksackBuyGrabResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.datasource.FetchStrategy
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.base.service.provide.GiftModelProvide

import io.reactivex.Observable

/**
 * apiService is the GiftService instance supplied through BaseReposity.
 */
class GiftReposity : BaseReposity<GiftService>() {

    fun otherGrabList(
        uid: Int
    ): Observable<GiftModel> {
        // filterHttpCode unwraps CommonParseModel<GiftModel> to a plain GiftModel.
        return SimpleDataSource(
            remoteQuest = { apiService.otherGrabList(uid).filterHttpCode() }
        ).fetchData()
    }

    fun rucksack(
        uid: Int
    ): Observable<MutableList<PackbackPropModel>> {
        // toMutableList copies what listFilterHttpCode emits into the MutableList the return type
        // requires.
        return SimpleDataSource(
            remoteQuest = { apiService.rucksack(uid).listFilterHttpCode().map { it.toMutableList() } }
        ).fetchData()
    }

    fun rucksackBuyGrab(
        uid: Int,
        auid: String,
        grabid: Int,
        num: Int,
        room_uid: String,
        orderNum: Int,
        send_auids: String,
        camp: Int
    ): Observable<RucksackBuyGrabResult> {
        // Arguments go positionally, and orderNum fills the service parameter sent as form key
        // order_num. auid, room_uid and send_auids are all Strings, so a swapped order still
        // compiles but sends wrong fields.
        return SimpleDataSource(
            remoteQuest = {
                apiService.rucksackBuyGrab(uid, auid, grabid, num, room_uid, orderNum, send_auids, camp).filterHttpCode()
            }
        ).fetchData()
    }

    /**
     * Overloaded with the chooseId variant below; Kotlin chooses by the fourth argument's type,
     * Int for useNum here and String for chooseId.
     */
    fun useprop(
        uid: Int,
        auid: String,
        prid: Int,
        useNum: Int
    ): Observable<CommonParseModel<PackPropBean>> {
        // Keeps the CommonParseModel wrapper, unlike the chooseId overload, which emits the bare
        // PackPropBean.
        return SimpleDataSource(
            remoteQuest = {
                apiService.useprop(uid, auid, prid, useNum).onlyFilterHttpCode()
            }
        ).fetchData()
    }

    fun useprop(uid: Int, auid: String, prid: Int, chooseId: String): Observable<PackPropBean> {
        // Same endpoint as the previous overload, but sends chooseId in place of useNum and
        // unwraps the payload with filterHttpCode.
        return SimpleDataSource(
            remoteQuest = { apiService.useprop(uid, auid, prid, chooseId).filterHttpCode() }
        ).fetchData()
    }

    fun kmvideobuygrab(
        from_type: String,
        fromUid: Int,
        receiveId: String,
        giftId: String,
        authid: String
    ): Observable<CommonParseModel<GiftAnimationModel.DataBean>> {
        // fromUid, receiveId and giftId are sent under the keys uid, auid and grabid by the
        // service declaration. Four of the five parameters are Strings, so the compiler cannot
        // catch a reordered call.
        return SimpleDataSource(
            remoteQuest = {
                apiService.kmvideobuygrab(from_type, fromUid, receiveId, giftId, authid).onlyFilterHttpCode()
            }
        ).fetchData()
    }

    fun chooseSafetyGrab(prid: String): Observable<CommonParseModel<GrabPinganBean>> {
        // prid is a String on this call, while both useprop overloads take it as an Int.
        return SimpleDataSource(
            remoteQuest = { apiService.chooseSafetyGrab(prid).onlyFilterHttpCode() }
        ).fetchData()
    }

    /**
     * 优先取app缓存
     * 异步走网络刷新
     * user_type  用户类型
     */
    fun allgrab(uid:Int,auid: String,user_type: String):Observable<NewGiftModel> {
        // Named arguments make the order of cacheProvide and remoteQuest irrelevant; this is the
        // only method in the class that passes a cache provider and a fetch strategy.
        return SimpleDataSource(
            cacheProvide = GiftModelProvide(),
            remoteQuest = { apiService.allgrab(uid,auid,user_type).filterHttpCode() },
            fetchStrategy = FetchStrategy.AppFirst
        ).fetchData()
    }
}
