/*
 * Immutable holder that pairs a best amount and best coupon id with a list of Coupon entries.
 */
package com.example.basebean.bean

data class CouponBean(
    val best_amount: String,
    val best_coupon_id: String,
    val coupon_list: List<Coupon>
)
