/*
 * Shows a transparent, undimmed guide overlay that points a swinging finger image at a view chosen
 * by the caller and waits for a tap on it. The caller passes that view through showGuide before
 * the dialog is shown. init then waits for the view's layout, derives the padded bounds mRect,
 * hands them to emptyRegionView and places the finger at the rectangle's corner. Lifting a touch
 * inside mRect runs downClick and dismisses the dialog. Lifting it elsewhere hides the hint texts,
 * which a five-second timer also hides.
 */
package com.galmeto.base.dialog

import android.animation.ObjectAnimator
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.quararen.ut.ViewUtil
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.live.room.maotai.MaotaiHelper

import kotlinx.android.synthetic.main.dialog_guidemaotaiclick.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GuideMaoTaiClickDialog: BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_guidemaotaiclick
    var targetView: View?=null
    var mRect=RectF()

    override fun init() {
        // Zero dim leaves the screen behind undarkened, so the target stays visible around the
        // overlay.
        val window = dialog!!.window!!
        val attributes = window.attributes
        attributes.dimAmount = 0f
        window.attributes=attributes
        emptyRegionView.layoutParams.width= ScreenUtils.getScreenWidth(requireContext())
        emptyRegionView.layoutParams.height= ScreenUtils.getScreenHeight(requireContext())
        // post defers the work until after the target's layout pass, so getLocationOnScreen, width
        // and height give its real position and size.
        targetView!!.post {
            val statusBarHeight = ScreenUtils.getStatusHeight(requireContext())
            val providePadding = ViewUtil.dp2px(5f)
            val location = IntArray(2)
            targetView!!.getLocationOnScreen(location)
            val targetViewWidth = targetView!!.width
            val targetViewHeight = targetView!!.height
            // Touch region: the target's on-screen bounds (below the status bar), padded on every side
            mRect.left = (location[0] - providePadding).toFloat()
            // With location (100, 300), a 60 px status bar, 10 px padding and an 80×40 target,
            // mRect becomes left 90, top 230, right 190, bottom 290.
            mRect.top = (location[1] - statusBarHeight - providePadding).toFloat()
            mRect.right = mRect.left+targetViewWidth+ 2 * providePadding
            mRect.bottom = mRect.top + targetViewHeight+2 * providePadding

            emptyRegionView.showGuide(targetView!!, mRect)

            val layoutParams = imgFinger.layoutParams as ConstraintLayout.LayoutParams
            // Centres the finger image on mRect's lower-right corner. With the rectangle above and
            // a 60×60 image, the margins are 160 and 260.
            layoutParams.setMargins(mRect.right.toInt()-layoutParams.width/2,mRect.bottom.toInt()-layoutParams.height/2,0,0)
            imgFinger.layoutParams=layoutParams
            // The pivot sits at the image's bottom-left corner, and height is read inside post,
            // after measurement. The swing runs -15° to 15° and back over 1.5 s, then reverses
            // forever.
            imgFinger.pivotX = 0f
            imgFinger.pivotY = imgFinger.height.toFloat()
            objectAnimator.duration = 1500
            objectAnimator.repeatMode = ObjectAnimator.REVERSE
            objectAnimator.repeatCount = ObjectAnimator.INFINITE
            objectAnimator.start()
        }
        // event.x and event.y are relative to emptyRegionView, so the hit test holds only while
        // mRect is in that view's frame. Returning true consumes every event, including
        // ACTION_DOWN, which is what lets ACTION_UP arrive here.
        emptyRegionView.setOnTouchListener { v, event ->
            if (event.action==MotionEvent.ACTION_UP){
                if(event.x>=mRect.left&&event.x<=mRect.right&&event.y>=mRect.top&&event.y<=mRect.bottom){
                    downClick()
                    dismiss()
                }else{
                    toastHide()
                }
            }
            true
        }
        tv2.text="集满"+MaotaiHelper.totalNum+"个干杯，平台随机送出一瓶茅台"

        // lifecycleScope is bound to the fragment, so this timer is cancelled if the fragment is
        // destroyed first.
        lifecycleScope.launch {
            delay(5000)
            toastHide()
        }
    }
    fun toastHide(){
        img1.visibility=View.GONE
        tv1.visibility=View.GONE
        tv2.visibility=View.GONE
    }
    var downClick:()->Unit={}
    /**
     * Being lazy, the animator is built on first use, after the layout and imgFinger exist.
     */
    val  objectAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(
            imgFinger,
            "rotation", -15f, 15f, -15f
        )
    }
    fun showGuide(targetView: View){
        this.targetView=targetView

    }
    /**
     * An INFINITE animator never ends by itself, so it is stopped when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        objectAnimator.cancel()
    }
}
