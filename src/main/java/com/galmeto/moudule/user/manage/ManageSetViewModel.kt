/*
 * Runs the network calls behind the administrator and mute-list screens and publishes their
 * results in LiveData. Each public method fetches UserReposity via getRepo, passes the current
 * user's ID from UserInfoManager along with the group and target IDs, and subscribes to the
 * returned stream. Success values go into one of four fields shared by both screens: full lists
 * into manageLiveData, search results into searchLModeliveData, and single added or removed
 * entries into addModelLiveData and delModelLiveData. Failures show the throwable's message as a
 * toast, except in loadGroupAdmins, which only prints the stack trace.
 */
package com.galmeto.moudule.user.manage

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.ManagerModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class ManageSetViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created lazily on first access. It holds the latest full list from either loadGroupAdmins or
     * loadManagerGroupList, so the last reply overwrites earlier ones.
     */
    val manageLiveData: MutableLiveData<List<ManagerModel>> by lazy {
        MutableLiveData<List<ManagerModel>>()
    }

    /**
     * Filled by both searchGroupAdmins and searchManagerGroup, so whichever search replies last
     * wins.
     */
    val searchLModeliveData: MutableLiveData<List<ManagerModel>> by lazy {
        MutableLiveData<List<ManagerModel>>()
    }

    /**
     * After a delete succeeds, this holds the entry passed in by the caller, not the server's
     * reply.
     */
    val delModelLiveData: MutableLiveData<ManagerModel> by lazy {
        MutableLiveData<ManagerModel>()
    }

    val addModelLiveData: MutableLiveData<ManagerModel> by lazy {
        MutableLiveData<ManagerModel>()
    }

    fun loadGroupAdmins(groupId: Int) {
        val userReposity = getRepo(UserReposity::class.java) as UserReposity
        userReposity.getGroupadminList(UserInfoManager.getUserId().toString(), "", groupId)
            .subscribe(
                {
                    setManageListValue(it)
                }, {
                    printError(it)
                }
            )
    }

    private fun setManageListValue(managerList: List<ManagerModel>) {
        manageLiveData.value = managerList
    }

    private fun printError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    fun searchGroupAdmins(groupId: Int, searchId: String) {
        val userReposity = getRepo(UserReposity::class.java) as UserReposity
        userReposity.searchGroupadminList(
            UserInfoManager.getUserId().toString(),
            searchId,
            groupId
        )
            .subscribe(
                {
                    setSearchListValue(it)
                }, {
                    showSearchError(it)
                }
            )
    }

    private fun setSearchListValue(managerList: List<ManagerModel>) {
        searchLModeliveData.value = managerList
    }

    private fun showSearchError(throwable: Throwable) {
        ToastUtil.show(getApplication(), throwable.message)
    }

    fun addGroupAdmin(groupId: Int, adminUid: String) {
        // An empty uid returns before any request is made, so nothing is posted and no toast is
        // shown.
        if (adminUid.isEmpty()) {
            return
        }
        val userReposity = getRepo(UserReposity::class.java) as UserReposity
        userReposity.addGroupadmin(
            UserInfoManager.getUserId().toString(),
            adminUid,
            groupId
        )
            .subscribe(
                {
                    setAddModelValue(it)
                }, {
                    showAddError(it)
                }
            )
    }

    /**
     * Holds the entry the server returns for a successful add.
     */
    private fun setAddModelValue(model: ManagerModel) {
        addModelLiveData.value = model
    }

    private fun showAddError(throwable: Throwable) {
        ToastUtil.show(getApplication(), throwable.message)
    }

    fun delGroupAdmin(groupId: Int, model: ManagerModel) {
        val userReposity = getRepo(UserReposity::class.java) as UserReposity
        userReposity.delGroupadmin(
            UserInfoManager.getUserId().toString(),
            model.uid,
            groupId
        )
            .subscribe(
                {
                    // The reply value is ignored; the caller's model is what gets published.
                    setDelModelValue(model, it)
                }, {
                    showDelError(it)
                }
            )
    }

    private fun setDelModelValue(model: ManagerModel, any: Any) {
        delModelLiveData.value = model
    }

    private fun showDelError(throwable: Throwable) {
        ToastUtil.show(getApplication(), throwable.message)
    }


    /**
     * Loads one room's list for a command type such as "nowords". The trailing empty string takes
     * the slot where delete and search pass the target uid.
     */
    fun loadManagerGroupList(roomUid: String, groupId: Int, commandType: String) {
        val userReposity = getRepo(UserReposity::class.java) as UserReposity
        userReposity.getManagerGroupList(
            roomUid,
            UserInfoManager.getUserId().toString(),
            groupId,
            commandType,
            ""
        )
            .subscribe(
                {
                    setManagerListValue(it)
                }, {
                    showManagerListError(it)
                }
            )
    }

    private fun setManagerListValue(managerList: List<ManagerModel>) {
        manageLiveData.value = managerList
    }

    private fun showManagerListError(throwable: Throwable) {
        // This error path both prints the stack trace and shows the message.
        throwable.printStackTrace()
        ToastUtil.show(getApplication(), throwable.message)
    }

    fun delManagerGroup(
        roomUid: String,
        groupId: Int,
        commandType: String,
        model: ManagerModel
    ) {
        val userReposity = getRepo(UserReposity::class.java) as UserReposity
        userReposity.delManagerGroupList(
            roomUid,
            UserInfoManager.getUserId().toString(),
            groupId,
            commandType,
            model.uid
        )
            .subscribe({
                // As in delGroupAdmin, the returned ManagerModel is discarded and the caller's
                // model goes to delModelLiveData.
                setDelManagerValue(model, it)
            }, {
                showDelManagerError(it)
            })
    }

    private fun setDelManagerValue(model: ManagerModel, it: ManagerModel) {
        delModelLiveData.value = model
    }

    private fun showDelManagerError(throwable: Throwable) {
        ToastUtil.show(getApplication(), throwable.message)
    }


    fun searchManagerGroup(
        roomUid: String,
        groupId: Int,
        commandType: String,
        uid: String
    ) {
        val userReposity = getRepo(UserReposity::class.java) as UserReposity
        userReposity.searchManagerGroupList(
            roomUid,
            UserInfoManager.getUserId().toString(),
            groupId,
            commandType,
            uid
        )
            .subscribe(
                {
                    setSearchManagerValue(it)
                }, {
                    showSearchManagerError(it)
                }
            )
    }

    private fun setSearchManagerValue(managerList: List<ManagerModel>) {
        searchLModeliveData.value = managerList
    }

    private fun showSearchManagerError(throwable: Throwable) {
        ToastUtil.show(getApplication(), throwable.message)
    }

}
