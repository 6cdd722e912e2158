/*
 * Pairs a uid with a turnplateLevel, both as mutable Strings.
 */
package com.example.basebean.bean

data class FromBackgroundGameLevelBean(
    var turnplateLevel: String,
    var uid: String
)
