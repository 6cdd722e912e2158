/*
 * Base fragment for a home-page list of live rooms. It loads rooms through the view model, shows
 * them in a refreshable RecyclerView and opens a tapped room in the viewer live room screen.
 * initData builds the subclass adapter. initView wraps that adapter in a SmartRefreshHelper whose
 * loader lambda calls loadLiveList(fromType), and lazyFetcher or refresh starts that load.
 * LiveData observers feed the results back to the helper, close the loading dialog and post
 * EventBus messages. The scroll state is reported to an optional RefreshListener as away from the
 * top or not.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.event.MessageEvent
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.galmeto.base.BaseLazyLoadFragment
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.TopSmoothScroller
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

/**
 * Subclasses supply the adapter and a fromType code. That code goes with every list request and
 * with room navigation.
 */
abstract class BaseHomeSubPage<T : HomeSubPageViewModel> : BaseLazyLoadFragment<T>() {

    /**
     * Created in initData and used by initView, the click listener and gotoRoom. Because it is
     * lateinit, initData must run before initView or the access throws.
     */
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>

    //首次加载结果返回前为true
    private var isFirstLoad = true

    private lateinit var smartRefreshHelper: SmartRefreshHelper<LiveModel>

    private var refreshListener: RefreshListener? = null

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        // START_REFRESH_LIVE is posted only once a first result or error has come back, so the
        // very first load stays silent. Both observers below clear isFirstLoad.
        if (!isFirstLoad) {
            EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
        }
        smartRefreshHelper.refresh()
    }

    override fun initData(argments: Bundle?) {
        adapter = createAdapter()
        adapter.setEnableLoadMore(false)
    }

    override fun observeLiveData() {
        viewModel.anchorLiveData.observe(this) {
            // Data can arrive before initView has built the helper. The list update is then
            // skipped, but the flags and loading dialog below are still reset.
            if (this::smartRefreshHelper.isInitialized) {
                // Scrolls to the top only on a reload, never on the first fill, and only when
                // needScrollToTop was set. The flag is shared, so whichever page answers first
                // clears it for all pages.
                if (!isFirstLoad && needScrollToTop) {
                    TopSmoothScroller.get().targetPosition = 0
                    requireView().findViewById<RecyclerView>(R.id.recycler_view)
                        .layoutManager!!
                        .startSmoothScroll(TopSmoothScroller.get())
                }
                smartRefreshHelper.onFetchDataFinish(it)
            }
            needScrollToTop = false
            isFirstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
            EventBus.getDefault().post(MessageEvent("stopRotation"))
        }

        // On error the helper shows its failure state, and the page still counts as loaded, so the
        // next lazyFetcher posts the refresh event.
        viewModel.anchorErrorLiveData.observe(this) {
            if (this::smartRefreshHelper.isInitialized) {
                smartRefreshHelper.onFetchDataError()
            }
            isFirstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
        }

        // Only a non-null enter-room result leads to navigation.
        viewModel.entenModelLiveData.observe(this) {

            if (it != null) {
                gotoRoom(it)
            }
        }

        viewModel.blackDialogLiveData.observe(this) {
            showProhibitDialog()
        }

        viewModel.showSecretDialogLiveModel.observe(this) {
            if (it != null) {
                showSecretDialog(it)
            }
        }
    }

    abstract var fromType: String

    /**
     * For fromType "gz", only rooms whose topage equals "0" are sent as ROOM_LIST. For example,
     * five loaded rooms with two such entries send two. Any other type sends a copy of the whole
     * list. Navigation errors are only logged.
     */
    open fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val rooList = ArrayList(adapter.data)

        val listHot = ArrayList<LiveModel>()

        if (fromType == "gz") {
            adapter.data.forEach {
                if (it.topage.equals("0")) {
                    listHot.add(it)
                }
            }
        } else {
            listHot.addAll(rooList)
        }

        val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", data.liveModel)
                .withSerializable("entenModel", data.entenModel)
                .withSerializable("fromType", fromType)
                .withSerializable("ROOM_LIST", listHot)

        PRouter.navigate(context, postcard, object : PRouterCallBack {
            override fun onError(type: PRouterCallBack.TYPE?, message: String?) {
                LogUtil.error(message)
            }

            override fun onSuccess() {
            }
        })

    }

    override fun initView(rootView: View) {
        val recyclerView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        smartRefreshHelper = SmartRefreshHelper(adapter, recyclerView, refreshLayout,
                requireView().findViewById<CommonEmptyView>(R.id.emptyView),
                0, 0, false
        ) { viewModel.loadLiveList(fromType) }

        // With guild mode on, blocking off and a non-manager user, a tap on position 0 or 1 opens
        // the first-charge dialog instead of entering. All other taps go to onLiveClick. The user
        // info must be loaded, since it is dereferenced with !!.
        adapter.setOnItemClickListener { _, _, position ->
            val rls = adapter.data[position] as LiveModel
            if(ConstantCacha.isGuildEnabled){
                if(!ConstantCacha.isBlockEnabled){
                    //前两个位置弹首充弹框
                    if(!UserInfoManager.getUserInfo()!!.isManager){
                        if( position ==0 || position==1 ){
                            val f = FirstChargeDialog()
                            f.show(requireFragmentManager())
                            return@setOnItemClickListener
                        }
                    }
                }
            }

            viewModel.onLiveClick(rls)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Reports only on idle or settling, using the adapter position of the first
                    // attached child. If that child is item 3, it reports true; if it is item 0,
                    // it reports false. A list with no children reports nothing.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        val layoutManager = recyclerView.layoutManager
                        val firstView = layoutManager!!.getChildAt(0)
                        if (firstView != null) {
                            val position = recyclerView.layoutManager!!
                                .getPosition(firstView)
                            refreshListener?.onTopStateChanged(position != 0)
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
            })
    }

    fun setRefreshListener(f: RefreshListener?) {
        refreshListener = f
    }

    fun getRefreshListener(): RefreshListener? {
        return refreshListener
    }

    /**
     * Same effect as setRefreshListener, but it accepts only a non-null listener.
     */
    fun updateRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    protected fun initBase(){

    }

    interface RefreshListener {
        fun onTopStateChanged(awayFromTop: Boolean)
    }

    /**
     * 黑名单禁止进入弹框
     */
    protected fun showProhibitDialog() {
        // Shown whenever blackDialogLiveData fires. The tip has no cancel button, so only
        // confirming closes it.
        val builder: CommonTipDialog.TipBuild = CommonTipDialog.TipBuild()
        val fragment = builder.setTittle(requireActivity().getString(R.string.dailog_prohibit_goin))
            .setContent(requireActivity().getString(R.string.dialog_content_prohibit_goin)).isNeedCancelBtn(false).build()
        fragment.show(supportFM)
    }

    /**
     * 密码框弹框
     * @param liveModel LiveModel
     */
    protected fun showSecretDialog(liveModel: LiveModel) {
        // Does nothing when no fragment manager is available. A positive click passes the entered
        // String, together with the same room, to enterRoom. Results that are not Strings are
        // ignored.
        val fragmentManager = supportFM
        if (fragmentManager != null) {
            val f = SecretDialog()
            f.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(
                    dialog: DialogFragment,
                    any: Any
                ) {
                    if (any is String) {
                        viewModel.enterRoom(liveModel, any)
                    }
                }
            })
            f.show(fragmentManager)
        }
    }


    companion object {
        //为true时，列表刷新后滚动到顶部; 刷新前设置, 任一页下一次成功返回时滚到顶部
        var needScrollToTop = false
    }

    abstract fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder>

    /**
     * Reuses lazyFetcher with no bundle, so after the first load it also posts START_REFRESH_LIVE.
     */
    open fun refresh(){
        lazyFetcher(null)
    }
}
