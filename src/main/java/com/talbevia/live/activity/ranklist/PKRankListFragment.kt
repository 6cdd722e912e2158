/*
 * Shows the PK ranking page: a header with the top pair and the Today/Yesterday tabs sits above a
 * list of PK entries. Tapping a tab stores its type in selectedType and asks the view model to
 * load that ranking. The result arrives through pkRankLiveData, which fills the header and
 * replaces the list data. As the list scrolls, the header's offset becomes a progress value that
 * is handed to scrollAlphaCallback, which the host sets to fade its title bar.
 */
package com.talbevia.live.activity.ranklist

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.basebean.bean.PKRankModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.BaseFragment
import com.galmeto.base.utils.Utility
import kotlinx.android.synthetic.main.fragment_pk_rank_lsit.*

class PKRankListFragment : BaseFragment<RankingListViewModel>(), View.OnClickListener {
    companion object {
        fun newInstance(): PKRankListFragment {
            return PKRankListFragment()
        }
    }

    // initView reads this adapter, so it must be created in initData before initView runs.
    lateinit var rankListAdapter: PKRankListAdapter

    // Receives the progress from dispatchScrollAlpha; while it is null, progress is computed but
    // dropped.
    var scrollAlphaCallback: ((Float) -> Unit)? = null

    override fun observeLiveData() {
        viewModel.pkRankLiveData.observe(this) { model ->
            if (model != null) {
                // The payload is cast to PKRankModel. bindHeader writes to the lateinit header
                // views, so this must come after createHeaderView has run.
                bindHeader((model.data as PKRankModel).castellanList)
                // setNewData replaces the whole list, so after a tab switch only the newly loaded
                // type is shown.
                rankListAdapter.setNewData((model.data as PKRankModel).list)
            }
        }
    }

    override fun initData(argments: Bundle?) {
        rankListAdapter = PKRankListAdapter()

        rankListAdapter.setEnableLoadMore(false)
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_pk_rank_lsit
    }

    override fun initView(rootView: View?) {
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = rankListAdapter
        // The header becomes adapter position 0, which getScrollOffset relies on when it measures
        // how far the header has moved.
        rankListAdapter.setHeaderView(createHeaderView())

        // Loads the default daily ranking once the list and header exist.
        loadRankList()

        recycler_view.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                dispatchScrollAlpha()
            }
        })
    }

    // Inflates against flContent only for its layout params, then caches the header's views in the
    // lateinit fields that bindHeader and onClick use. Calling bindHeader before this throws.
    private fun createHeaderView(): View {
        val headerView = LayoutInflater.from(context)
            .inflate(R.layout.header_pk_rank_list, flContent, false)

        tvToday = headerView.findViewById(R.id.tvToday)
        tvYesterday = headerView.findViewById(R.id.tvYesterday)

        tvViewerName = headerView.findViewById(R.id.tvViewerName)
        tvViewerNum = headerView.findViewById(R.id.tvViewerNum)

        tvAnchorName = headerView.findViewById(R.id.tvAnchorName)
        tvAnchorNum = headerView.findViewById(R.id.tvAnchorNum)

        ivViewerAvatar = headerView.findViewById(R.id.ivViewerAvatar)
        ivAnchorAvatar = headerView.findViewById(R.id.ivAnchorAvatar)

        rlHeaderRoot = headerView.findViewById(R.id.rlHeaderRoot)

        tvToday.setOnClickListener(this)
        tvYesterday.setOnClickListener(this)

        return headerView
    }

    // An empty auid means there is no top pair to show, so the whole header block is hidden and
    // nothing else is bound.
    private fun bindHeader(bean: PKRankModel.CastellanListBean) {
        if (TextUtils.isEmpty(bean.auid)) {
            rlHeaderRoot.visibility = View.GONE
            return
        }

        rlHeaderRoot.visibility = View.VISIBLE

        ImageLoader.with(context)
            .load(bean.uid_avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .transform(CircleCrop())
            .into(ivViewerAvatar)

        ImageLoader.with(context)
            .load(bean.auid_avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .transform(CircleCrop())
            .into(ivAnchorAvatar)

        tvViewerName.text = bean.uid_nickname
        tvViewerNum.text = "PK值:${Utility.numformat2(bean.pk_number)}"

        tvAnchorName.text = bean.auid_nickname
        // The viewer and anchor figures both show the same pk_number, formatted by
        // Utility.numformat2.
        tvAnchorNum.text = "PK值:${Utility.numformat2(bean.pk_number)}"
    }

    // These request type strings are passed to loadPKRanking; selectedType starts on the daily
    // ranking.
    val dailyType = "daily"
    val yesterdayType = "yesterday"
    var selectedType = dailyType
    private lateinit var tvToday: TextView
    private lateinit var tvYesterday: TextView

    private lateinit var tvViewerName: TextView
    private lateinit var tvViewerNum: TextView
    private lateinit var tvAnchorName: TextView
    private lateinit var tvAnchorNum: TextView
    private lateinit var ivViewerAvatar: ImageView
    private lateinit var ivAnchorAvatar: ImageView

    private lateinit var rlHeaderRoot: RelativeLayout

    val dataList = arrayListOf<PKRankModel.ListBean>()

    override fun onClick(v: View?) {
        if (v == tvToday) {
            highlightTab(tvToday, tvYesterday)
            // selectedType is set before loadRankList because that call reads it.
            selectedType = dailyType
            loadRankList()
        } else if (v == tvYesterday) {
            highlightTab(tvYesterday, tvToday)
            selectedType = yesterdayType
            loadRankList()
        }
    }

    // Styles clickView as the selected tab with a white rounded background and dark text, and
    // resets the other tab to a transparent background with translucent white text.
    fun highlightTab(clickView: TextView, view: TextView) {
        clickView.setBackgroundResource(R.drawable.bg_btn_white_6radius)
        clickView.setTextColor(resources.getColor(R.color.color_414D92))

        view.setTextColor(resources.getColor(R.color.color_99FFFFFF))
        view.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    // Progress is the scroll offset divided by 440 px, snapped to 1 above 0.8. An offset of 220
    // gives 0.5, while 370 gives about 0.84 and becomes 1.
    fun dispatchScrollAlpha() {
        var progress = getScrollOffset() / 440f * 1f
        if (progress > 0.8) {
            progress = 1f
        }
        scrollAlphaCallback?.invoke(progress)
    }

    // While the header at position 0 is the first visible item, the offset is how far its top has
    // moved up: a top of -110 gives 110. Once any later item is first, the fixed 440 is returned,
    // which maps to full progress. With no view or no LinearLayoutManager, the result is 0.
    fun getScrollOffset(): Int {
        val recyclerView = recycler_view
        if (recyclerView != null) {
            var layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null && layoutManager is LinearLayoutManager) {
                val position = layoutManager.findFirstVisibleItemPosition();
                val firstVisibleChildView = layoutManager.findViewByPosition(position);
                val itemHeight = firstVisibleChildView!!.height
                if (position > 0) {
                    return 440;
                } else {
                    // position is 0 here, so the product is 0 and the result is simply -top.
                    return position * itemHeight - firstVisibleChildView.top
                }
            }
        }

        return 0;
    }


    private fun loadRankList() {
        viewModel.loadPKRanking(selectedType)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
