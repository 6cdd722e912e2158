/*
 * Holds one tab's measured width and its left and right x offsets.
 */
package com.pritatra.lksmall.baseyu.weight.customtab

data class ItemDataBean(public val itemWidth: Int, public val leftDistance: Int, public val rightLeftDistance: Int)
