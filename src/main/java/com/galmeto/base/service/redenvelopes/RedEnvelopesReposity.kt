/*
 * Exposes each red envelope endpoint of RedEnvelopesService as an Observable built by
 * SimpleDataSource.fetchData(), with the Retrofit call made inside the remoteQuest lambda. Most
 * methods pass the response through filterHttpCode, so subscribers get the bare payload type.
 * openRoomRedPack instead uses onlyFilterHttpCode and hands back the whole CommonParseModel. Every
 * argument goes to the service unchanged and in the same order, so the form field names come from
 * the service's parameter annotations.
 */
package com.galmeto.base.service.redenvelopes

import com.example.basebean.bean.RedEnvelopesAssignConfig
import com.example.basebean.bean.RedEnvelopesInfo
import com.example.basebean.bean.RedEnvelopesOpenDetail
import com.example.basebean.bean.RedEnvelopesOpenResult
import com.example.basebean.bean.RedpacketModel
import com.example.basebean.bean.RoomRedpackOpenResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 *
 * Description:金币相关获取
 *
 */
class RedEnvelopesReposity : BaseReposity<RedEnvelopesService>() {

    fun getRedConfig(): Observable<RedEnvelopesAssignConfig> {
        return SimpleDataSource<RedEnvelopesAssignConfig>(remoteQuest = {
            filterHttpCode(apiService.getRedConfig())
        }).fetchData()
    }

    /**
     * uid goes as an Int field, while auid, coin and num are forwarded as strings with no checks
     * here.
     */
    fun sendRoomRedPack(uid: Int, auid: String, nick: String, coin: String, num: String, type: String, diff_time: Int): Observable<RedpacketModel> {
        return SimpleDataSource<RedpacketModel>(remoteQuest = {
            filterHttpCode(apiService.sendRoomRedPack(uid, auid, nick, coin, num, type, diff_time))
        }).fetchData()
    }

    /**
     * Unlike its siblings, this keeps the CommonParseModel wrapper, so the subscriber sees the
     * whole parsed response rather than only the RoomRedpackOpenResult. The SimpleDataSource type
     * parameter must match that wrapped type.
     */
    fun openRoomRedPack(uid: Int, flag: String): Observable<CommonParseModel<RoomRedpackOpenResult>> {
        return SimpleDataSource<CommonParseModel<RoomRedpackOpenResult>>(remoteQuest = {
            onlyFilterHttpCode(apiService.openRoomRedPack(uid, flag))
        }).fetchData()
    }

    /**
     * 发送房间内的群红包
     */
    fun sendGroupRed(sender: Int, group_id: String, total_money: String, total_num: String, send_word: String): Observable<RedEnvelopesInfo> {
        return SimpleDataSource<RedEnvelopesInfo>(remoteQuest = {
            filterHttpCode(apiService.sendGroupRed(sender, group_id, total_money, total_num, send_word))
        }).fetchData()
    }

    /**
     * 打开群红包，执行拆开的动作，决定是否能够拆开
     */
    fun checkRedPackStatus(geter: Int, nickname: String, group_id: String, group_red_id: String, sender: String): Observable<RedEnvelopesOpenResult> {
        return SimpleDataSource<RedEnvelopesOpenResult>(remoteQuest = {
            filterHttpCode(apiService.checkRedPackStatus(geter, nickname, group_id, group_red_id, sender))
        }).fetchData()
    }


    /**
     * 查询群红包基本状态
     */
    fun queryRedEnvelopes(uid: Int, group_red_ids: String): Observable<RedEnvelopesInfo> {
        return SimpleDataSource<RedEnvelopesInfo>(remoteQuest = {
            filterHttpCode(apiService.queryRedEnvelopes(uid, group_red_ids))
        }).fetchData()
    }


    /**
     * 拆开群红包
     */
    fun receiveGroupRed(geter: Int, nickname: String, group_red_id: String, group_id: String, sender: String): Observable<RedEnvelopesOpenResult> {
        // Takes group_red_id before group_id, the reverse of checkRedPackStatus, and forwards them
        // in that order. Passing arguments in the other method's order would send each id under
        // the wrong form field.
        return SimpleDataSource<RedEnvelopesOpenResult>(remoteQuest = {
            filterHttpCode(apiService.receiveGroupRed(geter, nickname, group_red_id, group_id, sender))
        }).fetchData()
    }


    /**
     *获取群红包详情
     */
    fun getGroupRedList(uid: Int, group_id: String, group_red_id: String): Observable<RedEnvelopesOpenDetail> {
        return SimpleDataSource<RedEnvelopesOpenDetail>(remoteQuest = {
            filterHttpCode(apiService.getGroupRedList(uid, group_id, group_red_id))
        }).fetchData()
    }

}
