/*
 * Album media kinds, each paired with a numeric code and a string label.
 */
package com.example.basebean.bean

enum class AlbumType(val intValue: Int, val strValue: String) {
    TypeImg(1,"photo"),
    TypeVideo(2,"video");

}
