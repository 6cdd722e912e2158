package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.Hot2AnchorAdapter
import com.talbevia.live.activity.main.homepage.adapter.NewrecomAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.BannerModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.WebTransportModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.utils.GoldAnchorHelper
import com.to.aboomy.pager2banner.Banner
import web.WebActivity

/**
 * The "Hot" tab (page key "rm"): banners, the home notice, the top rooms (the first two may be
 * gold anchors that must be unlocked before entering), new anchors, the rooms after the top ones,
 * and then the remaining rooms in the main two-column list.
 */
class HotHomePageFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    override var fromType: String
        get() = "rm"
        set(value) {}

    private lateinit var adapter: Hot2AnchorAdapter
    private val topAdapter = Hot2AnchorAdapter()
    private val bottomAdapter = Hot2AnchorAdapter()
    private val newrecomAdapter = NewrecomAdapter()
    private val bannerAdapter = object : BaseQuickAdapter<BannerModel, BaseViewHolder>(R.layout.item_hot_banner, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: BannerModel) {
            ImageLoader.with(mContext).load(item.img).into(helper.itemView.findViewById<ImageView>(R.id.ivBanner))
        }
    }
    private lateinit var header: View

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter = Hot2AnchorAdapter()
        return adapter
    }

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.loadHomeText()
        super.lazyFetcher(savedInstanceState)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(GridItemDecoration())
        lifecycle.addObserver(adapter)
        lifecycle.addObserver(topAdapter)
        lifecycle.addObserver(bottomAdapter)

        header = LayoutInflater.from(context).inflate(R.layout.layout_hot_home_header, recyclerView, false)
        adapter.addHeaderView(header)
        header.findViewById<Banner>(R.id.bannerView).setAdapter(bannerAdapter)
        bannerAdapter.setOnItemClickListener { _, _, position ->
            val banner = bannerAdapter.data[position]
            if ("1" == banner.onclick) {
                WebActivity.start(requireContext(), WebTransportModel().apply {
                    title = banner.title
                    url = banner.href
                })
            }
        }
        bindList(header.findViewById(R.id.rvTop), topAdapter, GridLayoutManager(context, 2))
        bindList(header.findViewById(R.id.rvBottom), bottomAdapter, GridLayoutManager(context, 2))
        bindList(header.findViewById(R.id.rvNewrecom), newrecomAdapter,
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        header.findViewById<RecyclerView>(R.id.rvNewrecom).addItemDecoration(NewRecomItemDecoration())
    }

    private fun bindList(list: RecyclerView, listAdapter: BaseQuickAdapter<LiveModel, BaseViewHolder>, manager: RecyclerView.LayoutManager) {
        list.layoutManager = manager
        list.isNestedScrollingEnabled = false
        list.adapter = listAdapter
        listAdapter.setOnItemClickListener { _, _, position -> onRoomClick(listAdapter.data[position]) }
    }

    /**
     * Gold anchors go through the unlock check first; entering after an unlock reloads the page so
     * the unlocked slot loses its gold cover.
     */
    private fun onRoomClick(liveModel: LiveModel) {
        GoldAnchorHelper.checkGoldAnchor(GoldAnchorHelper.GoldType.HOME, liveModel, isClick = true,
            enterCall = { viewModel.onLiveClick(liveModel) },
            lockSuccessCall = {
                reload()
                viewModel.onLiveClick(liveModel)
            })
    }

    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.topLiveData.observe(this) { topAdapter.setNewData(it.toMutableList()) }
        viewModel.bottomLiveData.observe(this) { bottomAdapter.setNewData(it.toMutableList()) }
        viewModel.newrecomLiveData.observe(this) {
            header.findViewById<View>(R.id.tvNewrecom).visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            newrecomAdapter.setNewData(it.toMutableList())
        }
        viewModel.bannerLiveData.observe(this) {
            header.findViewById<View>(R.id.bannerView).visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            bannerAdapter.setNewData(it.toMutableList())
        }
        viewModel.hometextLiveData.observe(this) { texts ->
            header.findViewById<TextView>(R.id.tvHomeText).text = texts.joinToString("  ") { it.title }
        }
    }

    /** Reloads the page from the first request, keeping the current scroll position. */
    fun reload() {
        viewModel.loadHomeText()
        viewModel.loadLiveList(fromType)
    }
}
