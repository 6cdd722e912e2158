package com.example.basebean.bean

//底部tab栏信息
data class Bottom(
        val fontcolor: AndroidFontColor,
        val img: Img,
        val bg: BottomBg
)
