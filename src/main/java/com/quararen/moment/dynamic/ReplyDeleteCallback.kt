package com.quararen.moment.dynamic

import com.example.basebean.bean.AbsComment

/**
 * Captures the list position at creation; deleteReply receives it and the reply argument is
 * ignored.
 */
class ReplyDeleteCallback(private val fragment: DynamicCommentFragment, private val position: Int) : CommentMoreDialog.Callback {
    /**
     * Called when reply delete is requested.
     * @param absComment The reply to delete.
     */
    override fun onDeleteComment(absComment: AbsComment) {
        fragment.deleteReply(position)
    }
}
