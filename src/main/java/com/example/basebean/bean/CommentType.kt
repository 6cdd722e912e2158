package com.example.basebean.bean

/**
 * 评论下的展开/收起行；type: 0 收起 1 还有更多 2 全部展开
 */
class CommentType(var type: Int, var replyCount: Int)
