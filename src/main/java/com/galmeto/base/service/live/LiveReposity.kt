/*
 * Repository for live-streaming features: room lists, nearby and followed anchors, room entry,
 * room management, rankings and the guessing/lottery flow. Each method forwards its arguments
 * unchanged to the same-named call on the apiService inherited from BaseReposity. It usually
 * passes the result through one of four response helpers, chosen by the result's shape. It wraps
 * that work in a lambda given to SimpleDataSource as remoteQuest and returns the Observable from
 * fetchData. The class keeps no state of its own, and no method calls another, so no call order is
 * needed between them.
 */
package com.galmeto.base.service.live

import com.example.basebean.bean.AvRoomResponse
import com.example.basebean.bean.BannerModel
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.HomeTextBean
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.MangerModel
import com.example.basebean.bean.NearAllBean
import com.example.basebean.bean.PKRankModel
import com.example.basebean.bean.RaceBean
import com.example.basebean.bean.RaceStartBean
import com.example.basebean.bean.RankingListModel
import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * Open so subclasses can extend it; the LiveService type argument fixes the type of apiService
 * that every method calls.
 */
open class LiveReposity : BaseReposity<LiveService>() {

    /**
     * 直播列表
     */
    fun liveList(
        uid: String,
        posi: String,
        postNum: Int = 28
    ): Observable<List<LiveModel>> {
        // postNum defaults to 28, so a call with only uid and posi requests 28 items;
        // listFilterHttpCode is used because the endpoint yields a List<LiveModel>.
        return SimpleDataSource<List<LiveModel>>(remoteQuest = {
            apiService.liveList(uid, posi, postNum).listFilterHttpCode()
        }).fetchData()
    }

    /**
     * 获取主播直播间里面的直播列表
     */
    fun getLiveRoomAnchorList(
        uid: String
    ): Observable<List<LiveModel>> {
        // Only the anchor uid is sent; unlike liveList there is no posi or page size here.
        return SimpleDataSource<List<LiveModel>>(remoteQuest = {
            apiService.getLiveRoomAnchorList(uid).listFilterHttpCode()
        }).fetchData()
    }

    /**
     * 热聊列表
     */
    fun rwLiveList(
        uid: String,
        posi: String,
        postNum: Int = 28
    ): Observable<List<LiveModel>> {
        // Same shape and default page size of 28 as liveList, sent to the rwLiveList endpoint
        // instead.
        return SimpleDataSource<List<LiveModel>>(remoteQuest = {
            apiService.rwLiveList(uid, posi, postNum).listFilterHttpCode()
        }).fetchData()
    }

    fun liveGuanzhuList(uid: String, auid: String): Observable<List<LiveModel>> {
        // uid and auid are passed in this order, which must match the LiveService signature since
        // both are Strings.
        return SimpleDataSource<List<LiveModel>>(remoteQuest = {
            apiService.liveGuanzhuList(uid, auid).listFilterHttpCode()
        }).fetchData()
    }

    fun newFollowList(uid: String, longitude: String, latitude: String): Observable<List<LiveModel>> {
        // Coordinates stay Strings and are not parsed or checked here, so their format is left to
        // the caller and the server.
        return SimpleDataSource<List<LiveModel>>(remoteQuest = {
            apiService.newFollowList(uid, longitude, latitude).listFilterHttpCode()
        }).fetchData()
    }

    /**
     * 附近
     */
    fun nearbyList(uid: String, longitude: String, latitude: String): Observable<NearAllBean> {
        // The result is one NearAllBean rather than a list, so the non-list helper filterHttpCode
        // is applied.
        return SimpleDataSource<NearAllBean>(remoteQuest = {
            apiService.nearbyList(uid, longitude, latitude).filterHttpCode()
        }).fetchData()
    }

    /**
     * 新热聊
     */
    fun rwNewNearbyList(
        uid: String,
        longitude: String,
        latitude: String
    ): Observable<NearAllBean> {
        // Same arguments and result type as nearbyList; only the endpoint differs.
        return SimpleDataSource<NearAllBean>(remoteQuest = {
            apiService.rwNewNearbyList(
                uid,
                longitude,
                latitude
            ).filterHttpCode()
        }).fetchData()
    }

    /**
     * 热导航
     */
    fun getHotLiveBanner(uid: String): Observable<List<BannerModel>> {
        // A list of banners, filtered with the list helper like the other List results.
        return SimpleDataSource<List<BannerModel>>(remoteQuest = {
            apiService.getHotLiveBanner(uid).listFilterHttpCode()
        }).fetchData()
    }

    /**
     * 首页文字
     */
    fun homeText(uid: String): Observable<List<HomeTextBean>> {
        // Returns a list of HomeTextBean for the given uid.
        return SimpleDataSource<List<HomeTextBean>>(remoteQuest = {
            apiService.homeText(uid).listFilterHttpCode()
        }).fetchData()
    }

    /**
     * 进入房间
     */
    fun getEntenModel(
        auid: String,
        rid: String,
        secret: String,
        page: Int,
        order_num: String,
        pre_roomid: String
    ): Observable<EntenModel> {
        // Six values are forwarded by position; page is the only Int, so swapping two of the
        // String arguments would compile but send wrong data.
        return SimpleDataSource<EntenModel>(remoteQuest = {
            apiService.getEntenModel(auid, rid, secret, page, order_num, pre_roomid).filterHttpCode()
        }).fetchData()
    }

    /**
     * 获取直播间滚动礼物
     */
    fun getLiveRoomScrollList(
        pageSize: Int,
        auid: String,
        rid: String
    ): Observable<List<String>> {
        // Elements are plain Strings, not model objects; pageSize comes first, ahead of auid and
        // rid.
        return SimpleDataSource<List<String>>(remoteQuest = {
            apiService.getLiveRoomScrollList(pageSize, auid, rid).listFilterHttpCode()
        }).fetchData()
    }

    /**
     * 直播间设置管理员
     */
    fun getGroupManage(
        showNum: Int,
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        page: Int
    ): Observable<CommonListResult<Any>> {
        // Takes the same six parameters as getGroupManagerBlack and differs only in endpoint and
        // element type (Any). listOnlyFilterHttpCode keeps the CommonListResult wrapper in the
        // emitted value.
        return SimpleDataSource<CommonListResult<Any>>(remoteQuest = {
            apiService.getGroupManage(showNum, uid, adminUid, command, type, page).listOnlyFilterHttpCode()
        }).fetchData()
    }

    /**
     * 直播间禁言
     */
    fun getGroupManagerBlack(
        showNum: Int,
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        page: Int
    ): Observable<CommonListResult<MangerModel>> {
        // Emits the CommonListResult wrapper around MangerModel entries rather than a bare list.
        return SimpleDataSource<CommonListResult<MangerModel>>(remoteQuest = {
            apiService.getGroupManagerBlack(showNum, uid, adminUid, command, type, page).listOnlyFilterHttpCode()
        }).fetchData()
    }

    /**
     * 获取房间信息
     */
    fun getAvRoom(
        showNum: Int
    ): Observable<AvRoomResponse> {
        // Only method whose lambda returns the apiService Observable directly with no response
        // helper, so AvRoomResponse reaches the caller as the service produced it.
        return SimpleDataSource<AvRoomResponse>(remoteQuest = {
            apiService.getAvRoom(showNum)
        }).fetchData()
    }

    /**
     * 日、周、月排行榜
     */
    fun getRankingList(
        showNum: Int,
        posi: String,
        type: String
    ): Observable<CommonListResult<RankingListModel>> {
        // Like the management calls, the paged CommonListResult wrapper is kept through
        // listOnlyFilterHttpCode.
        return SimpleDataSource<CommonListResult<RankingListModel>>(remoteQuest = {
            apiService.getRankingList(showNum, posi, type).listOnlyFilterHttpCode()
        }).fetchData()
    }

    /**
     * 直播间日、周、月排行榜
     */
    fun getPKRanking(
        showNum: Int,
        type: String
    ): Observable<CommonParseModel<PKRankModel>> {
        // onlyFilterHttpCode is the non-list counterpart to listOnlyFilterHttpCode; the emitted
        // value is the CommonParseModel wrapper.
        return SimpleDataSource<CommonParseModel<PKRankModel>>(remoteQuest = {
            apiService.getPKRanking(showNum, type).onlyFilterHttpCode()
        }).fetchData()
    }

    /**
     * 隐藏排行榜
     */
    fun setHideRank(
        showNum: Int,
        posi: String,
        auid: String
    ): Observable<Any> {
        // The payload is typed Any and nothing in this class reads it; cancelHideRank takes the
        // same three arguments.
        return SimpleDataSource<Any>(remoteQuest = {
            apiService.setHideRank(showNum, posi, auid).filterHttpCode()
        }).fetchData()
    }

    /**
     * 取消隐藏排行榜
     */
    fun cancelHideRank(
        showNum: Int,
        posi: String,
        auid: String
    ): Observable<Any> {
        // Mirrors setHideRank with identical arguments against the cancel endpoint.
        return SimpleDataSource<Any>(remoteQuest = {
            apiService.cancelHideRank(showNum, posi, auid).filterHttpCode()
        }).fetchData()
    }

    /**
     * 新用户主播推送
     */
    fun getNewUserAnchorPush(
        showNum: Int
    ): Observable<List<LiveModel>> {
        // Takes only showNum and emits a plain List<LiveModel> through the list helper.
        return SimpleDataSource<List<LiveModel>>(remoteQuest = {
            apiService.getNewUserAnchorPush(showNum).listFilterHttpCode()
        }).fetchData()
    }

    /**
     * 功能点击次数统计
     */
    fun addClickFunctionNum(
        showNum: Int,
        posi: String,
        type: String
    ): Observable<Any> {
        // Reports a click count; the Any result carries no typed data back.
        return SimpleDataSource<Any>(remoteQuest = {
            apiService.addClickFunctionNum(showNum, posi, type).filterHttpCode()
        }).fetchData()
    }

    /**
     * 推荐主播
     */
    fun getTjAnchorList(
        auid: String
    ): Observable<List<LiveModel>> {
        // Keyed by auid alone; emits the list of LiveModel.
        return SimpleDataSource<List<LiveModel>>(remoteQuest = {
            apiService.getTjAnchorList(auid).listFilterHttpCode()
        }).fetchData()
    }

    /**
     * 随聊主播
     */
    fun randRmListLive(
        uid: String,
        ids: String
    ): Observable<List<LiveModel>> {
        // ids is sent as a single String, so any joining of several ids happens before this call.
        return SimpleDataSource<List<LiveModel>>(remoteQuest = {
            apiService.randRmListLive(uid, ids).listFilterHttpCode()
        }).fetchData()
    }

    //////////////////////////////////////////// 抽奖 /////////////////////////////////////////////////////

    /**
     * 获取竞猜信息
     */
    fun luckView(
        room_uid: String
    ): Observable<RaceBean> {
        // Emits one RaceBean for the room identified by room_uid.
        return SimpleDataSource<RaceBean>(remoteQuest = {
            apiService.luckView(room_uid).filterHttpCode()
        }).fetchData()
    }

    /**
     * 抽奖上报
     */
    fun luckAnnounce(
        room_uid: String,
        dell_uid: String,
        type_id: String,
        coin_num: String,
        grab_id: String,
        num_limit_id: String
    ): Observable<Any> {
        // All six values are Strings, so their order must match the service signature exactly; the
        // result is typed Any.
        return SimpleDataSource<Any>(remoteQuest = {
            apiService.luckAnnounce(room_uid, dell_uid, type_id, coin_num, grab_id, num_limit_id).filterHttpCode()
        }).fetchData()
    }

    /**
     * 进入竞猜页
     */
    fun luckDexctxt(
        room_uid: String
    ): Observable<RaceStartBean> {
        // Emits a RaceStartBean for the room; same single-argument shape as luckView.
        return SimpleDataSource<RaceStartBean>(remoteQuest = {
            apiService.luckDexctxt(room_uid).filterHttpCode()
        }).fetchData()
    }

}
