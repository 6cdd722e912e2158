/*
 * Hot-city entry that always uses the default city view type.
 */
package com.galmeto.moudule.user.selectcity

class HotCityBean(letter: String,name:String) : AreaBean(letter,name)
