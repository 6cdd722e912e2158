/*
 * Shows dress-up items as a sectioned list. Header rows carry a title string and content rows
 * carry a DressUpBean, and each type has its own layout registered in init. A content row shows
 * either an animated avatar frame or a static entrance-effect image, plus an optional expiry line,
 * a selection tick and a wear/remove button. Button taps go to itemClickListener, and taps on the
 * image card go through the adapter's child-click listener.
 */
package com.galmeto.moudule.user.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.DressUpBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.widget.MailMarqueeTextView
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareRoundImageView
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.achievement.MyDressUpItem
import kotlin.jvm.functions.Function3

/**
 * 我的装扮使用的适配器
 */
class MyDressUpAdapter(data: MutableList<MyDressUpItem>) : BaseMultiItemQuickAdapter<MyDressUpItem,BaseViewHolder>(data) {

    /**
     * Header rows show a title string and content rows show a DressUpBean; item.data must
     * match the row's type or the casts below throw.
     */
    init {
        addItemType(MyDressUpItem.TYPE_HEADER,R.layout.item_mydress_title)
        addItemType(MyDressUpItem.TYPE_CONTENT,R.layout.item_me_decorate)
    }


    /**
     * The host sets this listener. While it is null, button taps do nothing. It receives the bound
     * bean, the button view and the row's layout position at the moment of the tap.
     */
    var itemClickListener: ((DressUpBean, View, Int) -> Unit)? =null


    /**
     * Method to implement for filling the data from item object
     *
     *
     * It is fine to cast
     */
    override fun convert(helper: BaseViewHolder?, item: MyDressUpItem) {
        renderDressUpItem(helper,item)
    }

    /**
     * 渲染道具
     */
    protected fun renderDressUpItem(helper: BaseViewHolder?, item: MyDressUpItem) {
        if (helper == null) {
            return
        }

        // A view type other than the two registered ones matches neither branch and leaves the row
        // unbound.
        when (helper.itemViewType) {
            MyDressUpItem.TYPE_HEADER->{
               helper.itemView.findViewById<TextView>(R.id.tvMyDressTip).text=item.data as String
            }

            MyDressUpItem.TYPE_CONTENT->{
                //我的装扮
                val dressUp = item.data as DressUpBean
                (helper.itemView.findViewById(R.id.tvMedals) as MailMarqueeTextView).setText(dressUp.name)
                val btnGet=helper.itemView.findViewById<TextView>(R.id.tvGetDressUp)
                btnGet.visibility=View.VISIBLE
                // Type 1 shows the webp view as an avatar frame, and any other type shows the
                // square image as an entrance effect. Both views get their visibility set on every
                // bind because rows are recycled.
                if (dressUp.type == 1) {
                    (helper.itemView.findViewById(R.id.tvMedealType) as TextView).text = "头像框"
                    helper.itemView.findViewById<SquareRoundImageView>(R.id.ivEneterImg)
                        .setVisibility(View.GONE)
                    (helper.itemView.findViewById(R.id.swvDecorateImg) as SimpleWebpView).setVisibility(
                        View.VISIBLE
                    )

                    (helper.itemView.findViewById(R.id.swvDecorateImg) as SimpleWebpView).apply {
                        loadNet(dressUp.img)
                        setAutoPlay(true)
                    }
                } else {
                    (helper.itemView.findViewById(R.id.tvMedealType) as TextView).text = "进场特效"
                    helper.itemView.findViewById<SquareRoundImageView>(R.id.ivEneterImg)
                        .setVisibility(
                            View.VISIBLE
                        )
                    (helper.itemView.findViewById(R.id.swvDecorateImg) as SimpleWebpView).setVisibility(
                        View.GONE
                    )
                    ImageLoader.with(mContext).load(dressUp.img)
                        .placeholder(R.drawable.default_square_middle)
                        .error(R.drawable.default_square_middle)
                        .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.ivEneterImg))
                }

                val expireTime=helper.itemView.findViewById(R.id.tvDressExpireTime)as TextView

                // An empty expire_time hides the line. Otherwise the text is the value followed by
                // the expiry suffix.
                if (dressUp.expire_time.isNotEmpty()){
                    expireTime.visibility=View.VISIBLE
                    expireTime.text=(dressUp.expire_time+"失效")
                }else{
                    expireTime.visibility=View.GONE
                }

                // When onuse is 1, the button offers removal in #CE9A55. Any other value makes it
                // offer wearing, in #191919.
                if (dressUp.onuse == 1) {
                    btnGet.text= "取下"
                    btnGet.setTextColor(Color.parseColor("#CE9A55"))
                } else {
                    btnGet.text= "佩戴"
                    btnGet.setTextColor(Color.parseColor("#191919"))
                }

                // Each bind replaces the recycled button's old listener, so a tap always uses this
                // row's bean. layoutPosition is read when the button is tapped, not when the row
                // is bound.
                btnGet.setOnClickListener {
                    itemClickListener?.invoke(dressUp,helper.itemView.findViewById(R.id.tvGetDressUp),helper.layoutPosition)
                }

                //添加item点击事件
                helper.addOnClickListener(R.id.cvItemDressImg)
                // The tick follows isSelected only at bind time, so after changing the flag the
                // row must be rebound.
                helper.itemView.findViewById<ImageView>(R.id.ivSelected).visibility=if (dressUp.isSelected) View.VISIBLE else View.GONE
            }

        }



    }



}
