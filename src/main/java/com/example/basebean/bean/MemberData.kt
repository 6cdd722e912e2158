/*
 * Holds one AllListBean as selfList plus a mutable ArrayList of AllListBean entries.
 */
package com.example.basebean.bean

import java.util.ArrayList

data class MemberData(
    val selfList: AllListBean,
    val allList: ArrayList<AllListBean>
)
