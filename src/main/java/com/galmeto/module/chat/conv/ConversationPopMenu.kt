/*
 * Builds a popup menu for one conversation with pin/unpin, mark-read and delete actions. The
 * constructor inflates the menu, titles the pin item from the conversation's current topType and
 * sends clicks to a companion handler. That handler changes the shared conversation object and
 * then calls the matching optional callback. Callers construct the menu, then call showMenu or
 * showAt.
 */
package com.galmeto.module.chat.conv

import android.content.Context
import android.view.MenuItem
import android.view.View
import com.example.basebean.bean.im.IMConversationItem
import com.example.basebean.bean.im.IMConversationType
import com.im.libim.IMManagerUser
import com.quararen.widget.PopMenuSupport
import com.galmeto.module.chat.R

class ConversationPopMenu(mContext: Context,
                          anchorView : View, convItem: IMConversationItem, topFun :((model:IMConversationItem)->Unit)? = null, markReadFun : ((model:IMConversationItem)->Unit)? = null, delFun : ((model:IMConversationItem)->Unit)? = null) {

    private var context:Context = mContext
    private var anchorView:View = anchorView
    private var conversation:IMConversationItem = convItem
    private var topCallback: ((model:IMConversationItem)->Unit)? = topFun
    private var markReadCallback:  ((model:IMConversationItem)->Unit)? = markReadFun
    private var deleteCallback: ((model:IMConversationItem)->Unit)? = delFun
    var menu: PopMenuSupport

    init {
        menu = PopMenuSupport(context,anchorView)
        menu.inflateMenu(R.menu.chat_menu_conversation )
        menu.setOnMenuItemClickListener {
            handleMenuItem(this,it)
        }

        // topType 1 is treated as pinned, so it gets the unpin title; any other value gets the pin
        // title.
        if (conversation.topType == 1) {
            menu.setItemTitle(R.id.topMenu, "取消置顶")
        } else {
            menu.setItemTitle(R.id.topMenu, "置顶聊天")
        }
    }
    fun showMenu(){
        menu.show()

    }

    fun showAt(x:Int, y:Int){
        menu.showWithMaxWidth(x, y)
    }
    companion object{

        private fun handleMenuItem(popMenu :ConversationPopMenu, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.topMenu -> {
                    // Only 0 and 1 are toggled; any other topType stays unchanged, but the top
                    // callback still fires.
                    if (popMenu.conversation.topType == 1) {
                        popMenu.conversation.topType = 0
                    } else if (popMenu.conversation.topType == 0) {
                        popMenu.conversation.topType = 1
                    }
                    popMenu.topCallback?.let { it(popMenu.conversation) }
                }

                R.id.markRedMenu -> {
                    // The item is marked read before the callback, so the callback receives the
                    // updated item.
                    popMenu.conversation.setReadMessage()
                    popMenu.markReadCallback?.let { it(popMenu.conversation) }
                }
                R.id.deleteMenu -> {
                    // When there is no messageOperator, nothing is deleted and the delete callback
                    // never runs.
                    IMManagerUser.getInstance().messageOperator?.let { operator ->
                        val type = IMConversationType.Invalid
                        // The id prefix tells group from one-to-one, while the type argument stays
                        // Invalid; for example, group peer 42 gives "group_42".
                        val conversationId = if(popMenu.conversation.imConversationType == IMConversationType.Group)
                            "group_${popMenu.conversation.peer}" else "c2c_${popMenu.conversation.peer}"
                        // deleteCallback runs only inside the completion block, after the operator
                        // responds.
                        operator.deleteConversation(type,conversationId) {
                            popMenu.deleteCallback?.let { callback -> callback(popMenu.conversation) }
                        }

                    }
                }
            }

            // True is returned for every item, including unmatched ids, so each click counts as
            // handled.
            return true
        }
    }
}
