// Stand-in for PanelSwitchHelper (com.effective.android.panel.PanelSwitchHelper): switches the screen between the
// soft keyboard, one of the PanelViews under the root (opened by its trigger view) and nothing.
// Member names are PanelSwitchHelper's.
package com.effective.android.panel

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.effective.android.panel.interfaces.PanelHeightMeasurer
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListenerBuilder
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.interfaces.listener.OnPanelChangeListenerBuilder
import com.effective.android.panel.interfaces.listener.OnViewClickListenerBuilder
import com.effective.android.panel.view.panel.PanelView

class PanelSwitchHelper private constructor(private val builder: Builder) {
    private val root: View = builder.root ?: builder.window!!.decorView
    private val panels = ArrayList<PanelView>()
    private val panelHeights = HashMap<PanelView, Int>()
    private var editText: EditText? = null
    private var currentPanel: PanelView? = null
    private var keyboardShowing = false
    private var keyboardVisible = false
    private var keyboardHeight = 0

    init {
        collect(root)
        for (panel in panels) {
            panel.visibility = View.GONE
            root.findViewById<View>(panel.getBindingTriggerViewId())?.setOnClickListener { v ->
                builder.clickBefore.forEach { it(v) }
                if (currentPanel === panel) toKeyboardState(false) else toPanelState(panel.getBindingTriggerViewId())
            }
        }
        editText?.setOnFocusChangeListener { v, hasFocus -> builder.focusChange.forEach { it(v, hasFocus) } }
        editText?.setOnClickListener { v ->
            builder.clickBefore.forEach { it(v) }
            toKeyboardState(false)
        }
        root.viewTreeObserver.addOnGlobalLayoutListener { checkKeyboard() }
    }

    private fun collect(view: View) {
        if (view is PanelView) panels.add(view)
        if (view is EditText && editText == null) editText = view
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
    }

    private fun log(state: String) {
        if (builder.logTrack) Log.d("PanelSwitchHelper", "switch to $state")
    }

    private fun imm() = root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    private fun hidePanels() {
        panels.forEach { it.visibility = View.GONE }
        currentPanel = null
    }

    /** Opens the panel bound to triggerViewId in place of the keyboard. */
    fun toPanelState(triggerViewId: Int) {
        val panel = panels.firstOrNull { it.getBindingTriggerViewId() == triggerViewId } ?: return
        imm().hideSoftInputFromWindow(root.windowToken, 0)
        keyboardShowing = false
        val measurer = builder.measurers.firstOrNull { it.getPanelTriggerId() == triggerViewId }
        val height = when {
            keyboardHeight > 0 && (measurer == null || measurer.synchronizeKeyboardHeight()) -> keyboardHeight
            measurer != null -> measurer.getTargetPanelDefaultHeight()
            else -> panel.layoutParams.height
        }
        hidePanels()
        if (height > 0) panel.layoutParams = panel.layoutParams.apply { this.height = height }
        panel.visibility = View.VISIBLE
        currentPanel = panel
        log("panel")
        builder.panelListeners.forEach { it.onPanel(panel) }
        val oldHeight = panelHeights[panel] ?: 0
        if (height > 0 && height != oldHeight) {
            panelHeights[panel] = height
            val portrait = root.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
            builder.panelListeners.forEach { it.onPanelSizeChange(panel, portrait, root.width, oldHeight, root.width, height) }
        }
    }

    /** Hides the keyboard and any panel. */
    fun resetState() {
        val wasShowing = keyboardShowing || currentPanel != null
        imm().hideSoftInputFromWindow(root.windowToken, 0)
        keyboardShowing = false
        hidePanels()
        if (wasShowing) {
            log("none")
            builder.panelListeners.forEach { it.onNone() }
        }
    }

    /** Closes any panel and shows the keyboard for the input, posted when async. */
    fun toKeyboardState(async: Boolean) {
        val edit = editText ?: return
        hidePanels()
        keyboardShowing = true
        val show = Runnable {
            edit.requestFocus()
            imm().showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
        }
        if (async) edit.post(show) else show.run()
        log("keyboard")
        builder.panelListeners.forEach { it.onKeyboard() }
    }

    /** Resets a shown keyboard or panel, as the back key would; true when there was one. */
    fun hookSystemBackByPanelSwitcher(): Boolean {
        if (!keyboardShowing && currentPanel == null) return false
        resetState()
        return true
    }

    private fun checkKeyboard() {
        val decor = builder.window?.decorView ?: root.rootView
        val frame = Rect()
        decor.getWindowVisibleDisplayFrame(frame)
        val height = decor.height - frame.bottom
        val visible = decor.height > 0 && height > decor.height / 5
        if (visible == keyboardVisible) return
        keyboardVisible = visible
        if (visible) keyboardHeight = height
        builder.keyboardListeners.forEach { it.onKeyboardChange(visible, if (visible) height else 0) }
        if (visible && !keyboardShowing) {
            hidePanels()
            keyboardShowing = true
            log("keyboard")
            builder.panelListeners.forEach { it.onKeyboard() }
        } else if (!visible && keyboardShowing) {
            keyboardShowing = false
            log("none")
            builder.panelListeners.forEach { it.onNone() }
        }
    }

    class Builder(internal val window: Window?, internal val root: View?) {
        internal val keyboardListeners = ArrayList<OnKeyboardStateListener>()
        internal val panelListeners = ArrayList<OnPanelChangeListener>()
        internal val measurers = ArrayList<PanelHeightMeasurer>()
        internal val focusChange = ArrayList<(View?, Boolean) -> Unit>()
        internal val clickBefore = ArrayList<(View?) -> Unit>()
        internal var logTrack = false

        constructor(activity: Activity) : this(activity.window, activity.findViewById<View>(android.R.id.content))
        constructor(fragment: Fragment) : this(fragment.activity?.window, fragment.view)
        constructor(dialogFragment: DialogFragment) : this(dialogFragment.dialog?.window, dialogFragment.view)

        fun addKeyboardStateListener(listener: OnKeyboardStateListener) = apply { keyboardListeners.add(listener) }

        fun addPanelChangeListener(listener: OnPanelChangeListener) = apply { panelListeners.add(listener) }

        fun addPanelChangeListener(function: OnPanelChangeListenerBuilder.() -> Unit) =
            apply { panelListeners.add(OnPanelChangeListenerBuilder().also(function)) }

        fun addPanelHeightMeasurer(measurer: PanelHeightMeasurer) = apply { measurers.add(measurer) }

        fun addEditTextFocusChangeListener(function: OnEditFocusChangeListenerBuilder.() -> Unit) =
            apply { OnEditFocusChangeListenerBuilder().also(function).onFocusChange?.let { focusChange.add(it) } }

        fun addViewClickListener(function: OnViewClickListenerBuilder.() -> Unit) =
            apply { OnViewClickListenerBuilder().also(function).onClickBefore?.let { clickBefore.add(it) } }

        /** logTrack: logs each switch. */
        fun logTrack(enable: Boolean) = apply { logTrack = enable }

        fun build(): PanelSwitchHelper = PanelSwitchHelper(this)
    }
}
