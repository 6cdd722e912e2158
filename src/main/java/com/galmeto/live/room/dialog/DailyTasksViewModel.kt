/*
 * Loads the silver daily-task data and reports task completion for the current user through the
 * room repository, publishing the results as LiveData. Each request subscribes with separate
 * success and error handlers, and errors show their message as a toast.
 */
package com.galmeto.live.room.dialog

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.DailyTask
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity

class DailyTasksViewModel (app: Application) : BaseViewModel(app) {

      val dailySilverTaskLivedata by lazy {
          MutableLiveData<DailyTask>()
      }

    val finishTaskTaskLivedata by lazy {
        MutableLiveData<DailyTask.DailyTaskBean>()
    }

     /**
      * The loaded DailyTask is posted to dailySilverTaskLivedata for observers.
      */
     fun requestDailySilverTask() {
        getRepo(RoomReposity::class.java).getDailySilverTask(UserInfoManager.getUserId())
            .subscribe({
                onDailySilverTaskLoaded(it)
            }, {
                onDailySilverTaskError(it)
            })
    }

    private fun onDailySilverTaskLoaded(it : DailyTask) {
        dailySilverTaskLivedata.value = it
    }

    private fun onDailySilverTaskError(it : Throwable?) {
        it?.message?.asToast(getApplication<Application>())
        it!!.printStackTrace()
    }

    fun finishTask(item: DailyTask.DailyTaskBean){
        getRepo(RoomReposity::class.java).finishTask(UserInfoManager.getUserId(),item.flag)
            .subscribe({
                onFinishTaskSuccess(item,it)
            },{
                onFinishTaskError(it)
            })
    }

    /**
     * Publishes the request's own item rather than the returned DailyTask, so observers learn
     * which task was finished.
     */
    private fun onFinishTaskSuccess(item: DailyTask.DailyTaskBean,t : DailyTask) {
        finishTaskTaskLivedata.value = item
    }

    private fun onFinishTaskError(it: Throwable?) {
        it?.message?.asToast(getApplication<Application>())
        it!!.printStackTrace()
    }
}
