/*
 * Draws one guide overlay step: a rounded outline around info.d with 6dp corners, plus two
 * drawable images placed at fixed dp offsets from its edges. Both bitmaps are decoded on every
 * call, drawn with a fresh default Paint rather than the passed one, and then recycled.
 */
package com.galmeto.base.shape

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.quararen.ut.AppCache
import com.quararen.ut.ViewUtil
import com.galmeto.base.R
import com.qw.curtain.lib.HollowInfo
import com.qw.curtain.lib.shape.Shape

class ChooseSendShape : Shape {
    override fun drawShape(canvas: Canvas?, paint: Paint?, info: HollowInfo) {
        // width()/2 is integer division done before the float add, so left 100 and width 51 give
        // centerX 125.0, not 125.5.
        val centerX = info.d.left.toFloat() + info.d.width() / 2
        val centerY = info.d.top.toFloat() + info.d.height() / 2
        canvas?.apply {
            // The outline is widened by ViewUtil.dp2px(8f) on each side, so it extends beyond the
            // hollow bounds rather than matching them.
            drawRoundRect(RectF(
                info.d.left.toFloat()-ViewUtil.dp2px(8f),
                info.d.top.toFloat()-ViewUtil.dp2px(8f),
                info.d.right.toFloat()+ViewUtil.dp2px(8f),
                info.d.bottom.toFloat()+ViewUtil.dp2px(8f)), ViewUtil.dp2px(6f).toFloat(), ViewUtil.dp2px(6f).toFloat(), paint!!)
            val context=AppCache.getContext()
            val resource = BitmapFactory.decodeResource(context.resources, R.drawable.live_guide_moutai_img_hand_three)
            // centerX minus width/2 equals info.d.left apart from that rounding, so the hand's
            // left edge sits 55dp left of info.d.
            canvas.drawBitmap(resource, centerX-info.d.width() / 2-ViewUtil.dp2px(55f), centerY -ViewUtil.dp2px(30f), Paint())
            resource.recycle()
            val resource2 = BitmapFactory.decodeResource(context.resources, R.drawable.live_guide_moutai_img_four)
            canvas.drawBitmap(resource2, centerX +info.d.width()/2-ViewUtil.dp2px(100f), centerY - info.d.height() / 2-ViewUtil.dp2px(55f), Paint())
            resource2.recycle()
        }
    }
}
