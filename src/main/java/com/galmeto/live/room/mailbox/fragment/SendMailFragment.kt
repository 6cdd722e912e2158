/*
 * Lets the user compose a mail with one receiver and up to ten kinds of props, then shows the sent
 * mail read-only. propList is shared with the grid adapter; while composing, its last entry is a
 * blank cell that the adapter shows as the add slot. setReceiveUser, onPropSelected and
 * setSearchUser change the receiver and the props, and each ends by re-evaluating the send button.
 * Confirming a send serialises the props for the view model. Its result then records the receiver
 * in a per-user recent list in shared preferences, loads the mail's detail and swaps the view into
 * a locked, read-only state until resetMailView runs.
 */
package com.galmeto.live.room.mailbox.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.example.basebean.bean.MailPropMsgBean
import com.example.basebean.bean.MailSearchUserBean
import com.example.basebean.bean.event.MessageEvent
import com.google.gson.reflect.TypeToken
import com.quararen.json.JsonUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.R
import com.galmeto.live.room.mailbox.MailBoxViewModel
import com.galmeto.live.room.mailbox.MailUtils
import com.galmeto.live.room.mailbox.adapter.MailSendDetailGiftAdapter
import com.galmeto.live.room.mailbox.dialog.MailSelectConsigneeDialog
import com.galmeto.live.room.mailbox.dialog.MailSendPropDialog
import com.galmeto.live.room.mailbox.dialog.MailSendPropNumDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope by forwarding coroutineContext to the MainScope held in scope.
 */
class SendMailFragment : BaseFragment<MailBoxViewModel>(), CoroutineScope {
    private val scope = MainScope()
    private var selectedUser: MailSearchUserBean? = null

    /**
     * Built lazily so the callbacks capture this fragment and its childFragmentManager. The add
     * cell opens the prop picker, and a pick opens the number dialog. Tapping an existing prop
     * opens the number dialog directly, with number selection enabled. In both cases this fragment
     * is passed as sourceFragment.
     */
    private val propAdapter: MailSendDetailGiftAdapter by lazy {
        MailSendDetailGiftAdapter().apply {
            showAddProp = {
                MailSendPropDialog().let { dialog ->
                    dialog.showPropNumDialogCallback = {
                        val mailSendPropNumDialog = MailSendPropNumDialog.newInstance(it)
                        mailSendPropNumDialog.sourceFragment = this@SendMailFragment
                        mailSendPropNumDialog.show(childFragmentManager)
                    }
                    dialog.show(childFragmentManager)
                }
            }
            showPropNum = {
                val mailSendPropNumDialog = MailSendPropNumDialog.newInstance(it)
                mailSendPropNumDialog.isSelectNumEnabled = true
                mailSendPropNumDialog.sourceFragment = this@SendMailFragment
                mailSendPropNumDialog.show(childFragmentManager)
            }
        }
    }
    /**
     * Holds the props being composed, or the items of a loaded mail. The adapter is handed this
     * list through setNewData, so in-place changes are followed by notifyDataSetChanged. Iteration
     * works over a snapshot, which lets onPropSelected remove entries inside forEach.
     */
    private val propList = CopyOnWriteArrayList<MailPropMsgBean>()


    override fun requestLayoutId(): Int = R.layout.fragment_mail_sendmail

    override fun observeLiveData() {
        // After a send succeeds, this records the receiver as recent and requests the new mail's
        // detail, which fires the observer below. It then posts an event so the sent list
        // refreshes.
        viewModel.mailSenResultLiveData.observe(this) { mailSendResultBean ->
            updateUserList(selectedUser!!)
            viewModel.loadMailDetail(mailSendResultBean.mail_id)
            EventBus.getDefault().post(MessageEvent("refreshSendList"))
        }
        viewModel.mailDetailLiveData.observe(this) {
            it?.let { bean ->
                bean.items.forEach { it.selectNum = it.num }
                requireView().findViewById<TextView>(R.id.tvSender).let {
                    it.text = String.format(getString(R.string.mail_sender_name), bean.s_user_data.nickname)
                }
                requireView().findViewById<ImageView>(R.id.iv_mail_seal_suc).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_mail_seal_suc).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_mail_date).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_mail_seal_suc).text = bean.expire_time
                var date = MailUtils.parseDate(bean.init_time)
                requireView().findViewById<TextView>(R.id.tv_mail_date).text = MailUtils.formatDate(date)

                // Locks the receiver and the prop grid so the sent mail cannot be edited.
                // resetMailView unlocks both.
                requireView().findViewById<TextView>(R.id.tvAddConsignee).setTextColor(resources.getColor(R.color.color_18_text))
                requireView().findViewById<TextView>(R.id.tvAddConsignee).text = bean.r_user_data.nickname
                requireView().findViewById<TextView>(R.id.tvAddConsignee).isEnabled = false
                propAdapter.setClickEnabled(false)

                // The detail items replace the list without the blank add cell, so the send path's
                // leaving out of the last element does not apply here.
                propList.clear()
                propList.addAll(bean.items)
                propAdapter.setNewData(propList)
                requireView().findViewById<TextView>(R.id.tv_mail_new).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_mail_send).visibility = View.GONE
            }
        }

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initData(argments: Bundle?) {
        // Puts the blank add cell in place once, so that the 'drop the last element' and 'size >
        // 1' rules hold from the first display.
        if (propList.size == 0) {
            propList.add(MailPropMsgBean())
        }
    }

    override fun initView(rootView: View?) {
        // Shows the current user as sender. The detail observer later replaces this with the
        // formatted sender of the loaded mail.
        requireView().findViewById<TextView>(R.id.tvSender).text = "发件人: ${(UserInfoManager.getUserInfo())!!.nickname}"
        requireView().findViewById<TextView>(R.id.tvAddConsignee).setOnClickListener {
            val dialog = MailSelectConsigneeDialog.newInstance(selectedUser)
            dialog.show(childFragmentManager)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_mailprop).let {
            it.adapter = propAdapter
            // Lays the props out four per row, with the add cell last.
            it.layoutManager = GridLayoutManager(it.context, 4)
            propAdapter.setNewData(propList)
        }
        requireView().findViewById<TextView>(R.id.tv_mail_new).setOnClickListener {
            resetMailView()  //写新邮件
        }
        requireView().findViewById<TextView>(R.id.tv_mail_send).setOnClickListener {
            val tipDialog = CommonTipDialog.newInstance("", "请仔细核对邮件内容,发送成功后无法撤回", true, "发送", "取消").setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    // Leaves out the trailing blank entry when serialising, so only real props go
                    // into the JSON. The list is cleared and rebuilt only by reset or by loading a
                    // detail.
                    val sendList = propList.dropLast(1)
                    // Copies the chosen counts into num, the field the JSON carries. The receiver
                    // id falls back to 0 when there is no receiver, though the send button is only
                    // enabled when a receiver is set.
                    sendList.forEach { it.num = it.selectNum }
                    val propJson = JSON.toJSONString(sendList)
                    viewModel.sendMail(selectedUser?.id?.toInt() ?: 0, propJson)
                }
            })
            tipDialog.show(childFragmentManager)
        }
        updateSendButton()
    }

    fun setReceiveUser(receiveUser: MailSearchUserBean) {
        requireView().findViewById<TextView>(R.id.tvAddConsignee).text = receiveUser.nickname
        // This literal is the one resetMailView shows when no receiver is set, so choosing it
        // clears the receiver and restores the empty-state colour.
        if (receiveUser.nickname == "添加") {
            selectedUser = null
            requireView().findViewById<TextView>(R.id.tvAddConsignee).setTextColor(resources.getColor(R.color.color_F3455B))
        } else {
            selectedUser = receiveUser
            requireView().findViewById<TextView>(R.id.tvAddConsignee).setTextColor(resources.getColor(R.color.color_18_text))
        }
        updateSendButton()
    }

    fun onPropSelected(propMsgBean: MailPropMsgBean) {
        var addAble = true
        // A prop whose id is already listed is updated in place, or removed when its count is 0.
        // Either way it is never appended.
        propList.forEach {
            if (propMsgBean.id == it.id) {
                if (propMsgBean.selectNum == 0)
                    propList.remove(it)
                else {
                    it.selectNum = propMsgBean.selectNum
                }
                addAble = false
            }
        }
        if (addAble && propMsgBean.selectNum != 0) {
            // Eleven entries means ten props plus the blank cell, so an eleventh kind is refused
            // with a toast and the list is left unchanged.
            if (propList.size >= 11) {
                ToastUtil.show(mContext, "道具种类不能超过十种")
                return
            }
            // Inserts the prop before the blank cell so the add slot stays last. For example, [A,
            // blank] plus B becomes [A, B, blank].
            propList.removeAt(propList.size - 1)
            propList.add(propMsgBean)
            propList.add(MailPropMsgBean())
        }

        propAdapter.notifyDataSetChanged()
        updateSendButton()
    }

    private fun updateSendButton() {
        // Sending needs a receiver and at least one real prop, meaning more than just the blank
        // cell.
        requireView().findViewById<TextView>(R.id.tv_mail_send).isEnabled = selectedUser != null && propList.size > 1
    }

    /**
     * Returns to compose mode. It keeps the current receiver, or shows the empty-state literal in
     * red, and restores the single blank cell.
     */
    private fun resetMailView() {
        if (selectedUser == null) {
            requireView().findViewById<TextView>(R.id.tvAddConsignee).text = "添加"
        } else {
            requireView().findViewById<TextView>(R.id.tvAddConsignee).text = selectedUser!!.nickname
        }

        requireView().findViewById<TextView>(R.id.tvAddConsignee).setTextColor(resources.getColor(if (selectedUser == null) R.color.color_F3455B else R.color.color_18_text))

        propList.clear()
        propList.add(MailPropMsgBean())
        propAdapter.notifyDataSetChanged()
        val pattern = "MM月dd日 HH:mm"
        val sdf = SimpleDateFormat(pattern, Locale.CHINA)
        val date = Date(System.currentTimeMillis())
        sdf.format(date)
        // Hides the date, seal and new-mail controls shown for a loaded mail and brings back the
        // send button.
        requireView().findViewById<TextView>(R.id.tv_mail_date).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_mail_new).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_mail_send).visibility = View.VISIBLE
        updateSendButton()

        requireView().findViewById<ImageView>(R.id.iv_mail_seal_suc).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_mail_seal_suc).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvAddConsignee).isEnabled = true
        propAdapter.setClickEnabled(true)
    }

    fun setSearchUser(mailUserBean: MailSearchUserBean) {
        // Replaces the receiver and then resets, so any props already chosen are cleared.
        selectedUser = mailUserBean
        resetMailView()
    }


    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Stores the receiver in the per-user recent list, keeping at most ten entries.
     */
    private fun updateUserList(bean: MailSearchUserBean) {
        // Reads this user's saved list from shared preferences under a key suffixed with their
        // uid. A missing or unparsable value yields an empty list.
        var localUserList: ArrayList<MailSearchUserBean>? = JsonUtil.fromJson(SpUtil.getInstance(SPConstant.AppConfig.spName).getString(SPConstant.AppConfig.KEY_MAIL_SELECT_LIST + UserInfoManager.getUserInfo()!!.uid, ""), object : TypeToken<List<MailSearchUserBean>>() {}.type)
        if (localUserList == null)
            localUserList = ArrayList()
        // Marks the entry as coming from local storage before it is saved.
        bean.isLocal = true
        // Removes any earlier entry with the same id, so resending to someone moves them to the
        // end rather than duplicating them.
        val filter = localUserList.filter { it.id != bean.id } as ArrayList<MailSearchUserBean>
        // When ten entries remain, the oldest at index 0 is dropped before appending. For example,
        // 10 entries become 9 and then 10 again.
        if (filter.size > 9) {
            filter.removeAt(0)
            filter.add(bean)
        } else
            filter.add(bean)
        SpUtil.getInstance(SPConstant.AppConfig.spName)
                .putString(SPConstant.AppConfig.KEY_MAIL_SELECT_LIST + UserInfoManager.getUserInfo()!!.uid, JsonUtil.toJson(filter))
    }

}
