/*
 * City entry with its area names, shown using the given view type.
 */
package com.galmeto.moudule.user.selectcity

class CityBean(val areas: List<String>, cityLetter: String,cityName:String, cityItemViewType: Int) :
    AreaBean(cityLetter, cityName,cityItemViewType)
