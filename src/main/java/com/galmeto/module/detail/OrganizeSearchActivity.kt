package com.galmeto.module.detail

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.GuildListModel
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.module.R
import com.galmeto.module.entrance.ApplyGuildViewModel
import com.galmeto.module.entrance.GuildListAdapter
import kotlinx.android.synthetic.main.activity_organize_search.*

class OrganizeSearchActivity : BaseActivity<ApplyGuildViewModel>(),
    BaseQuickAdapter.OnItemChildClickListener {
    private val searchResults = mutableListOf<GuildListModel>()
    private lateinit var searchAdapter: BaseQuickAdapter<GuildListModel, BaseViewHolder>

    @JvmField
    var isShowApply: Boolean = true

    override fun observeLiveData() {
        viewModel.searchGuildListLiveData.observe(this, Observer {
            // An empty result shows a toast and still clears the list below, so stale results
            // disappear.
            if (it!!.size == 0) {
                ToastUtil.show(this, "抱歉！找不到呢")
            }
            this.searchResults.clear()
            searchResults.addAll(it)
            searchAdapter.setNewData(searchResults)
        })
        viewModel.applyGuildLiveData.observe(this, Observer {
            ToastUtil.show(this, "申请成功")
            // The item is changed in place, so it is assumed to be the same object held in
            // searchResults; the full refresh then redraws its apply state.
            it!!.status = "1"
            searchAdapter.notifyDataSetChanged()
        })
        viewModel.applyButtonLiveData.observe(this, Observer {
            // This disables the tapped apply button that was passed through the view model, which
            // blocks a second request from the same view.
            it?.isEnabled = false
        })


    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_organize_search
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("公会搜索")
    }

    override fun initView(contentView: View?) {
        // Injection must run before the adapter is built, so isShowApply already holds the intent
        // value when it reaches GuildListAdapter.
        ARouter.getInstance().inject(this)
        super.initView(contentView)
        val layoutManager = LinearLayoutManager(this)
        searchAdapter =
            GuildListAdapter(R.layout.item_guild, searchResults, isShowApply)
        rcvSearch.adapter = searchAdapter
        rcvSearch.layoutManager = layoutManager
        searchAdapter.setOnItemChildClickListener(this)

        etSearch.setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search runs only on the keyboard search action; other editor actions return
                // false and get default handling.
                viewModel.searchGuildList(etSearch.text.toString())
                true
            } else {
                false
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view!!.id) {
            R.id.tv_apply -> {
                // position indexes adapter.data, which is the searchResults list; this works
                // because the adapter has no header.
                val item = adapter!!.data[position] as GuildListModel
                viewModel.applyToGuild(item, view)
            }
        }

        // This is a separate check from the when above, so a tap on rl_content opens the guild
        // details page for that result's uid.
        if (view.id == R.id.rl_content) {
            PRouter.navigate(
                this, ARouter.getInstance().build("/guild/OrganizeDetailsActivity").withString(
                    "organize_id", searchResults.get(position).uid
                )
            )
        }

    }


}
