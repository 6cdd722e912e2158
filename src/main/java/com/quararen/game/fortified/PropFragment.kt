/*
 * Shows a four-column grid of props that newInstance stores in the arguments under
 * "fortifiedProps" and initView reads back into the PropAdapter. A tap stores the tapped item in
 * PropAdapter.selectedProp, passes it to itemSelectListener, then redraws every cell so the
 * highlight moves.
 */
package com.quararen.game.fortified

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.example.basebean.bean.FortifiedProp
import com.quararen.frame.FinalFragment
import com.quararen.game.R
import kotlinx.android.synthetic.main.game_prop_fragment.*

class PropFragment :
    FinalFragment() {
    val adapter by lazy { PropAdapter() }
    // Optional callback; while it is null, a tap only moves the highlight.
    var itemSelectListener : ((FortifiedProp)->Unit)?=null

    override fun requestLayoutId(): Int {
        return R.layout.game_prop_fragment
    }

    companion object {

        fun newInstance(props: ArrayList<FortifiedProp>): PropFragment {
            val frag = PropFragment().apply {
                val bundle = Bundle()
                bundle.putParcelableArrayList("fortifiedProps", props)
                arguments = bundle
            }
            return frag
        }
    }

    override fun initView(rootView: View) {
        propRecy.adapter = adapter
        propRecy.layoutManager = GridLayoutManager(context, 4)
        val bundle = arguments
        // With no arguments the adapter keeps the empty list it was built with.
        if (bundle != null) {
            adapter.setNewData(
                bundle.getParcelableArrayList<FortifiedProp>(
                    "fortifiedProps"
                )
            )
        }
        // The lambda's adapter parameter shadows the field, so the body uses this.adapter, and i
        // is the tapped position in its data.
        adapter.setOnItemClickListener { adapter, view, i ->
            PropAdapter.selectedProp = this.adapter.data[i]
            itemSelectListener?.invoke(this.adapter.data[i])
            // A full refresh is needed because the previously selected cell must also redraw in
            // the normal style.
            this.adapter.notifyDataSetChanged()
        }
    }

    override fun initData(argments: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }
}
