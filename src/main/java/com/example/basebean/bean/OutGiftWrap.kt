/*
 * Pairs a GiftModel.GrabsBean with a GiftAnimationModel.DataBean. It is not a data class, so
 * equality compares references.
 */
package com.example.basebean.bean

class OutGiftWrap(val bean: GiftModel.GrabsBean,val result: GiftAnimationModel.DataBean) {
}
