/*
 * Shows one anchor's chat-room members as a list that can be refreshed and paged. init injects
 * anchorUid and attaches the adapter. The base class's list helper calls the fetch listener, which
 * asks FanViewModel for a page. observeLiveData passes each result back to the helper and shows or
 * hides the empty view.
 */
package com.example.module_fangroup.activity

import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.ChatRoomBean
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.ChatManagerAdapter
import com.example.module_fangroup.dialog.FanLoadingDialog
import com.example.smart.smartpack.base.activity.BaseRecycleViewActivity
import com.meldenix.vm.ActivityVmFac
import com.meldenix.vm.LoadingObserverView
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.activity_chatmanager.*

class ChatManagerActivity : BaseRecycleViewActivity<ChatRoomBean>(), LoadingObserverView {
    // Filled from the "auidd" extra by ChatManagerActivity$$ARouter$$Autowired
    @JvmField
    public var anchorUid:String="0";
    var page:Int =1
    // Created on first access and kept in this activity's viewModelStore. The factory receives the
    // application, the launch extras and this activity.
    private val viewModel: FanViewModel by ViewModelLazy(
        FanViewModel::class,
        { viewModelStore },
        { ActivityVmFac(application, intent.extras, this) }
    )
    // One adapter instance serves both the recycler view in init and getBaseAdapter, so the rows
    // and the list helper share the same data.
    private val baseAdapter by lazy {
        ChatManagerAdapter().apply {
            setOnItemChildClickListener { adapter, view, position ->
                when(view.id){
                    R.id.tv_jinyan->{
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chatmanager
    }

    override fun getTitleText(): String {
        return "聊天室管理"
    }

    override fun getBackIcon(): Int {
        return R.drawable.btn_back_black
    }

    override fun isRefreshEnabled() = true
    override fun isLoadMoreEnabled() = true

    override fun getBaseAdapter(): BaseQuickAdapter<ChatRoomBean, BaseViewHolder> = baseAdapter

    // The page sent is the helper's index plus one, so index 0 requests page 1 and index 2
    // requests page 3, with ten rows each. With no logged-in user, the uid argument becomes the
    // string "null".
    override fun getOnFetchListener(): (Int) -> Unit = {
            viewModel.loadFansGroupManagement(UserInfoManager.userInfo?.uid.toString(), anchorUid,it+1,10)
        }

    override fun init() {
        // Replaces the default "0" in anchorUid with the launch extra, so fetches made after this
        // call use the real anchor.
        ARouter.getInstance().inject(this)
        recycleview_fans.adapter=baseAdapter
        recycleview_fans.layoutManager=LinearLayoutManager(this)
    }

    override fun observeLiveData() {
        viewModel.fanListInChatLiveData.observe(this, {
            when (it != null) {
                true->{
                    // The empty view appears only when the new page is empty and no rows are
                    // loaded yet, so an empty load-more page leaves the existing rows on screen.
                    when((it.isEmpty() && baseAdapter.data.size==0)){
                        true->{
                            //显示空布局
                            showEmptyView()
                        }
                        else->{
                            hideEmptyView()
                        }
                    }
                    getListHelper().onDataLoaded(it, true)
                }
                else->{
                    //显示空布局
                    showEmptyView()
                    getListHelper().onDataLoaded(it, true)
                }
            }
        })
    }

    override fun showLoading(isLoadStart: Boolean) {
        when (isLoadStart) {
            true -> {
                //显示加载框
                FanLoadingDialog.show(this@ChatManagerActivity)
            }
            false -> {
                //隐藏加载框
                FanLoadingDialog.dismiss()
            }
        }
    }
}
