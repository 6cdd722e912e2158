/*
 * Immutable holder for an item's width and two distance measurements.
 */
package com.quararen.module_tab.customtab

data class ItemDataBean(val itemWidth: Int, val leftDistance: Int, val rightLeftDistance: Int)
