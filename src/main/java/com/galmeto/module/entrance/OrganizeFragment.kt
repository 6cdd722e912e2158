package com.galmeto.module.entrance

import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.GuildListModel
import com.example.basebean.bean.WebTransportModel
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.module.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import web.WebActivity

class OrganizeFragment : BaseFragment<ApplyGuildViewModel>(), BaseQuickAdapter.OnItemChildClickListener {

    private lateinit var adapter: BaseQuickAdapter<GuildListModel, BaseViewHolder>
    private lateinit var smartRefreshHelper: SmartRefreshHelper<GuildListModel>
    var organizeId = 0//当前筛选的公会类型，0为不筛选
    var backVisible = false //标记是否显示后退键
    var showApply = true //是否显示“创建工会”和”申请“按钮

    override fun requestLayoutId(): Int {
        return R.layout.fragment_organize
    }

    private val guildList = mutableListOf<GuildListModel>()
    override fun observeLiveData() {
        viewModel.guildListLiveData.observe(
            this,
            Observer {
                // guildList is the same list instance handed to the adapter in initView, and
                // onItemChildClick indexes it directly. Clearing and refilling it in place keeps
                // both views of the data the same.
                guildList.clear()
                guildList.addAll(it!!)
                adapter.setNewData(guildList)
                smartRefreshHelper.onFetchDataFinish(it)
            })

        viewModel.applyGuildLiveData.observe(
            this,
            Observer {
                ToastUtil.show(context, "申请成功")
                // The applied guild is marked in place with status "1", and the full redraw lets
                // its row show the applied state without reloading the list.
                it!!.status = "1"
                adapter.notifyDataSetChanged()
            })

        viewModel.applyButtonLiveData.observe(this, Observer {
            // The live data carries the tapped button itself; disabling it stops repeat taps from
            // sending a second application.
            it?.isEnabled = false
        })
    }

    override fun initData(argments: Bundle?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        smartRefreshHelper = SmartRefreshHelper(
            adapter,
            view!!.findViewById<RecyclerView>(R.id.recycler_view),
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            view?.findViewById<CommonEmptyView>(R.id.emptyView),
            0,
            0,
            false
        ) {
            // The refresh callback reads organizeId on every pull, so a refresh keeps the type
            // filter chosen in the drop-down; 0 means no filter and loads the full list.
            if (organizeId != 0) {
                viewModel.loadGuildListByType(organizeId)
            } else {
                viewModel.loadGuildList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, not only the first, so a guild created or applied to
        // on another screen shows up on return; the current type filter is kept.
        if (organizeId != 0) {
            viewModel.loadGuildListByType(organizeId)
        } else {
            viewModel.loadGuildList()
        }
    }

    override fun initView(rootView: View?) {
        adjustStatusBar()
        val manager = LinearLayoutManager(context)
        // showApply is read only here and when the header is built below, so it must be set before
        // initView runs; changing it later has no effect on this view.
        adapter = GuildListAdapter(R.layout.item_guild, guildList, showApply)
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.guild_header, null, false)
        val guildSearchLayout = view.findViewById<LinearLayout>(R.id.llGuildSearch)
        val backView = view.findViewById<ImageView>(R.id.ivBack)
        val createView = view.findViewById<ImageView>(R.id.ivCreate)
        val rlGuildType = view.findViewById<RelativeLayout>(R.id.rlGuildType)
        val tvType = view.findViewById<TextView>(R.id.tvType)
        val rankView = view.findViewById<ImageView>(R.id.ivRank)
        val contentView = view.findViewById<TextView>(R.id.tvContent)
        val contentText = SpannableString(getString(R.string.guild_content))
        backView.setOnClickListener {
            if (activity != null) {
                activity?.finish()
            }

        }
        if (showApply) {
            createView.visibility = View.VISIBLE
        } else {
            createView.visibility = View.GONE
        }
        if (backVisible) {
            backView.visibility = View.VISIBLE
        } else {
            backView.visibility = View.GONE
        }
        contentText.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The span only recolours the range and drops the underline; onClick does nothing.
                ds.color = context!!.resources.getColor(R.color.guild_content)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
            }
        }, 27, 36, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        contentView.text = contentText

        guildSearchLayout.setOnClickListener {
            val postcard = ARouter.getInstance()
                .build("/guild/OrganizeSearchActivity")
                .withBoolean("is_ShowApply", showApply)
            PRouter.navigate(context, postcard)
        }

        rankView.setOnClickListener {
            val webtransportModel = WebTransportModel().apply {
                url = WebUrlConfig.RANK_GUILD
                title = "第一届公会战排名"
            }
            WebActivity.start(context, webtransportModel)
        }

        rlGuildType.setOnClickListener {
            val pup = OrganizeSelectPup(context)
            pup.setOnClickPupCallback(object : OrganizeSelectPup.OnClickPupCallback {
                // position is sent to the view model as the guild type and kept in organizeId, so
                // later refreshes and resumes use the same filter.
                override fun onClickLevel(position: Int, title: String) {
                    tvType.text = title
                    viewModel.loadGuildListByType(position)
                    organizeId = position
                }
            })
            pup.showAsDropDown(rlGuildType, 0, ScreenUtils.dip2px(context, 5f))
        }

        createView.setOnClickListener {
            val postcard = ARouter.getInstance()
                .build("/guild/CreateOrEditGuild")
                .withString("from", "create")
            PRouter.navigate(context, postcard)

        }

        // The header is added before the adapter is attached to the RecyclerView, so it shows from
        // the first layout.
        adapter.addHeaderView(view)
        this.view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        this.view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        adapter.onItemChildClickListener = this
    }

    /**
     * 状态栏适配
     */
    private fun adjustStatusBar() {
        // On API 19 and above the placeholder view is given the status bar height so the header
        // sits below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val params = (view!!.findViewById<View>(R.id.view_organize_status)
                .layoutParams as RelativeLayout.LayoutParams).apply {
                height = StatusBarUtil.getStatusBarHeight(activity)
            }
            view!!.findViewById<View>(R.id.view_organize_status).layoutParams = params
        }
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view!!.id) {
            R.id.tv_apply -> {   //申请按钮
                val guildListModel = adapter!!.data[position] as GuildListModel
                viewModel.applyToGuild(guildListModel, view)

            }
            R.id.rl_content -> {  //工会信息
                val postcard = ARouter.getInstance()
                    .build("/guild/OrganizeDetailsActivity")
                    .withString("organize_id", guildList[position].uid)

                PRouter.navigate(context, postcard)

            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
