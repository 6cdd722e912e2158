package com.quararen.moment.dynamic

import com.example.basebean.bean.AbsComment

/**
 * Captures the list position at creation; it is passed to deleteComment and the comment argument
 * is ignored.
 */
class CommentDeleteCallback(private val fragment: DynamicCommentFragment, private val position: Int) : CommentMoreDialog.Callback {
    /**
     * Called when comment delete is requested.
     * @param absComment The comment to delete.
     */
    override fun onDeleteComment(absComment: AbsComment) {
        fragment.deleteComment(position)
    }
}
