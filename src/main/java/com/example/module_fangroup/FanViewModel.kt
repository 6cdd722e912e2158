/*
 * Bridges fan-group requests from FanGroupReposity to the UI. Each load method fetches one result
 * through the repository, subscribes, and writes the success value into a MutableLiveData that
 * views observe. Most failures show only as a toast of the throwable's message, but the all-fans
 * and home-list calls also emit on an error LiveData. Each LiveData is created lazily on first
 * access and is also reachable through a get-prefixed alias.
 */
package com.example.module_fangroup

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.AllListBean
import com.example.basebean.bean.ChatRoomBean
import com.example.basebean.bean.FanMemberBean
import com.example.basebean.bean.FanModelBean
import com.example.basebean.bean.FinishTask
import com.example.basebean.bean.GroupGoalBean
import com.example.basebean.bean.PrivilegeBean
import com.example.basebean.bean.RealLoveBean
import com.meldenix.vm.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.fanggroup.FanGroupReposity

/**
 * MutableLiveData.value may only be set on the main thread, so the repository streams must deliver
 * each subscribe callback below there.
 */
class FanViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {
    val fanInformationLiveData by lazy {
        MutableLiveData<RealLoveBean>()
    }
    /**
     * Returns the same lazily created instance as fanInformationLiveData, not a copy; the other
     * get-prefixed properties follow the same pattern.
     */
    val getFanInformationLiveData: MutableLiveData<RealLoveBean>
        get() = fanInformationLiveData

    val memberDataLiveData by lazy {
        MutableLiveData<AllListBean>()
    }
    val getMemberDataLiveData: MutableLiveData<AllListBean>
        get() = memberDataLiveData

    val allFansGroupList by lazy {
        MutableLiveData<ArrayList<AllListBean>>()
    }
    val getAllFansGroupList: MutableLiveData<ArrayList<AllListBean>>
        get() = allFansGroupList
    /**
     * Carries no payload: loadAllFans posts Unit here, so observers should treat any emission as a
     * failure signal.
     */
    val allFansGroupListError by lazy {
        MutableLiveData<Any>()
    }
    val getAllFansGroupListError: MutableLiveData<Any>
        get() = allFansGroupListError

    val homeFansListLiveData by lazy {
        MutableLiveData<List<FanModelBean>>()
    }
    val getHomeFansListLiveData: MutableLiveData<List<FanModelBean>>
        get() = homeFansListLiveData
    /**
     * loadHomeFansGroups posts false here on error; the value itself only signals the failure.
     */
    val homeFansListErrorLiveData by lazy {
        MutableLiveData<Any>()
    }
    val getHomeFansListErrorLiveData: MutableLiveData<Any>
        get() = homeFansListErrorLiveData

    /**
     * Set to the string "1" after a successful leave; a failed leave sets nothing, so observers
     * see no change.
     */
    val goOutGroup by lazy {
        MutableLiveData<Any>()
    }
    val getGoOutGroupLiveData: MutableLiveData<Any>
        get() = goOutGroup

    val fanListInChatLiveData by lazy {
        MutableLiveData<List<ChatRoomBean>>()
    }
    val getFanListInChatLiveData: MutableLiveData<List<ChatRoomBean>>
        get() = fanListInChatLiveData

    val fanGroupTaskLiveData by lazy {
        MutableLiveData<List<GroupGoalBean>>()
    }
    val getFanGroupTaskLiveData: MutableLiveData<List<GroupGoalBean>>
        get() = fanGroupTaskLiveData

    val finishTaskLiveData by lazy {
        MutableLiveData<FinishTask>()
    }
    val getFinishTaskLiveData: MutableLiveData<FinishTask>
        get() = finishTaskLiveData

    val fansGroupPrivilegePageLiveData by lazy {
        MutableLiveData<List<PrivilegeBean>>()
    }
    val getFansGroupPrivilegePageLiveData: MutableLiveData<List<PrivilegeBean>>
        get() = fansGroupPrivilegePageLiveData

    val fansMemberLiveData by lazy {
        MutableLiveData<FanMemberBean>()
    }
    val getFansMemberLiveData: MutableLiveData<FanMemberBean>
        get() = fansMemberLiveData

    /**
     * A single response fills two streams: the full group list goes to allFansGroupList and the
     * caller's own entry goes to memberDataLiveData. isTotal is passed through unchanged.
     */
    fun loadAllFans(uid: Int, isTotal: Int) {
        getRepository(FanGroupReposity::class.java).getAllFansTotalList(uid, isTotal)
            .subscribe({
                allFansGroupList.value = it.allList
                memberDataLiveData.value = it.selfList
            }, {
                // The error stream is set before the toast, and the toast is skipped when the
                // throwable has no message.
                allFansGroupListError.value = Unit
                it.message?.asToast()
            })
    }

    fun loadHomeFansGroups(uid: String) {
        // uid.toInt() throws NumberFormatException for a non-numeric string such as "12a" before
        // any request is made; the same holds for the other String-id methods.
        getRepository(FanGroupReposity::class.java).getHomeFansGroupPage(uid.toInt())
            .subscribe({
                homeFansListLiveData.value = it
            }, {
                it.message?.asToast()
                homeFansListErrorLiveData.value = false
            })
    }

    fun goOutFanGroup(uid: String, auid: String) {
        getRepository(FanGroupReposity::class.java).goOutFanGroup(uid.toInt(), auid.toInt())
            .subscribe({
                goOutGroup.value = "1"
            }, { it.message?.asToast() })
    }

    fun loadFansGroupManagement(uid: String, auid: String, page: Int, size: Int) {
        getRepository(FanGroupReposity::class.java).getFansGroupManagement(
            uid.toInt(), auid.toInt(),
            page, size
        ).subscribe({
            // Only the list field of the paged response is forwarded; page and size are passed
            // through as given.
            fanListInChatLiveData.value = it.list
        }, {
            it.message?.asToast()
        })
    }

    fun loadFansGroupTasks(
        uid: String,
        auid: String
    ) {
        getRepository(FanGroupReposity::class.java).getFansGroupTask(uid.toInt(), auid.toInt())
            .subscribe({ fanGroupTaskLiveData.value = it }, { it.message?.asToast() })
    }

    // The request is only made when a loading callback is set.
    fun loadFansTitleInfo(uid: Int, auid: Int, isShowLoading: Boolean) {
        // When isShowLoading is false the callback is never invoked, yet it must still be non-null
        // for the request to run.
        loadingCallback?.let { show ->
            if (isShowLoading) {
                show.invoke(true)
            }
            getRepository(FanGroupReposity::class.java).getFansTitleInfo(uid, auid)
                .subscribe({
                    if (isShowLoading) {
                        // The indicator is hidden on both success and failure, before the result
                        // is handled, so each true is matched by a false.
                        show.invoke(false)
                    }
                    getFanInformationLiveData.value = it
                }, {
                    if (isShowLoading) {
                        show.invoke(false)
                    }
                    it.message?.asToast()
                })
        }
    }

    fun finishFansGroupTask(uid: Int, auid: Int, taskId: Int) {
        getRepository(FanGroupReposity::class.java).finishFansGroupTask(uid, auid, taskId)
            .subscribe({ finishTaskLiveData.value = it }, { it.message?.asToast() })
    }

    fun loadFansGroupPrivilegePage(uid: Int, auid: Int) {
        getRepository(FanGroupReposity::class.java).getFansGroupPrivilegePage(uid, auid)
            .subscribe(
                { fansGroupPrivilegePageLiveData.value = it },
                { it.message?.asToast() })
    }

    /**
     * cpi and limit are forwarded as strings without conversion, unlike the String ids in the
     * other methods.
     */
    fun loadFansMembers(uid: Int, auid: Int, cpi: String, limit: String) {
        getRepository(FanGroupReposity::class.java).getFansMember(uid, auid, cpi, limit)
            .subscribe(
                { fansMemberLiveData.value = it },
                { it.message?.asToast() })
    }
}
