/*
 * Lists the props chosen for an outgoing mail. An item with an empty image acts as an "add prop"
 * slot. Tapping a row calls showAddProp for that slot or showPropNum for a real prop, but only
 * while clickEnabled is true.
 */
package com.galmeto.live.room.mailbox.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MailPropMsgBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.widget.MailMarqueeTextView
import com.galmeto.live.R

/**
 * 发送礼物列表
 */
class MailSendDetailGiftAdapter : BaseQuickAdapter<MailPropMsgBean, BaseViewHolder>(
    R.layout.item_mail_detail_gift,
    mutableListOf()
) {

    /**
     * Read inside the click handler at tap time, so toggling it takes effect without rebinding the
     * rows.
     */
    private var clickEnabled: Boolean = true


    fun setClickEnabled(enabled: Boolean) {
        this.clickEnabled = enabled
    }

    fun isClickEnabled(): Boolean = clickEnabled

    //点击添加道具时机
    var showAddProp: (() -> Unit) = {}
    //点击已选道具时机
    var showPropNum:((MailPropMsgBean)->Unit)={}

    override fun convert(helper: BaseViewHolder?, item: MailPropMsgBean?) {
        bindProp(helper!!, item!!)
    }

    protected fun bindProp(helper: BaseViewHolder, item: MailPropMsgBean) {
        val position = helper.layoutPosition

        // Empty or null img selects the add slot, drawn with a 28x28 icon and the label "添加道具".
        // Otherwise the prop image is drawn at 52x52 with name and the selected count, e.g.
        // "Rosex2".
        if (TextUtils.isEmpty(item.getImg())) {

            ImageLoader.with(mContext).load(R.drawable.icon_mailbox_gift_add)
                .resize(28, 28)
                .into(helper.itemView.findViewById<ImageView>(R.id.iv_maildetail_gift))
            helper.itemView.findViewById<MailMarqueeTextView>(R.id.tv_maildetail_content).text =
                "添加道具"
        } else {
            ImageLoader.with(mContext).load(item.getImg())
                .resize(52, 52)
                .into(helper.itemView.findViewById<ImageView>(R.id.iv_maildetail_gift))
            helper.itemView.findViewById<MailMarqueeTextView>(R.id.tv_maildetail_content).text =
                item.getName() + "x" + item.getSelectNum()
        }
        // The listener is set on the whole row and replaced on each bind, so it always captures
        // the item currently bound there.
        helper.itemView.setOnClickListener{
            if(clickEnabled)
            {
                if (TextUtils.isEmpty(item.getImg())) {
                    showAddProp.invoke()
                }else{
                    showPropNum.invoke(item)
                }
            }
        }

    }
}
