/*
 * Shows a refreshable list of moments for the source given in the fragment arguments, plus a row
 * of topic headers for every source except "follow". SmartRefreshHelper asks for each page by
 * number, and the callback loads moments and, on page 0, topics through DynamicVm. When
 * ConstantCacha.isShowTip is set and isBlockEnabled is not, only page 0 is loaded and later pages
 * open a gold charge dialog instead. The goldChargeShown flag links showGoldCharge to onResume, so
 * coming back after the dialog scrolls to the top and reloads from page 0.
 */
package com.quararen.moment.dynamic.baidu

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.TopicBean
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.moment.dynamic.AbsDynamicFragment
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.moment.dynamic.TopicDetailsActivity
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.GoldAnchorHelper
import kotlinx.android.synthetic.main.fragment_moment_list.*

class BaiduMomentListFragment : AbsDynamicFragment<DynamicVm>() {
    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    // Set only when showGoldCharge actually shows the dialog, and cleared whenever a page is
    // really requested, so onResume refreshes at most once per shown dialog.
    private var goldChargeShown = false
    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.topicListLiveData.observe(this, Observer {
            // Each emission rebuilds the whole header row, so topics from an earlier load never
            // pile up. A null list just leaves the row empty.
            llTopicContainer.removeAllViews()
            it?.let {
                it.iterator().forEach { topic ->
                    val inflate = LayoutInflater.from(context).inflate(
                        R.layout.item_topic_header,
                        llTopicContainer,
                        false
                    )
                    val tvContent=inflate.findViewById<TextView>(R.id.tvContent)
                    val ivBg=inflate.findViewById<ImageView>(R.id.ivBg)
                    tvContent.text=topic.content
                    if(TextUtils.isEmpty(topic.bg_path)){
                        tvContent.setBackgroundResource(R.drawable.shape_topic)
                    }else{
                        tvContent.setTextColor(Color.WHITE)
                        // Posting waits until tvContent has been laid out, so tvContent.width is
                        // its measured size when the bitmap arrives. The background image is then
                        // stretched to exactly that width, and a failed load falls back to the
                        // same shape background used when there is no bg_path.
                        tvContent.post{
                            ImageLoader.with(context)
                                .load(topic.bg_path)
                                .loadBitmap(object : ImageLoadListener{
                                    override fun onLoadSuccess(bitmap: Bitmap) {
                                        val bitmapWidth = tvContent.width
                                        val bitmapHeight = tvContent.height
                                        val layoutParams = ivBg.layoutParams
                                        layoutParams.width=bitmapWidth
                                        ivBg.layoutParams=layoutParams
                                        ivBg.setImageBitmap(bitmap)

                                    }

                                    override fun onLoadFailed(e: Throwable?) {
                                        tvContent.setBackgroundResource(R.drawable.shape_topic)
                                    }

                                })
                        }
                    }

                    tvContent.setOnClickListener {
                        // The first lambda opens the topic's details and the second shows the
                        // charge dialog. Which one runs is left to GoldAnchorHelper.
                        GoldAnchorHelper.checkBaiduShowRechargeDialog({
                            TopicDetailsActivity.openTopicDetails(requireContext(),topic)
                        },{
                            showGoldCharge()
                        })
                    }
                    llTopicContainer.addView(inflate)
                }
            }




        })
    }
    override fun initView(rootView: View) {
        arguments?.let {
            // A missing "type" argument gives an empty source, which is treated like any source
            // other than FOLLOW_TYPE, so the header is shown.
            source = it.getString("type") ?: ""
        }
        if(source!= FOLLOW_TYPE){
            llHeader.visibility=View.VISIBLE
        }else{
            llHeader.visibility=View.GONE
        }
        super.initView(rootView)

        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter

        smartRefreshHelper = SmartRefreshHelper<MomentModel>(adapter!!, recycler_view, refresh_layout, emptyView, 5, 0, true) { currentNumber ->
            if(ConstantCacha.isShowTip && !ConstantCacha.isBlockEnabled) {
                if (currentNumber >= 1) {
                    adapter?.loadMoreEnd(true)
                    refresh_layout.setNoMoreData(true)
                    showGoldCharge()
                    return@SmartRefreshHelper
                }
            }
            goldChargeShown = false
            viewModel.loadMoments(currentNumber, source)
            if (source != FOLLOW_TYPE) {
                // Topics are fetched only on a page-0 refresh, so loading more moments does not
                // rebuild the header row.
                if(currentNumber==0) {
                    viewModel.loadTopics()
                }
            }
        }
        smartRefreshHelper.refresh()

        // The load-more gesture on the refresh layout always ends straight away. It only opens the
        // charge dialog in tip mode.
        refresh_layout.setOnLoadMoreListener {
            if(ConstantCacha.isShowTip && !ConstantCacha.isBlockEnabled) {
                showGoldCharge()
            }
            refresh_layout.finishLoadMore()
        }

        ivTopIcon.setOnClickListener {
            GoldAnchorHelper.checkBaiduShowRechargeDialog({
                val topicBean=TopicBean()
                topicBean.content="精选"
                topicBean.id=TopicBean.topID
                TopicDetailsActivity.openTopicDetails(requireContext(),topicBean)
            },{
                showGoldCharge()
            })

        }
    }
    val goldChargeDialog = GoldChargeDialog()
    private fun showGoldCharge() {
        // Both the reused dialog instance and the tag lookup are checked, so repeated calls while
        // a "GoldCharge" dialog is attached never stack a second one.
        if (!goldChargeDialog.isAdded) {
            if (supportFM.findFragmentByTag("GoldCharge") == null) {
                goldChargeShown = true
                goldChargeDialog.show(supportFM, "GoldCharge")
            }
        }
    }

    override val mRecyclerView: RecyclerView by lazy {
        recycler_view
    }

    override val bigGiftContainer: ViewGroup by lazy {
        flRecyContent
    }

    override fun initData(savedInstanceState: Bundle?) {
    }


    override fun onResume() {
        super.onResume()
        viewModel.checkRecharge()
        // Returning with the flag set, for example from the charge dialog, jumps to the top and
        // reloads page 0. That request goes through the callback, which clears the flag again.
        if (goldChargeShown) {
            mRecyclerView.smoothScrollToPosition(0)
            smartRefreshHelper.refresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun requestLayoutId() = R.layout.fragment_moment_list

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    companion object {
        const val FOLLOW_TYPE = "follow"

        fun newInstance(type: String): BaiduMomentListFragment {
            val fragment = BaiduMomentListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
