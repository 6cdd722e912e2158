/*
 * Shows nearby users as a vertical list of offline people, with a header holding a two-column grid
 * of online live streams. One view-model result fills both lists in observeLiveData, and initView
 * both wires the refresh trigger and starts the first load. A tap on a header stream goes to the
 * view model. The view model answers either with a room-entry payload, which gotoRoom turns into
 * navigation, or with a prohibit signal, which opens a dialog. Views are found through
 * findCachedView, and onDestroyView empties its cache so a recreated view never gets old
 * references.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.Manifest
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.NearbyAdapter
import com.talbevia.live.activity.main.homepage.adapter.NearbyHeadAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.NearbyModel
import com.example.basebean.bean.im.IMConversationType
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.GpsTracker
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.CommonEmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class NearbyFragment : BaseFragment<HomeSubPageViewModel>() {
    private lateinit var mAdapter: NearbyAdapter
    private lateinit var headAdapter: NearbyHeadAdapter
    private lateinit var smartRefreshHelper: SmartRefreshHelper<NearbyModel>
    override fun initView(rootView: View) {
        mAdapter = NearbyAdapter()
        headAdapter = NearbyHeadAdapter()
        (findCachedView(R.id.recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findCachedView(R.id.recycler_view) as RecyclerView).adapter = mAdapter
        // Handles pull-to-refresh and the empty state for the main list. Its trailing lambda is
        // the reload action, and observeLiveData passes each fetched offline list to
        // onFetchDataFinish.
        smartRefreshHelper = SmartRefreshHelper(
            mAdapter,
            findCachedView(R.id.recycler_view) as RecyclerView,
            findCachedView(R.id.refresh_layout) as SmartRefreshLayout,
            findCachedView(R.id.emptyView) as CommonEmptyView,
            0,
            0,
            false
        ) {
            viewModel.loadNearby()
        }

        // The list is given as parent only so the header gets matching layout params. attachToRoot
        // is false because addHeaderView below inserts the header.
        val headRecyclerView = LayoutInflater.from(context)
            .inflate(
                R.layout.nearby_head,
                findCachedView(R.id.recycler_view) as ViewGroup?,
                false
            )
        rcvLiver = headRecyclerView.findViewById(R.id.rcvLiver)
        rcvLiver.layoutManager = GridLayoutManager(context, 2)
        rcvLiver.adapter = headAdapter

        // This resolves to the nested 6 dp decoration of this class, not the 8 dp top-level one in
        // the same package, because nested names take precedence.
        rcvLiver.addItemDecoration(ReItemDecoration())
        val lp = rcvLiver.layoutParams
        // The header height is the screen width minus 10 dp. For example, a 1080 px screen at
        // density 3 gives 1080 - 30 = 1050 px.
        lp.height =
            ScreenUtils.getScreenW(context) - ScreenUtils.dip2px(context, 10f)

        rcvLiver.layoutParams = lp



        // A stream tap does not navigate directly; the view model replies through
        // entenModelLiveData or blackDialogLiveData.
        headAdapter.setOnItemClickListener { adapter, view, position ->
            val model: LiveModel = headAdapter.data[position]
            model?.let {
                viewModel.onLiveClick(it)
            }
        }
        mAdapter.addHeaderView(headRecyclerView)

        // A tap on the row opens the profile, and a tap on the message view opens a one-to-one
        // chat. The uid goes to the profile route as an Int and to the chat route as a String.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model: NearbyModel = mAdapter.data[position]
            model?.let {

                when (view.id) {
                    R.id.item_nearby -> {
                        PRouter.navigate(context, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", it.uid.toInt()))
                    }
                    R.id.tv_nearby_message -> {
                        val postcard = ARouter.getInstance().build("/message/private_chat")
                            .withSerializable("conv_type", IMConversationType.C2C)
                            .withString("conv_peer", it.uid)
                        PRouter.navigate(
                            context,
                            postcard
                        )
                    }
                }
            }
        }
        viewModel.loadNearby()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.info("onResume")
    }

    override fun initData(arguments: Bundle?) {

    }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    override fun observeLiveData() {
        // offline_list goes through the refresh helper, which also handles the empty state.
        // online_list replaces the data of the header grid.
        viewModel.nearAllBeanLiveModel.observe(this) {
            smartRefreshHelper.onFetchDataFinish(it.offline_list)
            headAdapter.setNewData(it.online_list)
        }
        viewModel.entenModelLiveData.observe(this) {
            it?.let {
                gotoRoom(it)
            }
        }
        // The emitted value is ignored; any emission shows the dialog.
        viewModel.blackDialogLiveData.observe(this) {
            showProhibitDialog()
        }
    }

    private fun showProhibitDialog() {
        val dialog = CommonTipDialog.TipBuild()
            .setTittle(
                activity!!.getString(R.string.dailog_prohibit_goin)
            )
            .setContent(activity!!.getString(R.string.dialog_content_prohibit_goin))
            .isNeedCancelBtn(false)
            .build()
        dialog.show(supportFM)
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    /**
     * Asks for fine and coarse location. Once both are granted, it starts GpsTracker and reloads
     * after 1000 ms, so the reload runs after tracking has begun; a denial is only logged.
     */
    private fun requestLocationPermission() {

        val permissionHelper = PermissionHelper(this)
        permissionHelper.requestPermissions(permissions.listIterator(),

            object : PermissionCallback {
                override fun onDenied(permission: String, tips: String) {
                    LogUtil.info("onDenied")

                }

                override fun onGranted() {
                    GpsTracker.start()
                    MainThreadHelper.postDelayed(
                        { viewModel.loadNearby() },
                        1000
                    )
                }
            })


    }


    private val permissions = listOf<String>(
        Manifest.permission.ACCESS_FINE_LOCATION,// 允许程序访问精确定位
        Manifest.permission.ACCESS_COARSE_LOCATION

    )

    /**
     * Opens the viewer room with a copied snapshot of the header's current streams as ROOM_LIST
     * and "fj" as fromType. Navigation errors are only logged.
     */
    fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val list = ArrayList(headAdapter.data)

        PRouter.navigate(
            context,
            ARouter.getInstance()
                .build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", data.liveModel)
                .withSerializable("entenModel", data.entenModel)
                .withSerializable("fromType", "fj")
                .withSerializable("ROOM_LIST", list), object : PRouterCallBack {
                override fun onError(type: PRouterCallBack.TYPE?, s: String?) {
                    LogUtil.error(s)
                }

                override fun onSuccess() {

                }
            })
    }

    /**
     * Spaces the header grid evenly. Even positions get 6 dp on the left and half that on the
     * right, and odd positions get the reverse. This makes the outer edges 6 dp and the middle gap
     * 3 + 3 = 6 dp, with 6 dp below every item.
     */
    class ReItemDecoration() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val params = view.layoutParams
            params as RecyclerView.LayoutParams
            val positon = params!!.viewLayoutPosition
            val column = positon % 2

            val itemMargin: Int = ViewUtil.dp2px(6f)
            if (column == 0) {
                outRect.set(itemMargin, 0, itemMargin / 2, itemMargin)
            } else {
                outRect.set(itemMargin / 2, 0, itemMargin, itemMargin)
            }
        }

    }

    private lateinit var rcvLiver: RecyclerView


    // Looks up a view by id in the fragment's root view, caching the result.
    fun findCachedView(i: Int): View? {
        val mViewCache = mViewCache
        var view = mViewCache[i]
        // Misses are not cached. If the fragment has no view yet or the id is absent, null is
        // returned and the next call searches again.
        if (view == null) {
            val fragmentView = this.view
            if (fragmentView != null) {
                view = fragmentView.findViewById<View?>(i)
                if (view != null) {
                    mViewCache[i] = view
                    return view
                }
                return null
            }
            view = null
        }
        return view
    }

    fun clearViewCache() {
        mViewCache.clear()
    }


    val mViewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Clearing the cache here keeps it from handing out views of the destroyed hierarchy once the
     * view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
