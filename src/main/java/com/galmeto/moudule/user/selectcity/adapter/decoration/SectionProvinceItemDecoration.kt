package com.galmeto.moudule.user.selectcity.adapter.decoration

import android.content.Context
import com.galmeto.moudule.user.selectcity.AreaBean

/**
 * 省份列表的字母分组头，顶部的头部、热门城市和字母索引行不分组。
 */
class SectionProvinceItemDecoration(context: Context?, data: List<AreaBean>) : SectionCityItemDecoration(context, data)
