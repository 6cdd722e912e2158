/*
 * Shows a guild's members in two lists: a top list in a RecyclerView placed as the header of the
 * main list, and a bottom list in the main list itself. initView creates both MemberGuildAdapter
 * instances and attaches the header. setViewData injects the route extras, starts the first load
 * and builds the refresh helper, whose callback reloads the same organizeId. Each
 * guildMemberLiveData result replaces both lists and sets isMember on both adapters.
 */
package com.galmeto.module.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.GuildMember
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.BaseActivity
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.Utility
import com.galmeto.module.R
import com.galmeto.module.info.GuildInfoViewModel
import kotlinx.android.synthetic.main.activity_organize_member.*

class OrganizeMemberActivity : BaseActivity<GuildInfoViewModel>() {
    private lateinit var memberAdapter: BaseQuickAdapter<GuildMember, BaseViewHolder>

    private lateinit var topAdapter: BaseQuickAdapter<GuildMember, BaseViewHolder>

    private lateinit var smartRefreshHelper: SmartRefreshHelper<GuildMember>

    // Backing list handed to memberAdapter in initView; the observer refills this same instance
    // rather than replacing it.
    private val members = mutableListOf<GuildMember>()
    private val topmembers = mutableListOf<GuildMember>()

    // Exposed as a plain field so the ARouter injector can write it; filled from the "organize_id"
    // extra.
    @JvmField
    var organizeId: String? = ""

    override fun observeLiveData() {
        viewModel.guildMemberLiveData.observe(this, Observer {
            // The emission is asserted non-null, and only bottomList is reported to the refresh
            // helper.
            smartRefreshHelper.onFetchDataFinish(it!!.bottomList)
            this.members.clear()
            members.addAll(it.bottomList)
            memberAdapter.setNewData(members)

            (memberAdapter as MemberGuildAdapter).isMember = it.is_member

            this.topmembers.clear()
            topmembers.addAll(it.topList)
            topAdapter.setNewData(topmembers)

            (topAdapter as MemberGuildAdapter).isMember = it.is_member
        })
    }


    override fun requestLayoutId(): Int {
        return R.layout.activity_organize_member
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Injection must come before organizeId is read below, otherwise the load would use the ""
        // default.
        ARouter.getInstance().inject(this)
        setTitle("成员")
        viewModel.loadGuildMembers(organizeId!!)

        // Reads memberAdapter, a lateinit set in initView; reaching this line before that
        // assignment would throw.
        smartRefreshHelper = SmartRefreshHelper(
            memberAdapter, recycler_view, refresh_layout, emptyView, 0, 0, false
        ) {
            viewModel.loadGuildMembers(organizeId!!)
        }
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        val layoutManager = LinearLayoutManager(this)
        memberAdapter = MemberGuildAdapter(R.layout.item_member_guild, members)
        topAdapter = MemberGuildAdapter(R.layout.item_member_guild, topmembers)

        // The header is inflated without a parent and added to memberAdapter below, so the top
        // members scroll together with the bottom list.
        val headView = LayoutInflater.from(this).inflate(R.layout.guild_member_head, null, false)
        val rcvHead = headView.findViewById<RecyclerView>(R.id.rcvHead)
        rcvHead.adapter = topAdapter
        rcvHead.layoutManager = LinearLayoutManager(this)

        memberAdapter.addHeaderView(headView)

        recycler_view.adapter = memberAdapter
        recycler_view.layoutManager = layoutManager
    }

    class MemberGuildAdapter(
        layoutResId: Int,
        data: List<GuildMember>?
    ) : BaseQuickAdapter<GuildMember, BaseViewHolder>(layoutResId, data) {
        var isMember = false
        override fun convert(helper: BaseViewHolder, item: GuildMember) {
            bindItem(helper, item)
        }

        protected fun bindItem(helper: BaseViewHolder, item: GuildMember) {
            ImageLoader.with(mContext)
                    .load(item.avatar)
                    .transform(CircleCrop())
                    .error(R.drawable.defult_cover)
                    .into(helper.getView<android.widget.ImageView>(R.id.ivAvatar))

            val tvTitle = helper.getView<TextView>(R.id.tvTitle)

            // Maps member type to a badge: 3 shows "管理员" (administrator) and 2 or 4 show "会长"
            // (president), so type 4 gets the guild_back_title background.
            when {
                item.type == 3 -> {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.setBackgroundResource(R.drawable.guild_back_title2)
                    tvTitle.text = "管理员"
                }
                item.type == 2 || item.type == 4 -> {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.setBackgroundResource(R.drawable.guild_back_title)
                    tvTitle.text = "会长"
                }
                else -> {
                    // Hiding is needed because a recycled row may still show a badge from an
                    // earlier item.
                    tvTitle.visibility = View.GONE
                }
            }


            helper.setText(R.id.tvName, item.nickname)
            // Only sex 1 gets the men icon; any other value, including 0, shows the girl icon.
            if (item.sex == 1) {
                helper.setImageResource(R.id.ivSex, R.drawable.moments_label_icon_men)
            } else {
                helper.setImageResource(R.id.ivSex, R.drawable.moments_label_icon_girl)
            }
            Utility.getSmallLevelBg(item.level, helper.getView(R.id.tvLevel))
        }
    }
}
