package com.galmeto.base.dialog.lifecycledialog.gravity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.galmeto.base.dialog.lifecycledialog.applyGravityStyle
import com.galmeto.base.dialog.lifecycledialog.outlifecycle.OutLifecycleFragmentObserver

/**
 * 在弹窗 onStart 时按 GravityEnum、动画和偏移设置窗口
 */
open class BaseDialogGravityHandler(val dialogFragment: DialogFragment) : LifecycleEventObserver,
    OutLifecycleFragmentObserver {
    var gravityEnum: GravityEnum? = null
    var animationStyleresId: Int? = null
    var xPosition = 0
    var yPosition = 0

    fun setGravityEnum(gravityEnum: GravityEnum): BaseDialogGravityHandler {
        this.gravityEnum = gravityEnum
        return this
    }

    fun setAnimationStyleresId(resId: Int): BaseDialogGravityHandler {
        this.animationStyleresId = resId
        return this
    }

    fun setXPosition(x: Int): BaseDialogGravityHandler {
        this.xPosition = x
        return this
    }

    fun setYPosition(y: Int): BaseDialogGravityHandler {
        this.yPosition = y
        return this
    }

    /**
     * 未指定位置时居中
     */
    fun build(): BaseDialogGravityHandler {
        if (gravityEnum == null) gravityEnum = GravityEnum.Center
        return this
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_START) return
        val window = dialogFragment.dialog?.window ?: return
        val gravity = gravityEnum ?: GravityEnum.Center
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.applyGravityStyle(gravity.gravity, animationStyleresId, gravity.width, gravity.height, xPosition, yPosition)
    }
}
