/*
 * Loads the province list from the bundled city.json asset, puts three fixed rows in front of it
 * (header, hot cities, letter index) and shows it in a RecyclerView with section and divider
 * decorations. initData builds cityList and the distinct letter list. initView creates the adapter
 * and list and gives the section decoration a snapshot of cityList, so it relies on initData
 * having run first. setViewData asks the view model for hot cities. When they arrive,
 * observeLiveData passes the hot cities and letters to the adapter, which needs mAdapter to exist
 * by then, and then submits the rows.
 */
package com.galmeto.moudule.user.selectcity.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.quararen.json.JsonUtil
import com.galmeto.base.BaseFragment
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.ProvinceBean
import com.galmeto.moudule.user.selectcity.SelectCityViewModel
import com.galmeto.moudule.user.selectcity.adapter.ProvinceListAdapter
import com.galmeto.moudule.user.selectcity.adapter.decoration.DividerProvinceItemDecoration
import com.galmeto.moudule.user.selectcity.adapter.decoration.SectionProvinceItemDecoration
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class SelectProvinceFragment : BaseFragment<SelectCityViewModel>() {
    private var cityList: MutableList<ProvinceBean> = mutableListOf()
    private var hotCityList: List<String> = mutableListOf()
    private var indexList: List<String> = mutableListOf()
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: ProvinceListAdapter
    /**
     * Called with the chosen province and city when the adapter reports a selection. By default it
     * does nothing, so the owner must assign it for selection to have any effect.
     */
    var skipSelectCityFragment = { item: ProvinceBean, city: String -> }

    override fun requestLayoutId() = R.layout.fragment_selectcity_province

    override fun observeLiveData() {
        viewModel.hotCityLiveData.observe(this, { hotCitys ->
            hotCitys?.let {
                hotCityList = it.hot
                // Hot cities and letters go to the adapter before the rows, so the hot-city and
                // index rows have their data when bound. toList hands over a copy, so later edits
                // to cityList do not reach the adapter.
                mAdapter.setHotCityAndIndex(hotCityList, indexList)
                mAdapter.setNewData(cityList.toList())
            }
        })
    }

    override fun initData(argments: Bundle?) {
        val json = getJson("city.json", mContext)
        cityList = JsonUtil.fromJson<List<ProvinceBean>>(json, object : TypeToken<List<ProvinceBean>>() {}.type)
            .toMutableList()
        cityList.forEach { it.itemViewType = ProvinceListAdapter.VIEW_TYPE_CITY_DEFAULT }
        // Letters are taken before the three fixed rows are inserted, so their labels never appear
        // in the index. distinct keeps the first-seen order, e.g. A, A, B, C gives A, B, C.
        indexList = cityList.map { it.letter }.distinct()
        // Inserting at 0, 1 and 2 in turn leaves the header, hot-city and index rows on top, and
        // the first real province at position 3.
        cityList.add(0, ProvinceBean(ArrayList(), "", "", ProvinceListAdapter.VIEW_HEADER_LAYOUT))
        cityList.add(1, ProvinceBean(ArrayList(), "热门城市", "热门城市", ProvinceListAdapter.VIEW_TYPE_HOT_CITY))
        cityList.add(2, ProvinceBean(ArrayList(), "字母索引", "字母索引", ProvinceListAdapter.VIEW_TYPE_SPIDE_INDEX))
    }

    override fun initView(rootView: View) {
        mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val headerHotCityView =
            LayoutInflater.from(mContext).inflate(R.layout.item_head_city_layout, null)//解析出来的顶部折叠的View
        mAdapter = ProvinceListAdapter().apply {
            setLayoutManager(mLayoutManager)
            selectProvinceCallback = { item: ProvinceBean, city: String ->
                skipSelectCityFragment(item, city)
            }
        }
        // The section decoration receives the list as it stands after initData, fixed rows
        // included, so its positions match the adapter's.
        requireView().findViewById<RecyclerView>(R.id.ryProvince).apply {
            layoutManager = mLayoutManager
            setHasFixedSize(true)
            addItemDecoration(
                SectionProvinceItemDecoration(
                    activity,
                    cityList.toList()
                ), 0
            )//如果add两个，那么按照先后顺序，依次渲染。
            addItemDecoration(DividerProvinceItemDecoration(activity), 1)
            adapter = mAdapter
        }
        requireView().findViewById<TextView>(R.id.tvCheckEdit).isEnabled = false
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.getHotCityData()
    }

    /**
     * Reads the asset line by line and joins the lines with no separator; for JSON that only drops
     * whitespace. On an IOException the trace is printed and whatever text was read so far is
     * returned.
     */
    private fun getJson(fileName: String, context: Context): String {
        //将json数据变成字符串
        val stringBuilder = StringBuilder()
        try {
            //获取assets资源管理器
            val assetManager = context.assets
            //通过管理器打开文件并读取
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName)
                )
            )
            // use closes the reader even when readLine throws.
            bf.use { _ ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
