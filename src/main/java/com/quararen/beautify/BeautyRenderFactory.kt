/*
 * Builds STRender instances. The overlap variant first registers the overlap view with
 * DrawOverlapHelper, then puts its surface on top with a translucent format, so pixels cleared to
 * transparent show the GL view beneath.
 */
package com.quararen.beautify

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView

object BeautyRenderFactory {
    fun createRender(context: Context, glSurfaceView: GLSurfaceView, dialogAdapter: StDialogAdapter) : BaseRender {
        return STRender(context,glSurfaceView,dialogAdapter)
    }

    fun createOverlapRender(context: Context, glSurfaceView: GLSurfaceView, surfaceViewOverlap: StOverlap, dialogAdapter: StDialogAdapter) : BaseRender {
        // Registration comes first because DrawOverlapHelper draws nothing until it has a view.
        DrawOverlapHelper.setupOverlapView(surfaceViewOverlap)
        surfaceViewOverlap!!.setZOrderOnTop(true)
        surfaceViewOverlap!!.setZOrderMediaOverlay(true)
        surfaceViewOverlap!!.holder.setFormat(PixelFormat.TRANSLUCENT)
        return STRender(context,glSurfaceView,dialogAdapter)
    }
}
