package com.galmeto.module.chat.office

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.BaseActivity
import com.galmeto.base.SchemeHandler
import com.galmeto.module.chat.R
import web.CommonWebActivity

/**
 * 官方公告列表，进入即标为已读
 */
@Route(path = "/message/official")
class OfficialActivity : BaseActivity<OfficialViewModel>() {

    private val adapter by lazy { OfficialMessageAdapter() }

    override fun requestLayoutId() = R.layout.chat_activity_list_areag

    override fun initView(contentView: View) {
        super.initView(contentView)
        setTitle("官方公告")
        val listRv = findViewById<RecyclerView>(R.id.msgListRv)
        listRv.layoutManager = LinearLayoutManager(this)
        listRv.adapter = adapter
        adapter.setOnItemChildClickListener { _, _, position -> openMessage(position) }
    }

    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.OfficialMsgBeanLiveData.observe(this) { adapter.setNewData(it?.toMutableList() ?: mutableListOf()) }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)
        viewModel.markRead(1)
    }

    private fun openMessage(position: Int) {
        val item = adapter.getItem(position) ?: return
        if (!TextUtils.isEmpty(item.new_jump)) {
            SchemeHandler.parUrl(this, item.new_jump)
        } else if (!TextUtils.isEmpty(item.href)) {
            CommonWebActivity.start(this, WebTransportModel().apply { url = item.href })
        }
    }
}
