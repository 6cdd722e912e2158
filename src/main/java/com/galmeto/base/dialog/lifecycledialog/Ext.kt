/*
 * List helpers for the dialog observer lists, plus a Window extension that sets gravity, size,
 * offset and animation in one call.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.view.ViewGroup
import android.view.Window

fun <T> MutableList<T>.removeIfIn(outLifecycleObserver: T) {
    // Removes only the first equal element.
    if (contains(outLifecycleObserver)) remove(outLifecycleObserver)
}

fun <T> MutableList<T>.addIfAbsent(outLifecycleObserver: T) {
    if (contains(outLifecycleObserver)) {
        return
    } else {
        add(outLifecycleObserver)
    }
}
fun <T> List<T>.notifyOutLifecycleObservers(notifyItem: (item: T) -> Unit): Unit {
    forEach { notifyItem.invoke(it) }
}

/**
 * The defaults are full width and height sized to content.
 */
fun Window.applyGravityStyle(gravity: Int, resId: Int?, width: Int = ViewGroup.LayoutParams.MATCH_PARENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, x: Int = 0, y: Int = 0) {
    with(this.attributes) {
        this.gravity = gravity
        this.width = width
        this.height = height
        this.x = x
        this.y = y
        // Reassigning the attributes is what pushes the edited values to the window.
        this@applyGravityStyle.attributes = this
    }
    // A null resId leaves the window's animation unchanged.
    resId?.let { this@applyGravityStyle.setWindowAnimations(it) }
}
