/*
 * Shows the same tap-here guide as a plain DialogFragment that inflates and looks up its own
 * views. onCreateDialog drops the title, and onStart stretches the window to the full screen with
 * a transparent, undimmed background. onCreateView inflates the layout and runs init on it before
 * the view is returned. init waits for the target's layout, computes the padded hit rectangle,
 * positions and swings the finger, and routes each touch release either to downClick plus dismiss
 * or to hiding the hints. The hints also hide after five seconds. The target must be supplied
 * through showGuide beforehand.
 */
package com.galmeto.base.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.quararen.ut.ViewUtil
import com.galmeto.base.R
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.EmptyRegionView
import com.galmeto.live.room.maotai.MaotaiHelper

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GuideMaoTaiClickDialog2: DialogFragment() {
    var mView: View?=null
    var targetView: View?=null
    var mRect= RectF()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature has to run before the dialog's content is set, so it is done on the
        // freshly created dialog, removing the title area.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog

    }
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog!=null){
            val window = dialog.window
            // Runs once the dialog window exists. Width and height are set both through setLayout
            // and in the attributes, so the overlay covers the whole screen. The transparent
            // background and zero dim let the content behind it show through.
            window!!.setLayout(ScreenUtils.getScreenWidth(requireContext()), ScreenUtils.getScreenHeight(requireContext()))
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attributes = dialog.window!!.attributes
            attributes.dimAmount = 0f
            attributes.width=ScreenUtils.getScreenWidth(requireContext())
            attributes.height=ScreenUtils.getScreenHeight(requireContext())
            dialog.window!!.attributes=attributes
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // init runs on the newly inflated view before it is returned, which is why every lookup
        // goes through mView.
        mView=inflater.inflate(R.layout.dialog_guidemaotaiclick,container,false)
        init()
        return mView
    }

    fun init() {
        // Recreated by the system, showGuide was not called again: there is nothing to point at.
        if (targetView == null) return dismiss()
        val emptyRegionView = mView!!.findViewById<EmptyRegionView>(R.id.emptyRegionView)
        val imgFinger = mView!!.findViewById<ImageView>(R.id.imgFinger)
        emptyRegionView.layoutParams.width= ScreenUtils.getScreenWidth(requireContext())
        emptyRegionView.layoutParams.height= ScreenUtils.getScreenHeight(requireContext())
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
            imgFinger.pivotX = 0f
            // Rotation pivots on the image's bottom-left corner. height is read inside post, after
            // measurement, so the pivot uses the laid-out size.
            imgFinger.pivotY = imgFinger.height.toFloat()
            objectAnimator.duration = 1500
            objectAnimator.repeatMode = ObjectAnimator.REVERSE
            objectAnimator.repeatCount = ObjectAnimator.INFINITE
            // Swings -15° to 15° and back over 1.5 s, then reverses without end until
            // onDestroyView cancels it.
            objectAnimator.start()
        }
        // Touch coordinates are relative to emptyRegionView, so mRect must be in that view's frame
        // for the test to match. Returning true consumes every event, ACTION_DOWN included, which
        // is what lets ACTION_UP reach this listener. It also stops touches from reaching anything
        // beneath the overlay.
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
        mView!!.findViewById<TextView>(R.id.tv2).text="集满"+MaotaiHelper.totalNum+"个干杯，平台随机送出一瓶茅台"

        // lifecycleScope belongs to the fragment, so the five-second timer is cancelled if the
        // fragment is destroyed first.
        lifecycleScope.launch {
            delay(5000)
            toastHide()
        }
    }
    fun toastHide(){
        mView!!.findViewById<ImageView>(R.id.img1).visibility=View.GONE
        mView!!.findViewById<TextView>(R.id.tv1).visibility=View.GONE
        mView!!.findViewById<TextView>(R.id.tv2).visibility=View.GONE
    }
    /**
     * Being lazy, the animator looks up imgFinger in mView only on first use, after inflation.
     */
    val  objectAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(
            mView!!.findViewById<View>(R.id.imgFinger),
            "rotation", - 15f, 15f, -15f
        )
    }
    /**
     * The default does nothing. When set, it runs just before dismiss on a tap inside mRect.
     */
    var downClick:()->Unit={}

    /**
     * Must be called before showing, otherwise init dismisses the dialog.
     */
    fun showGuide(targetView: View){
        this.targetView=targetView
    }


    /**
     * An INFINITE animator never finishes by itself, so it is stopped here when the view is torn
     * down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        objectAnimator.cancel()
    }

}
