/*
 * Extends the AppCompat PopupMenu with id-based setters for item visibility, title and icon. Each
 * setter does nothing when the menu has no item with that id. hostContext resolves string
 * resources for setItemTitleRes. showWithMaxWidth reaches the menu's internal popup helper by
 * reflection to cap its width and show it at an x/y offset, and it falls back to a plain show when
 * a reflective step throws.
 */
package com.quararen.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.quararen.ut.ViewUtil

class PopMenuSupport(mContext: Context, anchorView: View, gravity: Int = Gravity.NO_GRAVITY) : PopupMenu(mContext, anchorView, gravity) {

    var hostContext: Context = mContext

    /**
     * Must run before the item setters, since they only find items that the inflated menu already
     * contains.
     */
    fun inflateMenu(menuRes: Int) {
        inflate(menuRes)
    }

    override fun setGravity(gravity: Int) {
        super.setGravity(gravity)
    }

    fun setItemVisible(id: Int, visible: Boolean) {
        menu.findItem(id)?.apply {
            this.isVisible = visible
        }
    }

    fun setItemTitle(id: Int, title: String) {
        menu.findItem(id)?.apply {
            this.title = title
        }
    }

    fun setItemTitleRes(id: Int, titleRes: Int) {
        menu.findItem(id)?.apply {
            this.title = hostContext.getString(titleRes)
        }
    }

    fun setItemIconRes(id: Int, iconRes: Int) {
        menu.findItem(id)?.apply {
            this.setIcon(iconRes)
        }
    }

    fun setItemIcon(id: Int, icon: Drawable) {
        menu.findItem(id)?.apply {
            this.icon = icon
        }
    }

    private var popupHolder: Any? = null
    fun showWithMaxWidth(x: Int, y: Int) {
        try {
            // Reach the internal popup helper by reflection to cap the menu width and show it at an offset
            val popupField = javaClass.superclass?.getDeclaredField("mPopup")
            popupField?.isAccessible = true
            val popupHelper = popupField?.get(this)
            val showMethod = popupHelper?.javaClass?.getDeclaredMethod("show", Int::class.java, Int::class.java)
            showMethod?.isAccessible = true

            val getPopupMethod = popupHelper?.javaClass?.getDeclaredMethod("getPopup")
            getPopupMethod?.isAccessible = true
            // getPopup is called before showing so that the width can be written into the popup
            // that show then uses.
            var popup = getPopupMethod?.invoke(popupHelper)
            try {
                val mPopupMaxWidth = popup?.javaClass?.getDeclaredField("mPopupMaxWidth")
                mPopupMaxWidth?.isAccessible = true
                mPopupMaxWidth?.set(popup, ViewUtil.dp2px(120f))
            } catch (e: Throwable) {
                // Fall back to the alternative field name
                val mMenuMaxWidth = popup?.javaClass?.getDeclaredField("mMenuMaxWidth")
                mMenuMaxWidth?.isAccessible = true
                mMenuMaxWidth?.set(popup, ViewUtil.dp2px(120f))
            }

            showMethod?.invoke(popupHelper, x, y)
        } catch (e: Throwable) {
            // The plain show ignores x and y and positions the menu from the anchor view and
            // gravity passed to the constructor.
            super.show()
        }
    }
}
