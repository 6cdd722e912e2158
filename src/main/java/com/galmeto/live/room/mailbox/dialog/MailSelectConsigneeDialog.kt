/*
 * Shows a bottom dialog for choosing the recipient of a mail, listing recently used recipients
 * kept in shared preferences under a key that ends with the current user's uid. The dialog merges
 * in an optional preset user passed through the arguments, and `init` builds the list and wires
 * the clicks. A keyword search goes to `MailSearchViewModel`, and its LiveData replaces the list
 * with the single match or shows the empty view. Picking or clearing a recipient is reported to
 * the parent `SendMailFragment` through `setReceiveUser`.
 */
package com.galmeto.live.room.mailbox.dialog

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.basebean.bean.MailSearchUserBean
import com.google.gson.reflect.TypeToken
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.json.JsonUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.SoftInputUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.R
import com.galmeto.live.room.mailbox.MailSearchViewModel
import com.galmeto.live.room.mailbox.adapter.MailSearchAdapter
import com.galmeto.live.room.mailbox.fragment.SendMailFragment
import kotlinx.android.synthetic.main.dialog_mail_selectpeople.*

class MailSelectConsigneeDialog : BaseDialogFragment() {
    // Assigned in `createViewModelAndObserveLiveData`; a search started before that would throw
    // `UninitializedPropertyAccessException`.
    private lateinit var mailSearchVM: MailSearchViewModel
    // Recipient handed in through `newInstance`, or null; while it is set, only local entries can
    // be added.
    private var presetUser: MailSearchUserBean? = null

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    companion object {
        /**
         * The bean may be null and is stored as a Serializable under the same key that `init`
         * reads back.
         */
        fun newInstance(searchUserBean: MailSearchUserBean?): MailSelectConsigneeDialog {
            val mailSelectPeopleDialog = MailSelectConsigneeDialog()
            val args = Bundle()
            args.putSerializable("mailsearchuser", searchUserBean)
            mailSelectPeopleDialog.arguments = args
            return mailSelectPeopleDialog
        }
    }

    private var searchKeyword = ""
    private val mailSearchAdapter by lazy { MailSearchAdapter() }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_mail_selectpeople
    }

    override fun createViewModelAndObserveLiveData() {
        mailSearchVM =
            ViewModelProviders.of(
                this,
                ViewModelFactory(requireActivity().application, arguments)
            ).get(MailSearchViewModel::class.java)
        // A null result or an id of zero counts as no match. Any other result becomes a new
        // one-element `displayList`, so index 0 is the searched user.
        mailSearchVM.searchUserLiveData.observe(this, Observer {
            if (it == null || it.id.toInt() == 0) {
                emptyView.setEmptyTips("未找到收件人")
                emptyView.visibility = View.VISIBLE
                // Clearing empties the list the adapter currently holds; the shared instance is
                // then passed to `setNewData` again.
                displayList.clear()
            } else {
                emptyView.visibility = View.GONE
                displayList = arrayListOf(it)
            }
            mailSearchAdapter.setNewData(displayList)

        })
    }

    // Cached recipients in stored order, with the oldest first.
    private var userList: ArrayList<MailSearchUserBean> = arrayListOf()
    // The list the adapter shows, which is either the reversed cache or one search result.
    private var displayList: ArrayList<MailSearchUserBean> = arrayListOf() //全部或者搜索


    override fun init() {
        arguments?.let {
            presetUser =
                it.getSerializable("mailsearchuser") as MailSearchUserBean?
        }

        emptyView.setEmptyIcon(R.drawable.img_mail_moments_nodata)
        emptyView.setEmptyTips("还未添加收件人")
        emptyView.setErrorType(2)
        val userJson = SpUtil.getInstance(SPConstant.AppConfig.spName)
            .getString(SPConstant.AppConfig.KEY_MAIL_SELECT_LIST + UserInfoManager.getUserInfo()!!.uid, "")
        if (userJson.isEmpty()) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
            userList = JsonUtil.fromJson<ArrayList<MailSearchUserBean>>(
                userJson,
                object : TypeToken<List<MailSearchUserBean>>() {

                }.type
            ) as ArrayList<MailSearchUserBean>
        }
        // Drops any cached entry with the preset's id so it appears only once, then appends the
        // preset as local. After the reversal below, it is shown first.
        presetUser?.let { p ->
            //change local user bean
            val iterator = userList.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().id == p.id) {
                    iterator.remove()
                }
            }
            p.isLocal = true
            userList.add(p)
            emptyView.visibility = View.GONE
        }




        // Lookups are by adapter position, so the item always matches what is currently displayed.
        mailSearchAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mailSearchAdapter.getItem(position)
            when (view.id) {
                R.id.tvMailPeopleAdd -> {
                    // With a preset recipient present, tapping add on a non-local search result
                    // shows a tip and keeps the dialog open.
                    presetUser?.let {
                        if (!item!!.isLocal) {
                            CommonTipDialog.TipBuild()
                                .setContent("需删除联系人后，可再添加")
                                .setPositiveText("确定")
                                .isNeedCancelBtn(false)
                                .build()
                                .show(this@MailSelectConsigneeDialog.childFragmentManager)
                            return@setOnItemChildClickListener
                        }
                    }
                    // If the parent is not a `SendMailFragment`, the dialog still closes but no
                    // recipient is passed.
                    dismiss()
                    (parentFragment as? SendMailFragment)?.setReceiveUser(
                        mailSearchAdapter.getItem(
                            position
                        )!!
                    )

                }
                // Clears the selection and the search text, and gives the parent a placeholder
                // bean carrying only a nickname.
                R.id.tvMailPeopleDelete -> {
                    item?.let {
                        mailSearchAdapter.selectedUser = null
                        presetUser = null
                        et_mail_select_people.setText("")
                        (parentFragment as? SendMailFragment)?.setReceiveUser(MailSearchUserBean() .apply{this.nickname = "添加"} )
                        // A non-local item can only come from a search, which sits at index 0 of
                        // the one-element list.
                        if (!it.isLocal) {
                            displayList.removeAt(0)
                        }
                        mailSearchAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
        recycler_view.adapter = mailSearchAdapter
        recycler_view.layoutManager = LinearLayoutManager(recycler_view.context)
        mailSearchAdapter.selectedUser = presetUser
        // Reversing puts the most recently appended user first; for example, a cache of [A, B, C]
        // displays as C, B, A.
        displayList.addAll(userList.reversed())
        mailSearchAdapter.setNewData(displayList)
        et_mail_select_people.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyword = et_mail_select_people.text.toString()
                if (searchKeyword.isEmpty()) {
                    ToastUtil.show(et_mail_select_people.context, "请输入搜索内容")
                } else {
                    mailSearchVM.searchUser(searchKeyword)
                    SoftInputUtil.hideSoftInput(et_mail_select_people)
                }
            }
            // Returning false lets the default editor action handling run as well.
            return@setOnEditorActionListener false
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }

    // Builds a new list without the bean's id and appends the bean, marked local, at the end. With
    // ten entries left after filtering, the oldest at index 0 is dropped, so there are still ten.
    // Only the preferences are written; `userList` keeps its old contents.
    private fun saveUserToCache(bean: MailSearchUserBean) {
        bean.isLocal = true
        val userlistCache = userList.filter { it.id != bean.id } as ArrayList<MailSearchUserBean>
        // keep the cached list at ten entries at most
        if (userlistCache.size > 9) {
            userlistCache.removeAt(0)
            userlistCache.add(bean)
        } else {
            userlistCache.add(bean)
        }
        SpUtil.getInstance(SPConstant.AppConfig.spName).putString(
            SPConstant.AppConfig.KEY_MAIL_SELECT_LIST + UserInfoManager.getUserInfo()!!.uid,
            JsonUtil.toJson(userlistCache)
        )
    }

    private fun removeUserFromCache(it: MailSearchUserBean) {
        // Does nothing for an empty cache. Otherwise it stores every entry whose id differs from
        // the given user's, while `userList` in memory is left unchanged.
        if (userList.size == 0) {
            return
        }

        val userlistCache = arrayListOf<MailSearchUserBean>()
        for (u in userList) {
            if (u.id != it.id) {
                userlistCache.add(u)
            }
        }
        SpUtil.getInstance(SPConstant.AppConfig.spName).putString(
            SPConstant.AppConfig.KEY_MAIL_SELECT_LIST + UserInfoManager.getUserInfo()!!.uid,
           JsonUtil.toJson(userlistCache)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
