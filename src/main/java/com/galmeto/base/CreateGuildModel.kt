package com.galmeto.base

/**
 * 创建公会的返回结果：公会的 IM 群 id
 */
class CreateGuildModel {
    var group_id: String? = null
}
