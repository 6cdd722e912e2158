/*
 * Shows who opened one red envelope: a header with the sender, the viewer's own share and the
 * claim count, above a list with one row per claim. setViewData first fills groupId and groupRedId
 * through ARouter injection, then builds the header and list, and then asks the view model to
 * load. The result arrives through groupDetailLiveData, which fills the header views and replaces
 * the adapter's rows. The header views are lateinit fields assigned while the header is inflated,
 * so binding before that point would throw.
 */
package com.galmeto.module.redenvelopes

import com.galmeto.module.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.RedEnvelopesOpenDetail
import com.example.basebean.bean.RedEnvelopesOpenResult
import com.quararen.ut.TimeUtil
import com.quararen.widget.GlideImageView
import com.galmeto.base.BaseActivity
import kotlinx.android.synthetic.main.activity_redenvelopes_list.*

/**
 * 红包领取详情
 */
class RedEnvelopesDetailActivity : BaseActivity<RedEnvelopesViewModel>() {

    private lateinit var headIv: GlideImageView
    private lateinit var nameTv: TextView
    private lateinit var desTv: TextView
    private lateinit var coinTv: TextView
    private lateinit var statusTv: TextView
    private lateinit var countTv: TextView
    private val mAdapter by lazy { RedEnvelopesDetailAdapter() }
    private fun getAdapter() = mAdapter

    // These are plain public fields so the ARouter injector can write them; either may still be
    // null when loadGroupRedList is called.
    @JvmField
    var groupId: String? = null

    @JvmField
    var groupRedId: String? = null

    override fun observeLiveData() {
        viewModel.groupDetailLiveData.observe(this, Observer {
            bindDetail(it)
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_redenvelopes_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // This must run before loadGroupRedList below; otherwise both ids are still null when the
        // request is made.
        ARouter.getInstance().inject(this)

        // Creating the header also assigns the lateinit header views that bindDetail reads.
        getAdapter().setHeaderView(createHeaderView())
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.adapter = getAdapter()

        viewModel.loadGroupRedList(groupId, groupRedId)
    }

    private fun createHeaderView(): View {
        val headView = LayoutInflater.from(this).inflate(R.layout.redenvelopes_detail_item_header, null)
        headIv = headView.findViewById(R.id.headIv)
        nameTv = headView.findViewById(R.id.nameTv)
        desTv = headView.findViewById(R.id.desTv)
        coinTv = headView.findViewById(R.id.coinTv)
        statusTv = headView.findViewById(R.id.statusTv)
        countTv = headView.findViewById(R.id.countTv)
        return headView
    }

    // A null detail is ignored, and the header and list stay as they were.
    private fun bindDetail(data: RedEnvelopesOpenDetail?) {
        data?.run {
            headIv.loadImage(avatar, RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))
            nameTv.text = "${nickname}的红包"
            desTv.text = send_word
            // The coin amount and the status line appear only when the viewer claimed a share;
            // otherwise both are removed from layout.
            if (self_geted) {
                coinTv.visibility = View.VISIBLE
                coinTv.text = "${self_get_amount}金币"
                statusTv.visibility = View.VISIBLE
                statusTv.text = "获得的收益已存入您的账户"
            } else {
                coinTv.visibility = View.GONE
                statusTv.visibility = View.GONE
            }
            // When every envelope is claimed, for example 10 of 10, the text reports how long
            // emptying them took; otherwise it shows progress such as 3/10.
            if (receive_num == total_num) {
                countTv.setText("${total_num}个红包，${use_total_time}内被抢光")
            } else {
                countTv.setText("领取${receive_num}/${total_num}个")
            }

            // setNewData replaces all rows, while the header set in setViewData stays in place.
            getAdapter().setNewData(redList)
        }
    }

    inner class RedEnvelopesDetailAdapter :
            BaseQuickAdapter<RedEnvelopesOpenResult, RedEnvelopesDetailAdapter.ViewHolder>(R.layout.item_redenvelopes_show, ArrayList()) {
        override fun convert(helper: ViewHolder?, item: RedEnvelopesOpenResult?) {
            bindResult(helper, item)
        }

        protected fun bindResult(helper: ViewHolder?, item: RedEnvelopesOpenResult?) {
            helper?.run {
                bindItem(item)
            }
        }

        inner class ViewHolder(val containerView: View) : BaseViewHolder(containerView) {
            /**
             * A null item leaves the row's views untouched.
             */
            fun bindItem(item: RedEnvelopesOpenResult?) {
                item?.run {
                    containerView.findViewById<GlideImageView>(R.id.headIv).loadImage(avatar, RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))
                    containerView.findViewById<TextView>(R.id.nameTv).text = nickname
                    containerView.findViewById<TextView>(R.id.timeTv).text = formatTime(get_time)
                    containerView.findViewById<TextView>(R.id.coinTv).text = String.format("%s金币", get_money)
                    // Rows are reused, so the badge's visibility is set on both branches;
                    // otherwise a recycled row could keep another claim's best-luck mark.
                    if (is_best) {
                        containerView.findViewById<TextView>(R.id.bestLuckyTv).visibility = View.VISIBLE
                    } else {
                        containerView.findViewById<TextView>(R.id.bestLuckyTv).visibility = View.GONE
                    }
                }
            }

            fun formatTime(time: Long): String {
                // The value is multiplied by 1000 before formatting, so get_time is read as
                // seconds; for example, 90 becomes 90000.
                return TimeUtil.formatTime(time * 1000, TimeUtil.Format.Y_M_D_H_M.pattern)
            }
        }
    }


}
