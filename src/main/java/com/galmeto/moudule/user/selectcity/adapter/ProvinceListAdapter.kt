/*
 * Renders the city-selection list as one multi-type adapter: a header, a hot-city grid row, a
 * letter-index grid row and one row per province. Each grid row hosts a nested RecyclerView whose
 * adapter is built on first bind and fed from the lists given to setHotCityAndIndex. Taps on a hot
 * city or a province row go out through selectProvinceCallback. Index taps scroll the outer list
 * through the layout manager from setLayoutManager, which must be set before any index tap.
 */
package com.galmeto.moudule.user.selectcity.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.AreaBean
import com.galmeto.moudule.user.selectcity.ProvinceBean
import com.galmeto.moudule.user.selectcity.adapter.decoration.GridItemDecoration

class ProvinceListAdapter : BaseMultiItemQuickAdapter<AreaBean,BaseViewHolder>(ArrayList()) {


    companion object {
         /**
          * These are the view-type keys registered with addItemType; each AreaBean's item type
          * must equal one of them to pick its layout. The header type has a layout but no branch
          * in convert.
          */
         var VIEW_HEADER_LAYOUT = 9  //头布局
         var VIEW_TYPE_HOT_CITY = 10 //热门城市
         var VIEW_TYPE_SPIDE_INDEX = 11//流图
         var VIEW_TYPE_CITY_DEFAULT = 12//默认全部省
    }

    /**
     * Hot-city and index labels are read only when their grid rows are first bound; later changes
     * are not pushed into grids that already exist.
     */
    private var mHotCityList : List<String> = ArrayList()
    private var mIndexList : List<String> = ArrayList()
    private var hotCityAdapter : GridHotListAdapter? = null
    private var indexAdapter : GridIndexListAdapter? = null
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Refreshed from the adapter data on every bind; the hot-city click handler searches it for
     * the province that owns a tapped city.
     */
    private var mCityList: List<AreaBean>? = null

    init {
        addItemType(VIEW_HEADER_LAYOUT,R.layout.item_head_city_layout)
        addItemType(VIEW_TYPE_HOT_CITY,R.layout.item_hot_city_layout)
        addItemType(VIEW_TYPE_SPIDE_INDEX, R.layout.item_hot_city_layout)
        addItemType(VIEW_TYPE_CITY_DEFAULT, R.layout.item_city_default_layout)
    }

    /**
     * Receives the chosen province and a city name, which is empty when a whole province row is
     * tapped; it defaults to a no-op.
     */
    var selectProvinceCallback : (ProvinceBean, String) -> Unit = { _, _ -> }


    fun setHotCityAndIndex(hotCityList: List<String>, indexList: List<String>) {
        mHotCityList = hotCityList
        mIndexList = indexList
    }


    override fun convert(helper: BaseViewHolder, item: AreaBean) {

        mCityList = data
        when(helper.itemViewType) {
            VIEW_TYPE_HOT_CITY -> {
                // Builds the nested grid only once; later binds of this row leave the existing
                // grid, its listener and its data untouched.
                if (hotCityAdapter == null) {
                    hotCityAdapter =
                        GridHotListAdapter()
                    val activity = helper.itemView.findViewById<RecyclerView>(R.id.rvHotList)

                    activity.setHasFixedSize(true)

                    activity.layoutManager = GridLayoutManager(
                        mContext, GridHotListAdapter.SPAN_COUNT,
                        RecyclerView.VERTICAL, false)

                    var spaceWidth = ScreenUtils.dip2px(
                        mContext, 12F)

                    activity.addItemDecoration(
                        GridItemDecoration(GridHotListAdapter.SPAN_COUNT, spaceWidth))

                    activity.adapter = hotCityAdapter

                    hotCityAdapter!!.setOnItemClickListener { adapter, view, position ->

                        var cityName: String = adapter.getItem(position) as String
                        var provinceBean : ProvinceBean? = null
                        // This literal name gets a synthetic ProvinceBean with an empty city list
                        // instead of a search. Every other name is matched against each province's
                        // cities in the snapshot, which must hold ProvinceBean items for the cast
                        // to work.
                        if (cityName == "火星") {
                            provinceBean = ProvinceBean(emptyList(), "火星", "火星", -1)
                        } else {
                            for (province in mCityList as List<ProvinceBean>) {
                                for (bean in province.citys) {
                                    if (cityName == bean.name) {
                                        provinceBean = province
                                        break
                                    }
                                }
                            }
                        }


                        // A name found in no province produces no callback.
                        if (provinceBean != null) {
                            selectProvinceCallback(provinceBean, cityName)
                        }

                    }

                    hotCityAdapter!!.setNewData(mHotCityList)
                }
            }
            VIEW_TYPE_CITY_DEFAULT -> {
                helper.itemView.findViewById<TextView>(
                    R.id.tvListItemName).text = item.name

                helper.itemView.setOnClickListener {
                    // Casts the bound item, so every row of this type must be a ProvinceBean
                    // instance.
                    selectProvinceCallback(item as ProvinceBean,"")
                }

            }

            VIEW_TYPE_SPIDE_INDEX -> {
                if (indexAdapter == null) {
                    indexAdapter =
                        GridIndexListAdapter()
                    val activity = helper.itemView.findViewById<RecyclerView>(R.id.rvHotList)

                    activity.setHasFixedSize(true)

                    activity.layoutManager = GridLayoutManager(
                        mContext, GridIndexListAdapter.SPAN_COUNT,
                        RecyclerView.VERTICAL, false)

                    val spaceWidth = ScreenUtils.dip2px(
                        mContext, 12F)

                    activity.addItemDecoration(
                        GridItemDecoration(GridIndexListAdapter.SPAN_COUNT, spaceWidth))

                    activity.adapter = indexAdapter

                    indexAdapter!!.setOnItemClickListener { adapter, view, position ->
                        val provinceName: String = adapter.getItem(position) as String

                        //根据 索引 跳转到相应位置
                        scrollToSection(provinceName)
                    }
                    // The index labels come from setHotCityAndIndex, so that call must come before
                    // this row's first bind or the grid stays empty.
                    indexAdapter!!.replaceData(mIndexList)
                }
            }

        }

    }

    /**
     * @param manager 用来控制滑动到指定位置的
     */
    fun setLayoutManager(manager: LinearLayoutManager) {
        mLayoutManager = manager
    }


    /**
     * Scrolls to the first item whose section shares its first character with the tapped label and
     * places it at the top with zero offset. Both strings must be non-empty for substring to work,
     * and when nothing matches the list stays where it is.
     */
    private fun scrollToSection(section: String) {

        if (mData != null) {
            for ((index, item) in mData.withIndex()) {
                if (TextUtils.equals(section.substring(0, 1), item.getSection().substring(0, 1))) {
                    mLayoutManager.scrollToPositionWithOffset(index, 0)
                    return
                }
            }
        }

    }



}
