/*
 * Base item for the city picker, holding an index letter, a name and the view type the multi-type
 * adapter reads; an empty letter is shown under the "#" section.
 */
package com.galmeto.moudule.user.selectcity

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galmeto.moudule.user.selectcity.adapter.ProvinceListAdapter
import java.io.Serializable

open class AreaBean(val letter: String,val name:String,var itemViewType: Int = ProvinceListAdapter.VIEW_TYPE_CITY_DEFAULT) : MultiItemEntity,
        Serializable {

    fun getSection():String {
        return if(TextUtils.isEmpty(letter)) "#" else letter
    }

    override fun getItemType(): Int {
        return itemViewType
    }

}
