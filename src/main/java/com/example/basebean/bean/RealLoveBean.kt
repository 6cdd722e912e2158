/*
 * Read-only data record that holds an AnchorList and a FansList together.
 */
package com.example.basebean.bean

data class RealLoveBean(
    val anchorList: AnchorList,
    val fansList: FansList) {
}
