/*
 * Loads the current user's task-center data and finishes single tasks through the room repository,
 * and publishes each result to LiveData that observers read. Construction starts a full load at
 * once, and later calls to loadTask can mark the result as a header-only refresh. Finishing a task
 * changes the caller's own item and publishes that same object again. If either request fails, the
 * error message is shown as a toast when there is one, and the stack trace is printed.
 */
package com.galmeto.live.room.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.DailyTask
import com.example.basebean.bean.FinishTaskBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity

class DailyTasksNewViewModel(application: Application) : BaseViewModel(application) {


    /**
     * Private mutable backing field, exposed read-only as taskLiveData so that only this class
     * sets values.
     */
    private val dailyTaskData = MutableLiveData<DailyTask>()


    /**
     * Holds the most recently finished task item, exposed read-only as taskBeanLiveData.
     */
    private val dailyTaskBeanData = MutableLiveData<DailyTask.DailyTaskBean>()

    val taskLiveData: LiveData<DailyTask> = dailyTaskData

    val taskBeanLiveData: LiveData<DailyTask.DailyTaskBean> = dailyTaskBeanData

    init {

        // false asks for a full refresh on the first load, not a header-only one.
        loadTask(false)

    }

    fun loadTask(onlyRefreshHead: Boolean) {
        getRepo(RoomReposity::class.java).getTaskCenter(UserInfoManager.getUserId())
            .subscribe({
                // The flag travels on the result object itself, so the observer can tell whether
                // to redraw only the header.
                it.setOnlyRefreshHead(onlyRefreshHead)
                dailyTaskData.value = it
            }, {
                (it?.message?.let {
                    it.asToast(
                        getApplication()
                    )
                })
                it.printStackTrace()
            })
    }

    fun finishTask(item: DailyTask.DailyTaskBean) {
        // The server identifies the task by item.flag together with the current user id.
        getRepo(RoomReposity::class.java).finishTaskCenter(
            UserInfoManager.getUserId(),
            item.flag
        ).subscribe(
            { bean: FinishTaskBean ->
                item.totalGetAmount = bean.totalGetAmount
                // The caller's own item instance is published again, now holding the server's
                // totalGetAmount.
                dailyTaskBeanData.value = item
            },
            {
                (it?.message?.let { it1 ->
                    it1.asToast(
                        getApplication()
                    )
                })
                it.printStackTrace()
            }
        )

    }


}
