/*
 * Shows one guild's detail screen and lets the user apply to join it. ARouter injects organize_id,
 * then setViewData asks GuildInfoViewModel for the guild. observeLiveData routes the result into
 * bindGuildInfo, which sets the apply button state, level icon, member counts, member strip and
 * female-ratio bar. The members list is shared with the adapter and refilled in place on each
 * bind. Taps on the icon, member strip or count open the member list for the same id.
 */
package com.galmeto.module.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.GuildInfoModel
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.module.R
import com.galmeto.module.info.GuildInfoViewModel
import kotlinx.android.synthetic.main.activity_organize_details.*

class OrganizeDetailsActivity : BaseActivity<GuildInfoViewModel>(), View.OnClickListener {
    // @JvmField exposes a plain field, which ARouter's inject writes under the key organize_id.
    @JvmField
    @Autowired(name = "organize_id")
    var organizeId: String? = ""

    private lateinit var adapter: BaseQuickAdapter<GuildInfoModel.MemberBean,BaseViewHolder>
    // Backing list handed to the adapter; bindGuildInfo clears and refills it, so the adapter
    // always reads this same object.
    private val members = mutableListOf<GuildInfoModel.MemberBean>()

    override fun observeLiveData() {
        viewModel.guildInfoLiveData.observe(this, Observer {
            // The !! throws if the LiveData ever emits null.
            bindGuildInfo(it!!)
        })
        // Fires after a successful apply and gives the button the same disabled look as status 1
        // in bindGuildInfo.
        viewModel.applyButtonLiveData.observe(this, Observer {
            ivIc.visibility = View.GONE
            tv_apply.text = "已申请"
            rlApply.isEnabled = false
            rlApply.setBackgroundResource(R.drawable.guild_apply_back3)
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_organize_details
    }

    // Nested rather than inner, so it holds no reference to the activity and gets its context from
    // the adapter's mContext.
    class MemberAdapter(layoutResId: Int, data: List<GuildInfoModel.MemberBean>) :
        BaseQuickAdapter<GuildInfoModel.MemberBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: GuildInfoModel.MemberBean) {
            bindMember(helper, item)
        }
        protected fun bindMember(helper: BaseViewHolder, item: GuildInfoModel.MemberBean){
            ImageLoader.with(mContext).load(item.avatar)
                .transform(CircleCrop())
                .placeholder(R.drawable.defult_cover)
                .into(helper.getView(R.id.ivAvatar))
            val tvTitle = helper.getView<TextView>(R.id.tvTitle)
            // Every branch sets visibility, because recycled view holders keep the badge state
            // from the previous item.
            if (item.type == 3) {
                tvTitle.visibility = View.VISIBLE
                tvTitle.setBackgroundResource(R.drawable.guild_back_title2)
                tvTitle.text = "管理员"
            } else if (item.type == 2 || item.type == 4) {
                tvTitle.visibility = View.VISIBLE
                tvTitle.setBackgroundResource(R.drawable.guild_back_title)
                tvTitle.text = "会长"
            } else {
                tvTitle.visibility = View.GONE
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // This must run before organizeId is read on the next line; otherwise the field still
        // holds its initial value.
        ARouter.getInstance().inject(this)
        viewModel.loadGuildInfo(organizeId!!)
        title = "公会信息"
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rcvMember.layoutManager = linearLayoutManager
        adapter = MemberAdapter(R.layout.item_guild_member2, members)
        rcvMember.adapter = adapter
        tvMemberNmb.setOnClickListener(this)
        rcvMember.setOnClickListener(this)
        ivIcon.setOnClickListener(this)
        // The apply row uses its own lambda and passes the row itself to the view model, instead
        // of going through onClick.
        rlApply.setOnClickListener {
            viewModel.applyToGuild(organizeId!!,rlApply)
        }
    }

    fun bindGuildInfo(guildInfoModel:GuildInfoModel) {
        ImageLoader.with(this).load(guildInfoModel.cover)
            .placeholder(R.drawable.defult_cover)
            .transform(CircleCrop())
            .into(ivAvatar)
        //申请按钮状态控制
        if (guildInfoModel.status == 0) {
            // Status 0 allows applying, 1 means already applied, 8 means the guild is full, and
            // any other value hides the whole button.
            ivIc.visibility = View.VISIBLE
            rlApply.setBackgroundResource(R.drawable.guild_apply_back2)
            tv_apply.text = "申请入会"
            rlApply.isEnabled = true
        } else if (guildInfoModel.status == 1) {
            ivIc.visibility = View.GONE
            tv_apply.text = "已申请"
            rlApply.isEnabled = false
            rlApply.setBackgroundResource(R.drawable.guild_apply_back3)
        } else if (guildInfoModel.status == 8) {
            ivIc.visibility = View.GONE
            tv_apply.text = "公会已满"
            rlApply.isEnabled = false
            rlApply.setBackgroundResource(R.drawable.guild_apply_back3)
        } else {
            // Only this branch changes rlApply's visibility, so the other branches do not make it
            // visible again.
            rlApply.visibility = View.GONE
        }
        //公会名字
        tvName.text = guildInfoModel.name
        //公会等级
        if (guildInfoModel.level == 1) {
            // Levels 1 to 4 each get a small icon, and any other level hides the icon.
            ivGuildLevelImg.setImageResource(R.drawable.guild_level1_small)
        } else if (guildInfoModel.level == 2) {
            ivGuildLevelImg.setImageResource(R.drawable.guild_level2_small)
        } else if (guildInfoModel.level == 3) {
            ivGuildLevelImg.setImageResource(R.drawable.guild_level3_small)
        } else if (guildInfoModel.level == 4) {
            ivGuildLevelImg.setImageResource(R.drawable.guild_level4_small)
        } else {
            ivGuildLevelImg.visibility = View.GONE
        }
        //公会人数
        tvMemberNmb.text= java.lang.String.format("%s人", guildInfoModel.sexratio.total)
        // %s prints each count with its string form, so 5 men shows as "男：5人".
        tvMan.text =java.lang.String.format("男：%s人", guildInfoModel.sexratio.man)
        tvWoman.text =java.lang.String.format("女：%s人", guildInfoModel.sexratio.woman)
        //宣言
        tvStatement.text = guildInfoModel.statement
        //公会员
        members.clear()
        // Clearing and refilling keeps the adapter's list reference valid; setNewData then
        // refreshes the strip.
        members.addAll(guildInfoModel.member)
        adapter.setNewData(members)
        //女性成员占比
        if (guildInfoModel.sexratio.woman == 0) {
            pro_member.progress = 0
        } else if (guildInfoModel.sexratio.man == 0) {
            pro_member.progress = 100
        } else {
            // Converting to double avoids integer division, which would give 0. For example, 3
            // women out of 8 gives 0.375, which truncates to 37. The two branches above handle 0
            // and 100 without dividing.
            val percent = guildInfoModel.sexratio.woman.toDouble() / guildInfoModel.sexratio.total
            pro_member.progress = (percent * 100).toInt()
        }
    }

    override fun onClick(v: View?) {
        // Views are compared by reference against the three views given this listener in
        // setViewData.
        if (v == ivIcon || v == rcvMember || v == tvMemberNmb) {
            //跳转到公会员列表
            val postcard = ARouter.getInstance()
                .build("/guild/OrganizeMemberActivity")
                .withString("organize_id",organizeId)
            PRouter.navigate(this, postcard)
        }
    }
}
