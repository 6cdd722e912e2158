/*
 * Shows the chat conversation screen: a header view holder carries the official message, guild
 * join requests, the guild group conversation and unread interaction messages, while the adapter
 * lists one-to-one conversations. Data arrives by two paths. ViewModel LiveData delivers full
 * snapshots, which refreshAll requests on resume and on pull-to-refresh. IM listener callbacks
 * instead merge single changes into the adapter's current list. messageHeadViewHolder is assigned
 * only in initView, so every observer and callback that touches the header needs initView to have
 * run first.
 */
package com.galmeto.module.chat.conv

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.bean.ApplyMemberModel
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.OfficialMsgBean
import com.example.basebean.bean.UnReadMomentMsg
import com.example.basebean.bean.im.IMConversationItem
import com.example.basebean.bean.im.IMConversationType
import com.example.libv2im.ImMessageListenerManager
import com.example.libv2im.V2MessageTool
import com.im.libim.IMManagerUser
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.widget.util.OnItemClickListener
import com.galmeto.base.BaseFragment
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.module.chat.R
import com.galmeto.module.chat.UnreadMsgHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.imsdk.v2.V2TIMConversation
import kotlinx.android.synthetic.main.chat_conversation_list.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConversationListFragment : BaseFragment<ConversationViewModel>(),
    ImMessageListenerManager.RefreshMessageListener {
    // ── User Status ───────────────────────────────────────────────────────────

    private val userSTatusMonitor = object : UserStatusMonitor.UserStatusListener {
        // An account switch empties both the list and the header sections, so the previous
        // account's conversations stay hidden; login and logout leave the screen unchanged.
        override fun onSwitch(loginData: LoginModel?) { clearData() }
        override fun onLogin(loginModel: LoginModel?) = Unit
        override fun onLoginOut() = Unit
    }

    companion object {
        /**
         * The uid goes into the fragment arguments under "anchorUid"; initData here does not read
         * it.
         */
        fun newInstance(anchorUid: String): ConversationListFragment {
            return ConversationListFragment().apply {
                val args = Bundle()
                args.putString("anchorUid", anchorUid)
                arguments = args
            }
        }
    }

    private val mAdapter: ConversationListAdapter by lazy { ConversationListAdapter() }
    /**
     * lateinit: any header binding that runs before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var messageHeadViewHolder: ConversationHeadViewHolder

    override fun requestLayoutId() = R.layout.chat_conversation_list

    override fun onDestroy() {
        // Pairs with the register(…, true) call in setViewData.
        UserStatusMonitor.register(userSTatusMonitor, false)
        super.onDestroy()
    }


    override fun initData(argments: Bundle?) = Unit

    override fun observeLiveData() {
        // The fragment itself is the lifecycle owner, so these observers live until onDestroy
        // rather than until the view is destroyed.
        viewModel.officialConvLiveData.observe(this, ::bindOfficialMsg)
        viewModel.guildApplyConvLiveData.observe(this, ::bindApplyMember)
        viewModel.guildConvLiveData.observe(this, ::bindConversationItem)
        viewModel.unreadMomentMsgLiveData.observe(this, ::bindUnReadMoment)
        viewModel.customConvListLiveData.observe(this, ::submitList)
    }

    private fun bindOfficialMsg(bean: OfficialMsgBean?) = messageHeadViewHolder.showOfficialMsg(bean)
    private fun bindApplyMember(model: ApplyMemberModel?) = messageHeadViewHolder.showGuildApply(model)
    private fun bindConversationItem(item: IMConversationItem?) = messageHeadViewHolder.bindConversation(item)

    /**
     * Both branches finish the refresh animation, so this LiveData serves as the completion signal
     * for pull-to-refresh. A null value leaves the interaction section as it was.
     */
    private fun bindUnReadMoment(msg: UnReadMomentMsg?) {
        if (msg != null) {
            messageHeadViewHolder.showInteractionMsg(msg)
            refreshView.finishRefresh()
        } else {
            refreshView.finishRefresh()
        }
    }

    private fun submitList(list: java.util.ArrayList<IMConversationItem>?) {
        LogUtil.debug("会话列表--》${list?.size}")
        mAdapter.setNewData(list)
    }

    private fun clearData(){
        // Passes a fresh mutable list so that later in-place edits in onConversationsRefresh can
        // add and remove items.
        mAdapter.setNewData(mutableListOf())
        messageHeadViewHolder.showInteractionMsg(null)
        messageHeadViewHolder.showGuildApply(null)
        messageHeadViewHolder.showOfficialMsg(null)
    }

    override fun initView(rootView: View) {
        val headerView = mInflater.inflate(R.layout.chat_conversation_list_topview, null)
        messageHeadViewHolder = ConversationHeadViewHolder(headerView)
        // Adapter positions therefore include the header; see markReadFun, which offsets by
        // headerLayoutCount.
        mAdapter.addHeaderView(headerView)

        // The fragment joins both listener lists here, and onDestroyView removes it from both.
        ImMessageListenerManager.listeners.add(this)
        ImMessageListenerManager.backupListeners.add(this)

        // Only pull-to-refresh is enabled; the whole list comes from refreshAll.
        refreshView.setEnableLoadMore(false)
        refreshView.setOnRefreshListener { loadConversations(it) }
        tvClear.setOnClickListener { onClearClicked(it) }
    }

    private fun loadConversations(it: RefreshLayout) {
        // Completion is reported in bindUnReadMoment, not here.
        viewModel.refreshAll()
    }

    private fun onClearClicked(view: View) {
        // Every loaded item is marked read locally before the server calls start.
        for (item in mAdapter.data) {
            item.setReadMessage()
        }
        // Every outcome of the group mark-read call, and the no-guild case, ends in the same local
        // refresh, so the toast and unread recount always follow the mark-read request.
        viewModel.markMessagesRead { code ->
            if (!TextUtils.isEmpty(GuildInfoManager.getGroupId())) {
                // The group mark-read call runs only when a guild group id exists.
                IMManagerUser.instance.messageOperator?.markGroupMessagesRead(
                    IMConversationType.Group, GuildInfoManager.getGroupId()
                ) { success ->
                    if (success) {
                        refreshLocalMsgState()
                    } else {
                        refreshLocalMsgState()
                    }
                }
            } else {
                refreshLocalMsgState()
            }
        }
    }

    // ── Core logic ────────────────────────────────────────────────────────────

    override fun onConversationsRefresh(v2TIMConversation: MutableList<V2TIMConversation>) {

        // Takes a snapshot so that the inner loop runs over a fixed count while currentData, the
        // adapter's own list, is edited in place.
        val oldConversations = ArrayList(mAdapter.data)
        var currentData = mAdapter.data

        for (conversation in v2TIMConversation) {
            var isMatched = false

            // Each incoming conversation is compared against every index. removeAt(j) followed by
            // add(0) keeps the size unchanged, so j stays in range. For example, [A,B,C] with an
            // update for C matches at j=2 and becomes [C',A,B].
            for (j in oldConversations.indices) {
                val newMsg = conversation.lastMessage

                // A null groupID marks a one-to-one message; group messages go to the header
                // instead.
                if (newMsg != null && newMsg.groupID == null)  {
                    val isMyUserFrom = currentData[j].peer.equals(newMsg.userID)

                    // The conversation with id "c2c_admin" is never moved into the list.
                    if (isMyUserFrom && conversation.conversationID != "c2c_admin") {
                        currentData.removeAt(j)
                        currentData.add(0, (IMManagerUser.instance.messageOperator as V2MessageTool).convertConversation(conversation))
                        isMatched = true
                    }

                } else if (newMsg != null && newMsg.groupID != null) {
                    val item = (IMManagerUser.instance.messageOperator as V2MessageTool).convertConversation(conversation)

                    messageHeadViewHolder.bindConversation(item)
                }
            }

            // A one-to-one conversation with no match is appended at the end. When
            // convertConversation returns null, the conversation is skipped.
            if (!isMatched) {
                val newMsg = conversation.lastMessage
                if(newMsg != null && newMsg.groupID == null && conversation.conversationID != "c2c_admin") {
                    val item = (IMManagerUser.instance.messageOperator as V2MessageTool).convertConversation(conversation) ?: continue
                    // an emptied adapter may hold an immutable list
                    if (currentData.isEmpty()) currentData = ArrayList()

                    currentData.add(item)
                }else {
                    // Covers group conversations and "c2c_admin": both are bound to the header,
                    // provided they have a last message.
                    if(newMsg != null){
                        messageHeadViewHolder.bindConversation((IMManagerUser.instance.messageOperator as V2MessageTool).convertConversation(conversation))
                    }
                }
            }
        }
        // Publishes the merged list. This step matters when currentData was replaced by a new
        // ArrayList above.
        mAdapter.setNewData(currentData)
    }

    // ── ImMessageListenerManager ──────────────────────────────────────────────

    override fun onRefresh() = Unit
    override fun onRefreshTimestamp(l: Long) = Unit

    private fun refreshLocalMsgState() {
        // autoRefresh fires the refresh listener, which calls refreshAll. The unread total is
        // recounted 1000 ms later in lifecycleScope, which cancels the recount if the fragment is
        // destroyed first.
        refreshView.autoRefresh()

        lifecycleScope.launch {
            delay(1000)
            UnreadMsgHelper.instance.refreshUnreadCount()
        }
        ToastUtil.show(AppCache.getContext(), "消息全部已读")
    }



    // ── RecyclerView ──────────────────────────────────────────────────────────

    override fun setViewData(savedInstanceState: Bundle?) {
        UserStatusMonitor.register(userSTatusMonitor, true)
        // Uses a vertical, non-reversed list.
        msgRv.layoutManager = LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false)
        msgRv.adapter = mAdapter
        msgRv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                openChatAt(i)
            }

            override fun onItemLongPress(adapter: BaseQuickAdapter<*, *>?, view: View?, event: MotionEvent, i: Int) {
                super.onItemLongClick(adapter, view, i)
                // getItem returns null for out-of-range positions. Only C2C items open the menu,
                // which is anchored at the press x with y fixed at 0.
                val item = mAdapter.getItem(i)
                if (item != null && item.imConversationType == IMConversationType.C2C) {
                    showOptionMenu(view!!, event.x.toInt(), 0, i, item)
                }
            }


            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(adapter, view, i)
                when (view?.id) {

                    R.id.headIv -> {
                        // isCanShowLiving is true only when viewModel.anchorUid is empty.
                        val bundle = ARouter.getInstance().build("/userCenter/userHome").withBoolean("isCanShowLiving", TextUtils.isEmpty(viewModel.anchorUid))
                        val uid  = mAdapter.data[i].peer
                        // peer must parse as an Int; otherwise toInt throws NumberFormatException.
                        PRouter.navigate(context, bundle.withInt("uid", uid.toInt()) )

                    }
                }
            }
        })
    }

    /**
     * Only C2C conversations open a private chat; taps on other types do nothing.
     */
    private fun openChatAt(i: Int) {
        val item = mAdapter.getItem(i)
        item?.let {
            if (it.imConversationType == IMConversationType.C2C) {
                val bundle = ARouter.getInstance().build("/message/private_chat")
                    .withSerializable("conv_type", it.imConversationType)
                    .withString("conv_peer", it.peer)

                PRouter.navigate(getActivity(), bundle)
            }
        }
    }

    // ── Option menu ───────────────────────────────────────────────────────────

    private fun showOptionMenu(
        view: View,
        x: Int,
        y: Int,
        position: Int,
        item: IMConversationItem
    ) {
        // topType 1 pins and 0 unpins; any other value only redraws the list. Marking read redraws
        // the row at its position plus the header offset, and delete removes the row at that
        // position.
        ConversationPopMenu(
            mContext = requireActivity(),
            anchorView = view,
            convItem = item,
            topFun = { topItem ->
                if (topItem.topType == 1) {
                    viewModel.pinConversation(topItem.conversationID)
                } else if (topItem.topType == 0) {
                    viewModel.unpinConversation(topItem.conversationID)
                }
                mAdapter.refreshData()
            },
            markReadFun = { item ->
                mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)
            },
            delFun = { item ->
                mAdapter.remove(position)
            }
        ).showAt(x, y)
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onResume() {
        super.onResume()
        // Each resume reloads everything and then attaches the ViewModel listeners, which onPause
        // detaches.
        viewModel.refreshAll()
        viewModel.registerListeners()
    }

    override fun onPause() {
        viewModel.unregisterListeners()
        super.onPause()
    }

    override fun onDestroyView() {
        // The header's listeners and both IM listener lists are released together with the view.
        messageHeadViewHolder.unregisterListeners()
        ImMessageListenerManager.listeners.remove(this)
        ImMessageListenerManager.backupListeners.remove(this)
        super.onDestroyView()
    }
}
