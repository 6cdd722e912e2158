package com.example.basebean.bean

//动态
data class Moments(val default: String, val selected: String)
