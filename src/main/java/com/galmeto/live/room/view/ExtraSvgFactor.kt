/*
 * Plays SVGA animations from app assets inside one container view, either one at a time on a
 * shared image view or at once on a fresh image view of their own. init must run first: it stores
 * the context, creates the parser and adds the shared image view to the container. Before init,
 * showLevelUpSvga does nothing and queued requests are only stored. Queued requests are decoded
 * and played in order, and each one that finishes or fails starts the next; immediate requests
 * play on top and are removed when done. Callers learn the outcome through the optional
 * SVGACallbackWrap in each request.
 */
package com.galmeto.live.room.view

import android.content.Context
import android.text.TextPaint
import android.view.ViewGroup
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.galmeto.live.R

object ExtraSvgFactor {

    /**
     * One play request: a loop count, an asset path, whether to skip the queue, an optional
     * dynamic entity for replaced text or images, and an optional outcome callback.
     */
    class SvgBeen(val loop: Int, val path: String, val playRightNow: Boolean,
                  val entity: SVGADynamicEntity?, val callback: SVGACallbackWrap?)

    interface SVGACallbackWrap {
        fun onFinished()
        fun onError()
    }


    /**
     * This is an object, so this state is shared by every caller. init sets the views, parser and
     * context for one container, while the queue and the playing flag drive one-at-a-time
     * playback.
     */
    private var imageView: SVGAImageView? = null;
    private var container: ViewGroup? = null;

    private var parser: SVGAParser? = null;
    private var playing = false;
    private val queue = ArrayList<SvgBeen>()
    private var context: Context? = null;

    /**
     * Draws the level text into the layer keyed "text" of the upgrade asset and sends it through
     * the queue rather than playing it at once.
     */
    fun showLevelUpSvga(level: Int) {
            context?.let {c ->
                val entity = SVGADynamicEntity()
                val textPaint = TextPaint()
                textPaint.color = c.resources.getColor(R.color.color_fffd869);
                textPaint.textSize = 36f;
                entity.setDynamicText("恭喜你升到${level}级", textPaint, "text")
                play(SvgBeen(1, "svga/upgragd.svga", false, entity, null))
            }
    }

    fun init(svgContainer: ViewGroup) {
        context = svgContainer.context;
        container = svgContainer
        parser = SVGAParser(svgContainer.context);
        imageView = SVGAImageView(this.context!!)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        svgContainer.addView(imageView, params)
    }

    fun clearQueue() {
        queue.clear()
    }

    /**
     * playRightNow picks between a separate overlay view that plays at once and the shared view
     * that plays in turn.
     */
    fun play(svgBeen: SvgBeen) {
        if (svgBeen.playRightNow) {
            palyNow(svgBeen)
        } else {
            playLater(svgBeen)
        }
    }

    /**
     * The queue holds the item being played plus waiting ones. When a play ends, that item is
     * removed and the oldest waiting item is started.
     */
    private fun playLater(been: SvgBeen) {
        queue.add(been)
        // If a play is in progress, or init has not created the image view yet, the request just
        // waits in the list.
        if (playing || imageView == null) {
            return;
        }
        // Set before the asynchronous decode so calls made while decoding also wait.
        playing = true
        parser!!.decodeFromAssets(been.path, object : SVGAParser.ParseCompletion {

            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                // When an entity is given, the drawable is built with it so its replaced text or
                // images show.
                val drawable = if (been.entity == null)
                    SVGADrawable(svgaVideoEntity)
                else SVGADrawable(svgaVideoEntity, been.entity)
                imageView?.loops = 1
                // Clears the last frame once the single loop stops, so the shared view is blank
                // between plays.
                imageView?.setClearsAfterStop(true)
                imageView?.setImageDrawable(drawable);
                imageView?.startAnimation();

                imageView?.callback = object : SVGACallback {
                    override fun onStep(frame: Int, percentage: Double) {}

                    override fun onPause() {}
                    override fun onRepeat() {

                    }

                    // Removes this request, takes the oldest waiting one out of the list and
                    // passes it to playLater, which adds it back and starts it because playing is
                    // now false. For example, with queue [A, B, C] and A done, A is removed, B is
                    // taken out and added back to give [C, B], and B plays.
                    override fun onFinished() {
                        been?.callback?.onFinished()
                        queue.remove(been)
                        playing = false;
                        if (queue.isNotEmpty()) playLater(queue.removeAt(0))
                    }

                }
            }

            // A failed decode is handled like a finished play, so the queue keeps moving.
            override fun onError() {
                been?.callback?.onError()
                queue.remove(been)
                playing = false;
                if (queue.isNotEmpty()) playLater(queue.removeAt(0))
            }

        })
    }

    /**
     * Creates a separate image view for this request so it plays over the shared one without
     * waiting; that view is removed from the container when the play finishes or decoding fails.
     */
    private fun palyNow(been: SvgBeen) {
        val imageView = container?.context?.let { SVGAImageView(it) }
        var params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        container?.addView(imageView, params);

        parser!!.decodeFromAssets(been.path, object : SVGAParser.ParseCompletion {

            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                // With no dynamic entity a plain drawable is set.
                if (been.entity == null) imageView?.setImageDrawable(SVGADrawable(svgaVideoEntity))
                been.entity?.run {
                    val drawable = SVGADrawable(svgaVideoEntity, this)

                    imageView?.setImageDrawable(drawable);
                }


                imageView?.loops = 1
                imageView?.setClearsAfterStop(true)


                imageView?.startAnimation();

                imageView?.callback = object : SVGACallback {
                    override fun onStep(frame: Int, percentage: Double) {}

                    override fun onPause() {}
                    override fun onRepeat() {

                    }

                    override fun onFinished() {
                        been?.callback?.onFinished()
                        container?.removeView(imageView);
                    }

                }
            }

            override fun onError() {
                been?.callback?.onError()
                container?.removeView(imageView);
            }

        })
    }

}
