/*
 * Shows a centered dialog with a list of strings and reports the tapped one. newInstance stores
 * the list in the arguments under "items". init copies it into items and binds MyAdapter to
 * dialogList. A tap passes that string to mDefaultListener as a positive click, then dismisses.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_list.*
import kotlinx.android.synthetic.main.items_dialog.view.*

/**
 *  单独出现的列表弹窗
 */
open class ItemListDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_list

    companion object {

        fun newInstance(items:ArrayList<String>): ItemListDialog {
            val args = Bundle()
            args.putStringArrayList("items", items)
            val fragment = ItemListDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createViewModelAndObserveLiveData() {
    }

    val items = ArrayList<String>()

    // A missing Bundle or missing list leaves items empty, so the dialog shows no rows.
    override fun init() {
        val args = arguments
        if (args != null) {
            val itemlist = args!!.getStringArrayList("items")
            if (itemlist != null) {
                items.addAll(itemlist)
            }

        }
        adapter = MyAdapter()
        dialogList.layoutManager = LinearLayoutManager(this.context)
        dialogList.adapter = adapter
        adapter.setNewData(items)
        // The lambda's adapter parameter shadows the field, and position indexes the data set just
        // above.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position]
            mDefaultListener?.onDialogPositiveClick(this, item)
            dismiss()
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Assigned in init; reading it before then throws UninitializedPropertyAccessException.
    lateinit var adapter: MyAdapter

    inner class MyAdapter :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.items_dialog, ArrayList<String>()) {

        override fun convert(helper: BaseViewHolder, item: String) {

            helper.itemView.strItem.text = item
        }
    }
}
