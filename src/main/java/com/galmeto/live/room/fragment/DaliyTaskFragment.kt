/*
 * A fragment that shows either the one-time or the daily task list from a DailyTask and routes
 * each row's actions. newInstance packs the type, a web URL and the model into arguments. initData
 * unpacks them, and initView fills the adapter from that model when one is present. Later models
 * arrive through the view model's taskLiveData. Grab actions record status into ConstantCacha,
 * then open a screen or dialog or post an EventBus message, usually also dismissing a parent
 * DailyTaskNewDialog. Finishing a task goes through the view model, whose result updates rows,
 * refreshes the parent and may show a reward dialog.
 */
package com.galmeto.live.room.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.DailyTask
import com.example.basebean.bean.WebTransportModel
import com.example.basebean.bean.event.MessageEvent
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.live.R
import com.galmeto.live.room.adapter.DailyTaskNewAdapter
import com.galmeto.live.room.dialog.DailyTaskNewDialog
import com.galmeto.live.room.dialog.DialogTaskHost
import com.galmeto.live.room.dialog.TaskRewardDialogFragment
import com.galmeto.live.room.dialog.TaskRewardNewDialogFragment
import com.galmeto.live.room.viewModel.DailyTasksNewViewModel
import kotlinx.android.synthetic.main.task_fragment_layout.*
import org.greenrobot.eventbus.EventBus
import web.WebActivity

class DaliyTaskFragment : BaseFragment<DailyTasksNewViewModel>() {
    /**
     * Chooses which list of the DailyTask is shown and whether star-card mode applies. It stays
     * TYPE_ONCE until initData reads the argument.
     */
    private var dailyTaskType = TYPE_ONCE
    private var dailyTask: DailyTask? = null

    /**
     * Set before leaving for a screen that can change task progress: the recharge page, nickname
     * edit, wallet or phone binding. onResume clears it and reloads once.
     */
    private var needRefresh = false
    private lateinit var dailyTaskAdapter: DailyTaskNewAdapter
    private var wapUrl=""

    override fun requestLayoutId(): Int = R.layout.task_fragment_layout

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            viewModel.loadTask(false)
        }
    }

    override fun observeLiveData() {
        // Each new DailyTask replaces every adapter row with the list that matches this fragment's
        // type. Only the daily list also updates starCardMode.
        viewModel.taskLiveData.observe(this, androidx.lifecycle.Observer { dailyTask: DailyTask ->
            if (dailyTaskType == TYPE_ONCE) {
                dailyTaskAdapter.setNewData(dailyTask.onceTask as MutableList<Any>)
            } else {
                dailyTaskAdapter.starCardMode = dailyTask.isBuyCard
                dailyTaskAdapter.setNewData(dailyTask.dailyTask as MutableList<Any>)

            }
        })
        viewModel.taskBeanLiveData.observe(this, androidx.lifecycle.Observer { value:DailyTask.DailyTaskBean?->
            onTaskResult(value)
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initView(rootView: View) {
        dailyTaskAdapter = DailyTaskNewAdapter(dailyTaskType)
        // Two passes: the flag branch opens its target and then falls through to the task type
        // branch, which may open a second target and return early; only when neither type matches
        // and no guardian dialog was opened does the final step close the parent dialog.
        dailyTaskAdapter.onGrabListener = grab@{ flag:String, status:Int, grabType:String, skuNum:Int, taskType:String ->
            ConstantCacha.lastStatus = status.toString()
            // For example, grabType "luxurious" stores "2", and any unknown or empty value stores
            // "0". Status is stored as its decimal text, so 3 becomes "3".
            ConstantCacha.pendingStatus = when (grabType) {
                "luck" -> "1"
                "luxurious" -> "2"
                else -> "0"
            }

            when(flag){
                //赚钱
                "hanadaGain"->{
                    if(parentFragment is DailyTaskNewDialog) {
                        (parentFragment as DailyTaskNewDialog).dismiss()
                    }
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_HANADAGAIn"))

                }
                //充值
                "recharge"->{
                    // Opens the web page from the argument URL, recording statistic 70 and tagging
                    // the page with burType 71.
                    needRefresh=true
                    var m = WebTransportModel()
                    BuryPointHelper.buryStatistic(70)
                    m.burType = 71
                    m.url = wapUrl
                    m.title = "首充"
                    WebActivity.start(context, m)
                }
                //转盘
                "turnplate"->{
                    if(parentFragment is DailyTaskNewDialog){
                        (parentFragment as DailyTaskNewDialog).dismiss()
                    }
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_TUENPLATE"))
                }
                //昵称
                "nick"->{
                    needRefresh = true
                    PRouter.navigate(context, "/userCenter/UserInfoEditActivity")
                }
                //购买礼物
                "buygrab"->{
                    if(parentFragment is DailyTaskNewDialog){
                        (parentFragment as DailyTaskNewDialog).dismiss()
                    }
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_GIFT_DIALOG"))
                }
                //开通守护
                "guarder"->{
                    // Shown on childFragmentManager, so this dialog is nested under this fragment.
                    // That is why the final step does not dismiss the parent for "guarder".
                    var dialog = DialogTaskHost()
                    dialog.show(childFragmentManager)
                }
                "cellphone"->{
                    needRefresh = true
                    PRouter.navigate(context, "/user/bind")
                }
            }
            // Checked independently of flag. A row with flag "recharge" and taskType "recharge"
            // opens both the web page and the wallet.
            when(taskType){
                "game" ->{
                    if(parentFragment is DailyTaskNewDialog){
                        (parentFragment as DailyTaskNewDialog).dismiss()
                    }
                    EventBus.getDefault().post(MessageEvent("OPEN_XUANXIU"))
                    return@grab
                }
                "recharge" ->{
                    needRefresh = true
                    PRouter.navigate(context, "/userCenter/myWallet")
                    return@grab
                }
                "prop"->{
                    if(parentFragment is DailyTaskNewDialog){
                        (parentFragment as DailyTaskNewDialog).dismiss()
                    }
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_BACKPACK_GIFT", skuNum))
                    return@grab
                }
                "gift"->{
                    if(parentFragment is DailyTaskNewDialog){
                        (parentFragment as DailyTaskNewDialog).dismiss()
                    }
                    // openGrabGift receives grabType as its skuId and status as its count.
                    openGrabGift(grabType, status)
                    return@grab
                }
                "sgGame"->{
                    if(parentFragment is DailyTaskNewDialog){
                        (parentFragment as DailyTaskNewDialog).dismiss()
                    }
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_SANGUO_DIALOG"))
                    return@grab
                }
                "chat"->{
                    if(parentFragment is DailyTaskNewDialog){
                        (parentFragment as DailyTaskNewDialog).dismiss()
                    }
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_SENDMESSAGE_WIDGHT"))
                    return@grab
                }
            }

            if(parentFragment is DailyTaskNewDialog && flag != "guarder"){
                (parentFragment as DailyTaskNewDialog).dismiss()
            }

        }
        // A tapped task is finished through the view model. Its outcome comes back on
        // taskBeanLiveData and is handled by onTaskResult.
        dailyTaskAdapter.onTaskClickListener = {
           viewModel.finishTask(it)

        }
        dailyTaskAdapter.setEnableLoadMore(false)
        recyTasks.layoutManager=LinearLayoutManager(context)
        recyTasks.adapter=dailyTaskAdapter
        // Without a model in the arguments, the list stays empty until taskLiveData delivers one.
        if (dailyTask === null) {
            return
        }
        if (dailyTaskType == TYPE_ONCE) {
            dailyTaskAdapter.setNewData(dailyTask!!.onceTask as MutableList<Any>)
        } else {
            dailyTaskAdapter.starCardMode = dailyTask!!.isBuyCard
            dailyTaskAdapter.setNewData(dailyTask!!.dailyTask as MutableList<Any>)
        }
    }

    override fun initData(argments: Bundle?) {
        // newInstance always supplies all three keys. The cast to a non-null DailyTask requires
        // the model key to be present whenever arguments exist.
        argments?.apply {
            dailyTaskType = this.getInt("dailytask_type")
            wapUrl = this.getString("dailytask_wapurl", "")
            dailyTask=this.getSerializable("dailytask_model") as DailyTask
        }
    }

    companion object {
        const val TYPE_ONCE = 0       // 一次性任务
        const val TYPE_DAILY = 1      // 每日任务

        /**
         * Writes the same keys that initData reads. DailyTask must be Serializable for
         * putSerializable to accept it.
         */
        fun newInstance(type: Int, wapurl: String, dailyTask: DailyTask): DaliyTaskFragment {
            val bundle = Bundle()
            bundle.putInt("dailytask_type", type)
            bundle.putString("dailytask_wapurl", wapurl)
            bundle.putSerializable("dailytask_model", dailyTask)
            val fragment = DaliyTaskFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 按礼物类型发送打开对应礼物面板的事件
     */
    private fun openGrabGift(skuId: String, skuNum: Int) {
        // For example, "luck" posts the luck-gift event with the count, while anything else posts
        // OPEN_PACKAGE without a count.
        when (skuId) {
            "luck" -> EventBus.getDefault().post(MessageEvent("TASK_OPEN_LUCK_GIFT", skuNum))
            "luxurious" -> EventBus.getDefault().post(MessageEvent("TASK_OPEN_LUXURIOUS_GIFT", skuNum))
            else -> EventBus.getDefault().post(MessageEvent("OPEN_PACKAGE"))
        }
    }

    /**
     * A null result is ignored, so nothing is refreshed and no reward is shown.
     */
    private fun onTaskResult(value: DailyTask.DailyTaskBean?){
        if(value!=null){

            // A type "2" result resets every type "2" row to status 0 with nothing to claim and
            // does not reorder the list.
            val isTypeTwo = value.type == "2"

            if (isTypeTwo) {
                val iterator = dailyTaskAdapter.data.iterator()
                while (iterator.hasNext()) {
                    // The cast assumes that every adapter row is a DailyTaskBean.
                    val tb = iterator.next() as DailyTask.DailyTaskBean
                    if (tb.type == "2") {
                        tb.status = 0
                        tb.canGetAmount = 0
                    }
                }
            } else {
                // Marks the row done and moves it to the end; with one row only it is left
                // in place. Removal relies on the bean's
                // equality to find the row.
                value.status=2
                // Exceptions from reordering are swallowed so that the refresh and reward steps
                // below still run.
                try {
                    if (dailyTaskAdapter.data.size > 1) {
                        dailyTaskAdapter.data.remove(value)
                        dailyTaskAdapter.data.add(dailyTaskAdapter.data.size, value)
                    }
                } catch (ex: Exception) {

                }
            }
            // Any non-null parent is cast to DailyTaskNewDialog, so this fragment must be hosted
            // inside one.
            if(parentFragment!=null){
                (parentFragment as DailyTaskNewDialog).refresh()
            }
            dailyTaskAdapter.notifyDataSetChanged()
            // One-time tasks show a coin and experience reward when either string is non-empty.
            // Daily tasks show a single total and skip the dialog when that total is 0.
            if (dailyTaskType != TYPE_DAILY) {

                if (value.addcoin.isNotEmpty() || value.addexp.isNotEmpty()) {
                    TaskRewardDialogFragment().let {
                        it.setRewards(value.addcoin, value.addexp)
                        it.show(childFragmentManager)
                    }
                }

            } else {
                if ( value.totalGetAmount != 0) {
                    TaskRewardNewDialogFragment.newInstance(value.totalGetAmount).show(childFragmentManager)
                }
            }
        }
    }
}
