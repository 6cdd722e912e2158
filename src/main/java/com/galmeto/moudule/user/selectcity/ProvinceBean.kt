/*
 * Province entry with its cities, shown using the given view type.
 */
package com.galmeto.moudule.user.selectcity

class ProvinceBean(val citys: List<CityBean>,provinceLetter: String,provinceName:String, provinceItemViewType: Int) :
    AreaBean(provinceLetter, provinceName,provinceItemViewType)
