/*
 * Drives a group chat screen on top of BaseChatActivity. It observes the view model's LiveData to
 * set the title from the group profile and to switch the input view into or out of banned mode,
 * showing the time left. During setup it asks the view model for the current user's ban status. A
 * red envelope action opens the "/redenvelopes/send" route for a result, and the returned
 * RedEnvelopesInfo is sent as a RedEnvelopesMessage. EventBus handlers retitle the screen on a
 * guild rename, feed sent messages into the view model and close the screen when the guild is
 * destroyed.
 */
package com.galmeto.module.chat

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.RedEnvelopesInfo
import com.example.basebean.bean.event.MessageEvent
import com.example.basebean.msg.custom.RedEnvelopesMessage
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.RequestCodeCreator
import com.calrovel.live.silent.BannedChatHelper
import com.galmeto.base.event.EventGuildDestroy
import com.galmeto.base.event.EventMessageSend
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.EnvelopesConfig
import com.galmeto.chatinput.ChatInputViewNew
import com.galmeto.chatinput.bean.OperateAction
import org.greenrobot.eventbus.Subscribe

class GroupChatActivity : BaseChatActivity<GroupChatViewModel>() {

    /**
     * Generated once per activity instance; onActivityResult reacts only to this code, so results
     * from other launches are left to the base class.
     */
    private val redEnvelopesRequestCode = RequestCodeCreator.generate()

    /**
     * Looked up through findViewById on every access rather than cached, so it is only usable once
     * the content view exists.
     */
    private val inputView: ChatInputViewNew
        get() = findViewById(R.id.inputView)

    override fun observeLiveData() {
        super.observeLiveData()


        viewModel.convInfoLiveData.observe(this) {
            it?.apply {
                setTitle(groupInfo.groupName)
            }
        }

        // Ban notices arrive as group messages for any member; the input is locked only when
        // forbiddenUid is the current user, with times formatted into the banner text.
        viewModel.bannedLiveData.observe(this) {
            it?.apply {
                if (it.forbiddenUid == UserInfoManager.getUserId()) {
                    inputView.setBannedMode(true)
                    inputView.setBannedText(
                        "禁言中，约%s后解禁".format(
                            BannedChatHelper.formatLeftTime(
                                times
                            )
                        )
                    )
                    BannedChatHelper.instance.checkForbidden()
                }
            }
        }

        // Unlocks input for every unban system message the view model forwards for this group; no
        // user id is compared here.
        viewModel.unbannedLiveData.observe(this) {
            inputView.setBannedMode(false)
        }

        // Answer to loadBannedStatus: banned mode follows is_forbidden in both directions, and the
        // banner text is set only when banned, from left_time.
        viewModel.bannedSendLiveData.observe(this) {
            it?.apply {
                inputView.setBannedMode(is_forbidden)
                if (is_forbidden) {
                    inputView.setBannedText(
                        "禁言中，约%s后解禁".format(
                            BannedChatHelper.formatLeftTime(
                                left_time
                            )
                        )
                    )
                }
            }
        }

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)
        // Starts the server ban check; its result comes back through bannedSendLiveData, observed
        // above.
        viewModel.loadBannedStatus()
    }

    override fun isSupportDark(): Boolean = true

    override fun requestMenuId(): Int {
        return R.menu.menu_chat_group
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item!!.itemId == R.id.groupDetail) {
            PRouter.navigate(this, "/guild/GuildDetails")
            return true
        }
        return super.onMenuItemClick(item)
    }

    /**
     * Only the red envelope action is offered; onOperate recognises it by its intent action
     * "action_redenvelopes".
     */
    override fun createOperateActions(): List<OperateAction> {
        val list = ArrayList<OperateAction>()
        list.add(OperateActionFactory.redEnvelopesAction)
        return list
    }

    /**
     * 操作事件
     */
    override fun onOperate(item: OperateAction): Boolean {
        // The base class gets the first chance to handle an action; the red envelope branch runs
        // only when it declines.
        if (super.onOperate(item)) {
            return true
        }
        when (item.intent.action) {
            "action_redenvelopes" -> {
                val config = EnvelopesConfig(GuildInfoManager.getGroupId())
                // Member count reads 0 until the group profile query has posted convInfoLiveData.
                config.des2 = "公会共%s人".format(viewModel.getMemberCount())
                config.showMarkWord = true
                config.defaultMarkWord = "恭喜发财，大吉大利"
                config.showBottonLayout = true

                val postcard = ARouter
                    .getInstance().build("/redenvelopes/send")
                    .withSerializable("EnvelopesConfig", config)
                // Launched for a result with redEnvelopesRequestCode so the reply can be matched
                // in onActivityResult.
                postcard.navigation(this, redEnvelopesRequestCode)
                return true
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data!! and the cast require the send screen to return a RedEnvelopesInfo under
        // "RedEnvelopesSendResult" whenever it reports RESULT_OK.
        if (RESULT_OK == resultCode && requestCode == redEnvelopesRequestCode) {
            val info = data!!.getSerializableExtra("RedEnvelopesSendResult") as RedEnvelopesInfo
            val message = RedEnvelopesMessage(info)
            viewModel.sendMessage(message)
        }
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == "modify_guild_name") {
            // The new guild name is taken from the event's model via toString.
            setTitle((messageEvent.model.toString()))
        }
    }

    @Subscribe
    fun onEvent(event: EventMessageSend) {
        // Messages sent elsewhere go through onNewMessage, the same path incoming group messages
        // take.
        viewModel.onNewMessage(event.imMessage)
    }

    @Subscribe
    fun onEvent(event: EventGuildDestroy) {
        finish()
    }
}
