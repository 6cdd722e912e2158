/*
 * Runs guild actions for the current user and the guild detail screen through GuildReposity, which
 * it fetches with getRepo for each call. Each method subscribes to one repository call and puts
 * the result into its own LiveData, or into a caller's callback for the contribution list. Errors
 * are shown as a toast of the error message, except when loading the user's own guild, where
 * errors are dropped. Calls for the user's own guild use UserInfoManager.userId, while leaving and
 * the contribution list take ids from the caller.
 */
package com.galmeto.module.detail

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.GuildDetailsModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ContributeList
import com.galmeto.base.event.EventGuildDestroy
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import org.greenrobot.eventbus.EventBus

class GuildDetailsViewModel constructor(application: Application) :
    BaseViewModel(application) {

    /**
     * The LiveData is created on first access through the getter, so observers and later results
     * share one instance.
     */
    private val createLiveDataLazy = lazy { MutableLiveData<GuildDetailsModel>() }
    val createLiveData: MutableLiveData<GuildDetailsModel>
        get() = createLiveDataLazy.value
    private val updateOrganizeLiveDataLazy = lazy { MutableLiveData<Any>() }
    val updateOrganizeLiveData: MutableLiveData<Any>
        get() = updateOrganizeLiveDataLazy.value

    private val destroyOrganizeLazy = lazy { MutableLiveData<Any>() }
    val destroyOrganize: MutableLiveData<Any>
        get() = destroyOrganizeLazy.value

    private val leaveOrganizeLiveDataLazy = lazy { MutableLiveData<Any>() }
    val leaveOrganizeLiveData: MutableLiveData<Any>
        get() = leaveOrganizeLiveDataLazy.value
   fun loadMyOrganizeInfo() {
        getRepo(GuildReposity::class.java)
            .myOrganizeInfo(UserInfoManager.userId)
            .subscribe({
                // Assigning value notifies active observers, and LiveData requires this to happen
                // on the main thread.
                createLiveData.value = it
            }, {
                // A failed load does nothing, so observers keep whatever value they last received.
                ignoreError(it)
            })
    }
    fun upgradeOrganize(){
        getRepo(GuildReposity::class.java)
            .upgradeOrganize(UserInfoManager.userId)
            .subscribe({
                updateOrganizeLiveData.value = it
            }, {
                // A toast appears only when the error has a message; otherwise the failure passes
                // silently.
                it.message?.asToast(getApplication<Application>())
            })
    }
    fun destroyOrganize(){
        getRepo(GuildReposity::class.java)
            .destroyOrganize(UserInfoManager.userId)
            .subscribe({
                // The event goes out before the LiveData update, so EventBus subscribers elsewhere
                // hear of the destruction even when this screen has no active observer.
                EventBus.getDefault().post(EventGuildDestroy())
                destroyOrganize.value = it
            }, {
                it.message?.asToast(getApplication<Application>())
            })
    }
    fun leaveOrganize(organize_id:String,leave_id:String,out_form:String){
        getRepo(GuildReposity::class.java)
            .leaveOrganizeMember(organize_id,leave_id,out_form)
            .subscribe({
                leaveOrganizeLiveData.value = it
            }, {
                it.message?.asToast(getApplication<Application>())
            })
    }
    /**
     * The result is not stored, and the callback runs each time the request succeeds.
     */
    fun loadContributionList(organize_id:String,callback:(ContributeList)->Unit){
        getRepo(GuildReposity::class.java)
            .getOrganizeContributionList(organize_id)
            .subscribe({
                callback.invoke(it)
            }, {
                it.message?.asToast(getApplication<Application>())
            })
    }
    /**
     * Intentionally a no-op that swallows the throwable.
     */
    private fun ignoreError(t:Throwable){}
}
