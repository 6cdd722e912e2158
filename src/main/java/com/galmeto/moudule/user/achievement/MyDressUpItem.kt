/*
 * Represents one row for a multi-type list adapter: getItemType returns type (TYPE_HEADER 1 or
 * TYPE_CONTENT 2), and data holds the row's value.
 */
package com.galmeto.moudule.user.achievement

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MyDressUpItem(
    var type: Int = 0,
    var data: Any? = null
) : MultiItemEntity {

    companion object {
        const val TYPE_HEADER: Int = 1
        const val TYPE_CONTENT: Int = 2

    }

    override fun getItemType(): Int {
        return this.type
    }
}
