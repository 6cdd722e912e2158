/*
 * List adapter for broadcast strings that marks only the last item's view as selected and focused,
 * one second after it is bound. selectedView remembers that view, so a recycled view that is bound
 * to another position is deselected and released.
 */
package com.quararen.game

import android.util.Log
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GameBrodacstAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.game_item_brodcast, ArrayList()) {

    var selectedView: View? = null


    override fun convert(helper: BaseViewHolder, item: String) {
        bindItem(helper, item);
    }

    protected fun bindItem(helper: BaseViewHolder, item: String) {
        var mView = helper.itemView;
        mView.findViewById<TextView>(R.id.tvGameBroadcast).text = item;

        if (helper.adapterPosition == data.size - 1) {
            if (selectedView != mView) {
                selectedView?.isSelected = false;
                mView.postDelayed({ focusItem(helper); }, 1000)
            }
            Log.d(
                "helper",
                "{${helper.adapterPosition} ${item}}mView.isSelected = true  "
            );
            selectedView = mView;

        } else {
            mView.isSelected = false;
            if (selectedView == mView) selectedView = null;
        }

    }

    private fun focusItem(helper: BaseViewHolder) {
        // Skips the change if, during the delay, this view was rebound to an earlier position or
        // another view became the last item.
        if (helper.itemView != selectedView) return;
        helper.itemView.isSelected = true;
        helper.itemView.requestFocus();
    }

}
