/*
 * Draws a bitmap, and optionally a border, onto the overlap SurfaceView. setupOverlapView must be
 * called first, and drawOverlap also needs overlayBitmap set; without them both drawing methods do
 * nothing. Each draw locks the canvas, clears it to transparent, paints and posts it. release
 * drops both references.
 */
package com.quararen.beautify

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.view.SurfaceView

object DrawOverlapHelper {

    var overlapView: SurfaceView? = null
        private set
    var overlayBitmap : Bitmap? = null
    /**
     * A red stroke 10 px wide, also used when drawing the bitmap.
     */
    private val borderPaint = Paint()

    init {
        borderPaint.color = Color.rgb(240, 100, 100)
        borderPaint.strokeWidth = 10f
        borderPaint.style = Paint.Style.STROKE
    }

    fun setupOverlapView(overlap: SurfaceView) {
        overlapView = overlap
    }

    fun clearCanvas() {
        // Skips the draw when there is no view or its surface is not valid; lockCanvas can still
        // return null, so that case is checked too.
        if (overlapView?.holder?.surface?.isValid == true){
            val canvas = overlapView!!.holder.lockCanvas()

            if (canvas != null) {
                // CLEAR mode wipes every pixel to transparent, so the layer beneath shows through.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                overlapView?.holder?.unlockCanvasAndPost(canvas)
            }
        }

    }

    fun drawOverlap(rect: Rect, drawBorder: Boolean) {
        overlapView?.apply {
            overlayBitmap?.apply {
                if (holder.surface.isValid) {
                    //成功锁定画布并得到一个canvas对象
                    val canvas = holder.lockCanvas() //得到一个canvas实例
                    if (canvas == null) {
                        // Leaves drawOverlap entirely, since apply is inline.
                        return

                    } else {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR) //设置透明
                        // Covers the whole bitmap; drawBitmap scales it into rect, so a 200x100
                        // bitmap drawn into a 400x200 rect is doubled.
                        val src = Rect(0, 0, overlayBitmap!!.width, overlayBitmap!!.height)

                        if (drawBorder) {
                            // Drawn before the bitmap, so where the bitmap is opaque it covers the
                            // inner half of the stroke.
                            canvas.drawRect(rect, borderPaint)
                        }

                        canvas.drawBitmap(overlayBitmap!!, src, rect, borderPaint)

                        //更新画布，将画的内容提交
                        holder.unlockCanvasAndPost(canvas)
                    }
                }
            }
        }
    }



    fun release(){
        // Both drawing methods do nothing again until a view and bitmap are set anew.
        overlayBitmap = null
        overlapView = null
    }

}
