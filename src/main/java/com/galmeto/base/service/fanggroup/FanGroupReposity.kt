/*
 * Wraps each FanGroupService call in a SimpleDataSource and returns fetchData()'s Observable, so
 * callers see plain bean types instead of the server envelope. Single-object endpoints go through
 * filterHttpCode, which turns a CommonParseModel<T> stream into the T that SimpleDataSource is
 * typed with. List endpoints go through listFilterHttpCode, which turns a CommonListResult<T> into
 * List<T>. The methods share no state beyond the inherited apiService, so they may be called in
 * any order.
 */
package com.galmeto.base.service.fanggroup

import com.example.basebean.bean.ChatRoomListBean
import com.example.basebean.bean.FanMemberBean
import com.example.basebean.bean.FanModelBean
import com.example.basebean.bean.FinishTask
import com.example.basebean.bean.GroupGoalBean
import com.example.basebean.bean.MemberData
import com.example.basebean.bean.PrivilegeBean
import com.example.basebean.bean.RealLoveBean
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode

import io.reactivex.Observable

/**
 * Repository over FanGroupService. Every method is remote-only: SimpleDataSource gets just
 * remoteQuest, so no cached value is ever emitted, and each call issues a fresh request.
 */
class FanGroupReposity : BaseReposity<FanGroupService>() {
    /**
     * uid and auid are forwarded unchanged as the uid and auid form fields of
     * fansgroup/fansTitleInfo.
     */
    fun getFansTitleInfo(uid: Int, auid: Int): Observable<RealLoveBean> {
        return SimpleDataSource<RealLoveBean>(
            remoteQuest = {
                filterHttpCode(apiService.getFansTitleInfo(uid, auid))
            }
        ).fetchData()
    }

    /**
     * 粉丝总榜单(添加isTotal参数加以区分总榜单和普通粉丝榜单)
     */
    fun getAllFansTotalList(uid: Int, isTotal: Int): Observable<MemberData> {
        // isTotal is passed through as an Int, and this layer does not check its value.
        return SimpleDataSource<MemberData>(
            remoteQuest = {
                filterHttpCode(apiService.getAllFansTotalList(uid, isTotal))
            }
        ).fetchData()
    }


    /**
     * Uses listFilterHttpCode because the service returns a CommonListResult, so the emitted value
     * is the bare list rather than the envelope.
     */
    fun getHomeFansGroupPage(uid: Int): Observable<List<FanModelBean>> {
        return SimpleDataSource<List<FanModelBean>>(
            remoteQuest = {
                listFilterHttpCode(apiService.getHomeFansGroupPage(uid))
            }
        ).fetchData()
    }


    /**
     * Typed Any, so the caller gets the unwrapped payload without any bean shape being assumed.
     */
    fun goOutFanGroup(uid: Int, auid: Int): Observable<Any> {
        return SimpleDataSource<Any>(
            remoteQuest = {
                filterHttpCode(apiService.goOutFanGroup(uid, auid))
            }
        ).fetchData()
    }

    /**
     * 查看家族的超管列表数据
     ***/
    fun getFansGroupManagement( uid:Int,auid:Int, cpi:Int,limit:Int): Observable<ChatRoomListBean> {
        // cpi and limit are Ints here but Strings in getFansMember, and both end up as text form
        // fields.
        return SimpleDataSource<ChatRoomListBean>(
            remoteQuest = {
                filterHttpCode(apiService.getFansGroupManagement(uid,auid,cpi,limit))
            }
        ).fetchData()
    }


    /**
     * 获取粉丝任务
     */
    fun getFansGroupTask(uid: Int, auid: Int): Observable<List<GroupGoalBean>> {
        return SimpleDataSource<List<GroupGoalBean>>(
            remoteQuest = {
                listFilterHttpCode(apiService.getFansGroupTask(uid, auid))
            }
        ).fetchData()
    }


    /**
     * 完成粉丝任务
     */
    fun finishFansGroupTask(uid: Int, auid: Int, taskid: Int): Observable<FinishTask> {
        return SimpleDataSource<FinishTask>(
            remoteQuest = {
                filterHttpCode(apiService.finishFansGroupTask(uid, auid, taskid))
            }
        ).fetchData()
    }


     fun getFansGroupPrivilegePage(uid: Int, auid: Int): Observable<List<PrivilegeBean>>{
        return SimpleDataSource<List<PrivilegeBean>>(
            remoteQuest = {
                listFilterHttpCode(apiService.getFansGroupPrivilegePage(uid,auid))
            }
        ).fetchData()
    }

     /**
      * Takes the same paging pair as getFansGroupManagement, but as strings, so callers must
      * format the numbers themselves.
      */
     fun getFansMember(uid:Int,auid:Int,cpi:String,limit:String):Observable<FanMemberBean>{
        return SimpleDataSource<FanMemberBean>(
            remoteQuest = {
                filterHttpCode(apiService.getFansMember(uid,auid,cpi,limit))
            }
        ).fetchData()
    }
}
