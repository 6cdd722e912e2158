/*
 * Implements a drop-down panel for picking the topic sort order, with a slide-in content block
 * over a fading shade. showWithType seeds selectedType and the two option highlights from the
 * current order, then starts the in animations. The rbLike and rbHot clicks act as mutually
 * exclusive toggles that rewrite selectedType. Confirm passes selectedType to onConfirmListener,
 * and both confirm and a tap on exterior close the panel through hide. isExpanded flips as soon as
 * an animation starts, while visibility only becomes GONE when the content's out animation ends,
 * and showWithType relies on that gap.
 */
package com.quararen.moment.dynamic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.lifecycle.LifecycleObserver
import com.quararen.moment.R
import com.quararen.moment.dynamic.TopicDetailsVm

class TopicDetailToolbarPop(context: Context?, attributeSet: AttributeSet?) : RelativeLayout(context, attributeSet), View.OnClickListener, Animation.AnimationListener, LifecycleObserver {
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()

    private lateinit var inAnimation: Animation
    private lateinit var outAnimation: Animation
    private lateinit var alphaInAnimation: Animation
    private lateinit var alphaOutAnimation: Animation
    var isExpanded = false
    /**
     * Holds the sort value reported on confirm; it starts as the default sortType and is
     * overwritten by showWithType and by each option click.
     */
    var selectedType: String

    init {
        // With a null root, the inflated layout's own layout_ attributes are not applied, so
        // addView gives it this RelativeLayout's default params.
        addView(LayoutInflater.from(context).inflate(R.layout.popupwindow_topic_screen, null, false))

        inAnimation = AnimationUtils.loadAnimation(context, R.anim.top_pop_in)
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.top_pop_out)
        alphaInAnimation = AnimationUtils.loadAnimation(context, R.anim.top_pop_alpha_in)
        alphaOutAnimation = AnimationUtils.loadAnimation(context, R.anim.top_pop_alpha_out)
        // Only the content's out animation reports back to this listener, so onAnimationEnd runs
        // once per hide and is what finally sets GONE.
        outAnimation.setAnimationListener(this)
        initListeners()
        selectedType = TopicDetailsVm.Companion.sortType
    }

    private fun initListeners() {

        (findCachedViewById(R.id.confirm) as TextView).setOnClickListener(this)
        findCachedViewById(R.id.exterior)!!.setOnClickListener(this)

        (findCachedViewById(R.id.rbLike) as TextView).apply {
            setOnClickListener {
                (findCachedViewById(R.id.rbHot) as TextView).isSelected = false

                // The check reads the state before the toggle below: clicking an already selected
                // rbLike clears it and falls back to sortType, otherwise it selects sortNew; rbHot
                // has just been cleared either way.
                selectedType = if (it.isSelected) {
                    TopicDetailsVm.Companion.sortType
                } else {
                    TopicDetailsVm.Companion.sortNew
                }

                isSelected = !isSelected
            }
        }

        (findCachedViewById(R.id.rbHot) as TextView).apply {
            setOnClickListener {
                (findCachedViewById(R.id.rbLike) as TextView).isSelected = false

                // Mirrors rbLike using sortLike, so tapping rbHot twice goes from sortLike back to
                // sortType.
                selectedType = if (it.isSelected) {
                    TopicDetailsVm.Companion.sortType
                } else {
                    TopicDetailsVm.Companion.sortLike
                }

                isSelected = !isSelected
            }
        }
    }

    /**
     * Receives selectedType when confirm is tapped; while it is null, confirm only hides the
     * panel.
     */
    var onConfirmListener: ((String) -> Unit)? = null

    fun showWithType(currentType: String) {
        selectedType = currentType
        (findCachedViewById(R.id.rbLike) as TextView).isSelected = false
        (findCachedViewById(R.id.rbHot) as TextView).isSelected = false
        // Calling this while open closes the panel like a toggle; selectedType and both highlights
        // were already reset above in either case.
        if (isExpanded) {
            hide()
        } else {
            // Being visible but not expanded means the out animation is still running, so the
            // request is dropped instead of restarting the in animation.
            if (visibility == View.VISIBLE) return

            // Uses the same mapping as the click handlers: sortNew highlights rbLike and sortLike
            // highlights rbHot. An unrecognised type leaves both options clear but still becomes
            // selectedType.
            if (currentType == TopicDetailsVm.Companion.sortType) {
                // default order: no option is preselected
            } else if (currentType == TopicDetailsVm.Companion.sortNew) {
                (findCachedViewById(R.id.rbLike) as TextView).isSelected = true
            } else if (currentType == TopicDetailsVm.Companion.sortLike) {
                (findCachedViewById(R.id.rbHot) as TextView).isSelected = true
            } else {
                (findCachedViewById(R.id.rbLike) as TextView).isSelected = false
                (findCachedViewById(R.id.rbHot) as TextView).isSelected = false
            }

            visibility = View.VISIBLE
            (findCachedViewById(R.id.content) as LinearLayout).startAnimation(inAnimation)
            findCachedViewById(R.id.shade)!!.startAnimation(alphaInAnimation)
            isExpanded = true
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirm -> {
                onConfirmListener?.invoke(selectedType)
                hide()
            }

            // Dismisses without calling onConfirmListener; an option changed before this is kept
            // in selectedType only until the next showWithType resets it.
            R.id.exterior -> hide()
        }
    }

    fun hide() {
        // Prevents replaying the out animations when the panel is already closed or closing.
        if (!isExpanded) return

        (findCachedViewById(R.id.content) as LinearLayout).startAnimation(outAnimation)
        findCachedViewById(R.id.shade)!!.startAnimation(alphaOutAnimation)
        isExpanded = false
    }

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
    /**
     * Caches found views by id; a missing id returns null without caching, so it is looked up
     * again next time.
     */
    fun findCachedViewById(@IdRes id: Int): View? = cachedViews.getOrPut(id) { findViewById(id) ?: return null }
    fun clearCachedViews() = cachedViews.clear()
}
