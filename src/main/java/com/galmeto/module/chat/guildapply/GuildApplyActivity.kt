package com.galmeto.module.chat.guildapply

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.module.chat.R

/**
 * 公会入会申请列表：同意或拒绝后移除该条
 */
@Route(path = "/message/guild_apply")
class GuildApplyActivity : BaseActivity<GuildApplyViewModel>() {

    private val adapter by lazy { GuildApplyAdapter() }

    override fun requestLayoutId() = R.layout.chat_activity_list_areag

    override fun initView(contentView: View) {
        super.initView(contentView)
        setTitle("公会申请")
        val listRv = findViewById<RecyclerView>(R.id.msgListRv)
        listRv.layoutManager = LinearLayoutManager(this)
        listRv.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            viewModel.dealApply(item, if (view.id == R.id.agreeBtn) 1 else 2)
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.applyListLiveData.observe(this) { adapter.setNewData(it?.toMutableList() ?: mutableListOf()) }
        viewModel.applyResultLiveData.observe(this) { item ->
            val index = adapter.data.indexOf(item)
            if (index >= 0) adapter.remove(index)
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)
        viewModel.loadApplyList()
    }
}
