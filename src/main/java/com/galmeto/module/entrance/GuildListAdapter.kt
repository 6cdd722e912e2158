/*
 * Binds each GuildListModel to a list row showing a cover, an optional animated webp badge, the
 * name, the member count, the statement, an apply button and a level icon. Rows are recycled, so
 * each bind resets visibility, listener and check state before applying the item's own values. The
 * statement starts on one line. Once the row is laid out, a posted check reveals the expand
 * checkbox only if the text was cut off, and checking the box removes the single-line limit. Taps
 * on the apply button and on the row content are registered as child clicks for the adapter's
 * child-click listener.
 */
package com.galmeto.module.entrance

import android.text.Layout
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.GuildListModel
import com.fenrinor.player.utils.LogUtil
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.module.R

class GuildListAdapter(layoutResId:Int,data:List<GuildListModel>,isShowApply:Boolean): BaseQuickAdapter<GuildListModel,BaseViewHolder>(layoutResId,data) {
    /**
     * Decides whether the apply button is visible on every row; it is taken once from the
     * constructor argument.
     */
    var showApply:Boolean = true

    init {
        showApply = isShowApply
    }
     override fun convert(helper: BaseViewHolder?, item: GuildListModel?) {
            // Both arguments are forced non-null, so a null holder or item throws here.
            convertItem(helper!!,item!!)
    }

    protected fun convertItem(helper: BaseViewHolder, item: GuildListModel) {
        ImageLoader.with(mContext).load(item.cover).transform(RoundedCorners(15)).placeholder(R.drawable.defult_cover).into(helper.getView(R.id.iv_guild_header))

        var webp = item.webpUrl
        var webpView = helper.getView<SimpleWebpView>(R.id.webpView)
        // The badge is hidden first so that a recycled row does not keep an old badge when this
        // item's webp url is null or empty.
        webpView.setVisibility(View.GONE)
        if(!TextUtils.isEmpty(webp)){
            webpView.setVisibility(View.VISIBLE)
            webpView.loadNet(webp)
            webpView.setAutoPlay(true)
        }

        helper.setText(R.id.tvGuildName,item.name)
        helper.setText(R.id.tv_guild_membernum,item.membernum)

        var tv_apply= helper.getView<TextView>(R.id.tv_apply)
        var cb_expand= helper.getView<CheckBox>(R.id.cb_expand)
        var tv_sign= helper.getView<TextView>(R.id.tv_sign)

        tv_sign.setText("公会宣言： "+item.statement)

        LogUtil.log("tv_sign.text-->"+tv_sign.text)

        cb_expand.visibility =View.GONE
        // The listener is removed before unchecking, so resetting a recycled row does not call
        // toggleSingleLine with the old row state.
        cb_expand.setOnCheckedChangeListener(null)
        cb_expand.isChecked = false
        tv_sign.setSingleLine(true)
        // The check is posted because the TextView has no Layout until it has been measured, and a
        // check run immediately would find none.
        tv_sign.post { showExpandIfEllipsized(tv_sign,cb_expand) }

        cb_expand.setOnCheckedChangeListener { buttonView, isChecked -> toggleSingleLine(tv_sign,buttonView, isChecked) }


        // This only sets visibility; the status branches below still update the text and enabled
        // state.
        if (showApply){
            tv_apply.visibility = View.VISIBLE
        }else{
            tv_apply.visibility = View.GONE
        }

        //申请状态（0：未申请，1：已申请，2：已满）
        if (item.status == "0"){
            // A status outside 0 to 2 leaves the button's enabled state, background and text as
            // they were, which on a recycled row come from an earlier item.
            tv_apply.isEnabled = true
            tv_apply.setBackgroundResource(R.drawable.guild_apply_back)
            tv_apply.text = "申请"
        }else if (item.status == "1"){
            tv_apply.isEnabled = false
            tv_apply.setBackgroundResource(R.drawable.guild_apply_full_back)
            tv_apply.text = "已申请"
        }else if (item.status == "2"){
            tv_apply.isEnabled = false
            tv_apply.setBackgroundResource(R.drawable.guild_apply_full_back)
            tv_apply.text = "已满"
        }

        // The icon is shown by default and hidden only when level is not "1" through "4", for
        // example "5" or null.
        helper.setVisible(R.id.iv_guild_level,true)
        if (item.level == "1"){
            helper.setImageResource(R.id.iv_guild_level,R.drawable.guild_level1_small)
        }else if (item.level == "2"){
            helper.setImageResource(R.id.iv_guild_level,R.drawable.guild_level2_small)
        }else if (item.level == "3"){
            helper.setImageResource(R.id.iv_guild_level,R.drawable.guild_level3_small)
        }else if (item.level == "4"){
            helper.setImageResource(R.id.iv_guild_level,R.drawable.guild_level4_small)
        }else{
            helper.setVisible(R.id.iv_guild_level,false)
        }

        // This only registers the view ids; what a tap does is decided by the listener attached to
        // the adapter.
        helper.addOnClickListener(R.id.tv_apply)
        helper.addOnClickListener(R.id.rl_content)


    }

    /**
     * The checkbox is only ever shown here, since hiding it happens in convertItem. In single-line
     * mode lineCount is 1, so a getEllipsisCount(0) above zero means the statement was truncated.
     */
    private fun showExpandIfEllipsized(txtView: TextView?,expand:CheckBox) {
        val layout: Layout? = txtView?.layout
        if (layout != null) {
            val lines: Int = layout.lineCount
            LogUtil.log("lines = $lines")
            if (lines > 0) {
                val ellipsisCount = layout.getEllipsisCount(lines - 1)
                if (ellipsisCount > 0) {
                    LogUtil.log("Text is ellipsized")
                    expand.visibility = View.VISIBLE
                }
            }
        } else {
            // If the view still has no layout when the post runs, the checkbox stays hidden.
            LogUtil.log("Layout is null")
            //We haven't been laid out yet
        }
    }

    /**
     * Checked shows the full statement across several lines, and unchecked restores one truncated
     * line.
     */
    private fun toggleSingleLine(txtView: TextView?,buttonView: CompoundButton?,
                                            isChecked: Boolean) {
        if (isChecked) {
            txtView?.setSingleLine(false)
        } else {
            txtView?.setSingleLine(true)
        }
    }
}
