/*
 * Base for lifecycle-driven dialogs that report a P on confirm and an N on reject through
 * BasePNdialogListener. Callers chain the apply setters, which configure a gravity handler and a
 * cancelable handler, then call show(), which swaps in each handler's built form and adds the
 * fragment. In onCreate the handlers become observers, onCreateView inflates and calls
 * createViewModelAndObserveLiveData(), onActivityCreated calls init(), and onStart applies the dim
 * amount. Out-of-lifecycle observers get onCreateView and onDestroyView and are cleared once the
 * view is destroyed.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.dialog.lifecycledialog.cancelable.BaseCancelableHandler
import com.galmeto.base.dialog.lifecycledialog.cancelable.CanCancelHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.BaseDialogGravityHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.dialog.lifecycledialog.outlifecycle.OutLifecycleFragmentObserver

/**
 * 说明　: 全部基于生命周期
 *        DialogFragment带结果的回调,有范型P→点击确定时传回，范型N→点击拒绝传回
 */
abstract class BasePNdialogFragment<P, N> : DialogFragment() {
    /**
     * Set in onCreateView to the inflated view, or to whatever the superclass returns when no
     * layout is given.
     */
    var mRootView: View? = null
    var basePNdialogListener: BasePNdialogListener<P, N>? = null
    val INVALID_LAYOUT_ID = -1
    /**
     * A negative value means leave the window's dim untouched; onStart applies only values of 0 or
     * more, so applyDimAmount(0f) is applied and the default -1f is skipped.
     */
    var dimAmount = -1f
    /**
     * Replaced in show() by the result of build(); onCreate registers whichever instance is held
     * at that point, so configuration must happen before show().
     */
    var baseDialogGravityHandler: BaseDialogGravityHandler
    var baseCancelableHandler: BaseCancelableHandler
    val outLifecycleObservers: ArrayList<OutLifecycleFragmentObserver> = ArrayList()

    interface BasePNdialogListener<P, N> {
        fun onDialogPositiveClick(dialog: DialogFragment, any: P) {}
        fun onDialogNegativeClick(dialog: DialogFragment, any: N) {}
        fun onDismiss(dialog: DialogFragment, any: Any) {}
    }

    open fun setDefaultListener(defaultListener: BasePNdialogListener<P, N>): BasePNdialogFragment<P, N> {
        basePNdialogListener = defaultListener
        return this
    }

    init {
        baseDialogGravityHandler = BaseDialogGravityHandler(this)
        baseCancelableHandler = CanCancelHandler(this)
    }

    fun applyCancelable(cancelable: Boolean): BasePNdialogFragment<P, N> {
        baseCancelableHandler.setCancelable(cancelable)
        return this
    }

    fun applyDimAmount(dimAmount: Float): BasePNdialogFragment<P, N> {
        this.dimAmount = dimAmount
        return this
    }

    fun applyGravityStyle(gravityEnum: GravityEnum): BasePNdialogFragment<P, N> {
        baseDialogGravityHandler.setGravityEnum(gravityEnum)
        return this
    }

    fun setAnimationStyle(resId: Int): BasePNdialogFragment<P, N> {
        baseDialogGravityHandler.setAnimationStyleresId(resId)
        return this
    }

    fun setXYPosition(xPosition: Int, yPosition: Int): BasePNdialogFragment<P, N> {
        baseDialogGravityHandler.setXPosition(xPosition)
        baseDialogGravityHandler.setYPosition(yPosition)
        return this
    }

    fun show(manager: FragmentManager): BasePNdialogFragment<P, N> {
        baseDialogGravityHandler = baseDialogGravityHandler.build()
        baseCancelableHandler = baseCancelableHandler.build()
        try {
            // Mark the fragment as shown so DialogFragment's own state stays consistent
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            val shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            dismissed.isAccessible = true
            shownByMe.isAccessible = true
            dismissed.setBoolean(this, false)
            shownByMe.setBoolean(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        // An already attached fragment is not added again, but the transaction is still committed.
        if (!isAdded) {
            ft.add(this, javaClass.simpleName)
        }
        // Allows the commit after the host's state is saved, at the cost that the add may be lost
        // on restore.
        ft.commitAllowingStateLoss()
        return this
    }

    abstract fun getViewLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(baseDialogGravityHandler)
        // The gravity handler is both a lifecycle observer and an out-of-lifecycle observer, so it
        // also receives onCreateView and onDestroyView.
        addOutLifecycleObservers(baseDialogGravityHandler)
        lifecycle.addObserver(baseCancelableHandler)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A getViewLayoutId() of INVALID_LAYOUT_ID (-1) falls back to the superclass view.
        val view = if (getViewLayoutId() != INVALID_LAYOUT_ID) inflater.inflate(getViewLayoutId(), container, false) else super.onCreateView(inflater, container, savedInstanceState)
        this.mRootView = view
        // Runs before init(), which comes later from onActivityCreated, so subclasses can create
        // view models here and use them in init().
        createViewModelAndObserveLiveData()
        outLifecycleObservers.notifyOutLifecycleObservers { it.onCreateView(inflater, container, savedInstanceState) }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun onStart() {
        super.onStart()
        if (dimAmount >= 0) {
            val window = dialog!!.window
            val layoutParams = window!!.attributes
            layoutParams.dimAmount = dimAmount
            window.attributes = layoutParams
        }
    }

    open fun createViewModelAndObserveLiveData() {}

    abstract fun init()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener gets a new Any() on every dismissal, not a result value.
        basePNdialogListener?.onDismiss(this, Any())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        outLifecycleObservers.notifyOutLifecycleObservers { it.onDestroyView() }
        // The list stays empty after this until observers are added again; onCreate does not run
        // again for a recreated view.
        removeAllOutLifecycleObservers()
    }

    fun addOutLifecycleObservers(outLifecycleFragmentObserver: OutLifecycleFragmentObserver) {
        outLifecycleObservers.addIfAbsent(outLifecycleFragmentObserver)
    }

    fun removeAllOutLifecycleObservers() {
        outLifecycleObservers.clear()
    }

    fun removeOutLifecycleObservers(outLifecycleFragmentObserver: OutLifecycleFragmentObserver) {
        outLifecycleObservers.removeIfIn(outLifecycleFragmentObserver)
    }
}
