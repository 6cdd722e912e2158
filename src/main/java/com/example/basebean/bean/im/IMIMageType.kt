package com.example.basebean.bean.im

/**
 * 图片规格：原图、缩略图、大图
 */
enum class IMIMageType {
    Original,
    Thumb,
    Large
}
