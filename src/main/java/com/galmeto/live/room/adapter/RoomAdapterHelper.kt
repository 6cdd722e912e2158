/*
 * Holds a BaseQuickAdapter so callers can replace its items or pass it on without knowing its
 * concrete type.
 */
package com.galmeto.live.room.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

open class RoomAdapterHelper<T>(mAdapter : BaseQuickAdapter<T, BaseViewHolder>){
    var adapter = mAdapter

    fun setItems(list : ArrayList<T>){
        // Replaces the whole data set rather than appending.
        adapter.setNewData(list)
    }

    fun getHelperAdapter() : BaseQuickAdapter<T, BaseViewHolder>{
        return adapter
    }
}
