/*
 * Bottom dialog that lists games in a grid whose column count equals the number of items, so every
 * game sits in one row spread across the screen. setGameItems must be called before init runs,
 * because init attaches the adapter only when data is non-empty. Tapping an item's child view
 * dismisses the dialog and passes that item's GameBean to the listener.
 */
package com.galmeto.live.room.dialog

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.AllGameItemBean
import com.example.basebean.bean.GameBean
import com.quararen.ut.ViewUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.live.R
import com.galmeto.live.room.adapter.AllGameDialogAdapter

class AllGameDialog : BaseDialogFragment() {
    private val gameAdapter by lazy {
        AllGameDialogAdapter().apply {
            // Only child-view clicks are handled. With no listener set, a tap does nothing and the
            // dialog stays open.
            setOnItemChildClickListener { adapter, view, position ->
                gameSelectListener?.let {
                    dismiss()
                    it.invoke((getData()[position] as AllGameItemBean).gameBean)
                }
            }
        }
    }

    private var gameSelectListener: ((GameBean) -> Unit)? = null

    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        applyDimAmount(0f)
    }

    fun getGameSelectListener(): ((GameBean) -> Unit)? = gameSelectListener

    fun setGameSelectListener(listener: ((GameBean) -> Unit)?) {
        this.gameSelectListener = listener
    }
    override fun init() {
        dialog?.window?.attributes?.apply {
            windowAnimations = com.galmeto.base.R.style.dialogAnimBottom
        }

        if (gameAdapter.data != null && gameAdapter.data.size > 0) {
            val screenWidth = ScreenUtils.getScreenWidth(requireContext())
            val itemWidth = ViewUtil.dp2px(55f)
            // Integer maths gives each side of a cell half of the space left over in its column.
            // Example: a 1080px screen, 4 items and 55dp at 3x density (165px) gives (270 - 165) /
            // 2 = 52px.
            val itemMargin = (screenWidth / gameAdapter.data.size - itemWidth) / 2
            view?.findViewById<RecyclerView>(R.id.rvAllGame)?.apply {
                adapter = gameAdapter
                layoutManager = GridLayoutManager(requireContext(), gameAdapter.data.size)
                addItemDecoration(AverageGridItemDecoration(itemMargin))
            }
        }
    }

    override fun getViewLayoutId() = R.layout.dialog_all_game

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setGameItems(items: ArrayList<AllGameItemBean>) {
        // The unchecked cast hands the caller's list to the adapter as its data.
        gameAdapter.setNewData(items as MutableList<Any>)
    }

    private class AverageGridItemDecoration(var spacing: Int): RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = spacing
            outRect.right = spacing
            // Adapter positions 4 and above get a 10dp top gap, and earlier positions get none.
            if (parent.getChildAdapterPosition(view) >= 4) {
                outRect.top = ViewUtil.dp2px(10f)
            } else {
                outRect.top = 0
            }
        }
    }
}
