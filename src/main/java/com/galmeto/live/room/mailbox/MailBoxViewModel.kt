/*
 * Loads and changes mailbox data through RoomReposity and exposes it to the UI. Each public method
 * fetches the repository with getRepo and subscribes to one call. On success it either sets a
 * LiveData value or calls the given LifeCircleCallBack. Every failure only shows the throwable's
 * message as a toast, so callbacks never hear of errors. Methods that need the current user read
 * UserInfoManager.userInfo with !!, so they must run only after it is set.
 */
package com.galmeto.live.room.mailbox

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.MailBoxItemBean
import com.example.basebean.bean.MailDetailBean
import com.example.basebean.bean.MailPropMsgBean
import com.example.basebean.bean.MailSendResultBean
import com.example.basebean.bean.SendMailOverBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.utils.LifeCircleCallBack

class MailBoxViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each LiveData is created lazily on first access; results are stored with setValue, which
     * LiveData allows only on the main thread, so the repository streams must deliver there.
     */
    val mailBoxListLiveData by lazy { MutableLiveData<List<MailBoxItemBean>>() }
    val mailDetailLiveData by lazy { MutableLiveData<MailDetailBean>() }
    val mailSenResultLiveData by lazy { MutableLiveData<MailSendResultBean>() }
    val sendMailListLiveData by lazy { MutableLiveData<List<SendMailOverBean>>() }


    /**
     * 加载邮箱列表
     * @param page
     */
    fun loadMailBox(page: Int) {
        // Throws if userInfo is null; the page number is passed through unchanged.
        getRepo(RoomReposity::class.java)
            .getInBoxMailList(UserInfoManager.userInfo!!.uid, page)
            .subscribe({
                postMailBoxList(it)
            }, {
                showMailBoxError(it)
            })
    }

    /**
     * Sets the whole list as the new value, so each page replaces the previous one rather than
     * being appended.
     */
    private fun postMailBoxList(list: List<MailBoxItemBean>) {
        mailBoxListLiveData.value = list
    }

    private fun showMailBoxError(it: Throwable) {
        ToastUtil.show(AppCache.getContext(), it.message)
    }

    /**
     * 邮箱详情
     * @param id
     */
    fun loadMailDetail(id: Int) {
        getRepo(RoomReposity::class.java)
            .getMailDetail(id)
            .subscribe({
                postMailDetail(it)
            }, {
                showMailDetailError(it)
            })

    }

    private fun postMailDetail(it: MailDetailBean) {
        mailDetailLiveData.value = it
    }

    private fun showMailDetailError(it: Throwable) {
        ToastUtil.show(AppCache.getContext(), it.message)
    }

    /**
     * 接收邮件
     * @param id
     */
    public fun receiveMail(id: Int, lifeCircleCallbak: LifeCircleCallBack<Unit>) {
        getRepo(RoomReposity::class.java)
            .revceiveMail(id)
            .subscribe({
                notifyMailReceived(lifeCircleCallbak, it)
            }, {
                showReceiveError(it)
            })
    }

    /**
     * The response is ignored; the callback receives only Unit.
     */
    private fun notifyMailReceived(lifeCircleCallbak: LifeCircleCallBack<Unit>, it: Any) {
        lifeCircleCallbak.onSuccess(Unit)
    }

    private fun showReceiveError(it: Throwable) {
        ToastUtil.show(AppCache.getContext(), it.message)
    }

    /**
     * 获取赠送邮件道具信息
     */
    fun loadCanSendMailProps(lifeCircleCallback: LifeCircleCallBack<List<MailPropMsgBean>>) {
        // Asks for the props the current user can attach to a mail; the list goes straight to the
        // callback, not to a LiveData.
        getRepo(RoomReposity::class.java)
            .getMyCanSendMailProp(UserInfoManager.userInfo!!.uid)
            .subscribe({
                notifyPropsLoaded(lifeCircleCallback, it)
            }, {
                showPropsError(it)
            })
    }

    private fun notifyPropsLoaded(
        lifeCircleCallback: LifeCircleCallBack<List<MailPropMsgBean>>,
        it: List<MailPropMsgBean>
    ) {
        lifeCircleCallback.onSuccess(it)
    }

    private fun showPropsError(it: Throwable) {
        ToastUtil.show(AppCache.getContext(), it.message)
    }

    /**
     * 删除邮件
     * @param mailIds
     */
    fun deleteMail(mailIds: Int, mailType: Int = 0, lifeCircleCallback: LifeCircleCallBack<Unit>) {
        // mailType defaults to 0, but because lifeCircleCallback follows it without a default,
        // callers must pass the callback by name to use that default.
        getRepo(RoomReposity::class.java)
            .deleteMail(mailIds, mailType)
            .subscribe({
                notifyMailDeleted(lifeCircleCallback, it)
            }, {
                showDeleteError(it)
            })
    }

    private fun notifyMailDeleted(lifeCircleCallback: LifeCircleCallBack<Unit>, it: Any) {
        lifeCircleCallback.onSuccess(Unit)
    }

    private fun showDeleteError(it: Throwable) {
        ToastUtil.show(AppCache.getContext(), it.message)
    }

    /**
     * 清空邮箱
     */
    fun deleteAllMail(mailType: Int = 0, lifeCircleCallback: LifeCircleCallBack<Unit>) {
        // Same default rule as deleteMail: mailType can be omitted only by naming
        // lifeCircleCallback.
        getRepo(RoomReposity::class.java)
            .deleteAllMail(mailType)
            .subscribe({
                notifyAllMailDeleted(lifeCircleCallback, it)
            }, {
                showDeleteAllError(it)
            })
    }

    private fun notifyAllMailDeleted(lifeCircleCallback: LifeCircleCallBack<Unit>, it: Any) {
        lifeCircleCallback.onSuccess(Unit)
    }

    private fun showDeleteAllError(it: Throwable) {
        ToastUtil.show(AppCache.getContext(), it.message)
    }

    /**
     * 发送邮件
     * @param receiveUid
     * @param propMsg
     */
    fun sendMail(receiveUid: Int, propMsg: String) {
        // Each result replaces the previous value in mailSenResultLiveData, so observers see only
        // the latest send.
        getRepo(RoomReposity::class.java)
            .sendMail(receiveUid, propMsg)
            .subscribe({
                postSendResult(it)
            }, {
                showSendError(it)
            })
    }

    private fun postSendResult(it: MailSendResultBean) {
        mailSenResultLiveData.value = it
    }

    private fun showSendError(it: Throwable) {
        ToastUtil.show(AppCache.getContext(), it.message)
    }

    /**
     * 邮箱列表
     * @param page
     */
    fun loadSendMailList(page: Int) {
        // Same pattern as loadMailBox, including the non-null user requirement, but the page lands
        // in sendMailListLiveData.
        getRepo(RoomReposity::class.java)
            .sendMailList(UserInfoManager.userInfo!!.uid, page)
            .subscribe({
                postSendMailList(it)
            }, {
                showSendListError(it)
            })
    }

    private fun postSendMailList(it: List<SendMailOverBean>) {
        sendMailListLiveData.value = it
    }

    private fun showSendListError(it: Throwable) {
        ToastUtil.show(AppCache.getContext(), it.message)
    }

}
