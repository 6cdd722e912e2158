package com.galmeto.module.chat.conv

import android.os.Bundle
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.module.chat.R

/**
 * 会话列表页
 */
class ConversationListActivity : SimpleBaseActivity() {


    override fun requestLayoutId(): Int {
        return R.layout.chat_activity_container
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Uses replace rather than add, so this container only ever holds one fragment.
        var ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.messageUiContainer, ConversationListFragment())
        ft.commit()
    }

}
