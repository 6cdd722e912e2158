package com.galmeto.moudule.user.selectcity.adapter.decoration

import android.content.Context

/**
 * 省份行之间的分割线，规则与城市列表相同。
 */
class DividerProvinceItemDecoration(context: Context?) : DividerCityItemDecoration(context)
