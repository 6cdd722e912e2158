/*
 * Binds the user search results on the compose page: avatar, nickname and display id. For each row
 * it shows either an add or a delete button depending on whether that user is the one selectedUser
 * points to. Both buttons report taps as child clicks for the owning screen to handle.
 */
package com.galmeto.live.room.mailbox.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MailSearchUserBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.live.R
import de.hdodenhof.circleimageview.CircleImageView

class MailSearchAdapter : BaseQuickAdapter<MailSearchUserBean, BaseViewHolder>(
    R.layout.item_mail_selectpeople_layout,
    mutableListOf()
) {
    /**已选中*/
    var selectedUser: MailSearchUserBean? = null

    override fun convert(helper: BaseViewHolder?, item: MailSearchUserBean?) {
        bindSearchUser(helper!!, item!!)
    }

    protected fun bindSearchUser(
        helper: BaseViewHolder,
        item: MailSearchUserBean) {

        ImageLoader.with(mContext).load(item.avatar)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname
        // Shows showid, not id; id is only used for matching the selection.
        helper.itemView.findViewById<TextView>(R.id.tvSubTitle).text = "ID: ".plus(item.showid)

        // Rows are matched by id. Exactly one of add/delete is made visible on every bind, so
        // recycled rows are reset. If selectedUser is null or has another id, add is shown. Rows
        // only change after selectedUser is updated and the list is refreshed.
        selectedUser?.let {
            if (it.id == item.id) {//已选中
                helper.itemView.findViewById<TextView>(R.id.tvMailPeopleAdd).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.tvMailPeopleDelete).visibility =
                    View.VISIBLE
            } else {
                helper.itemView.findViewById<TextView>(R.id.tvMailPeopleAdd).visibility =
                    View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvMailPeopleDelete).visibility =
                    View.GONE
            }
        } ?: kotlin.run {
            helper.itemView.findViewById<TextView>(R.id.tvMailPeopleAdd).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvMailPeopleDelete).visibility = View.GONE
        }
        // Both buttons go to the adapter's item-child click listener, where the caller tells them
        // apart by view id.
        helper.addOnClickListener(R.id.tvMailPeopleAdd)
        helper.addOnClickListener(R.id.tvMailPeopleDelete)
    }
}
