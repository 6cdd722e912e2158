/*
 * Hosts the moments screen: a ViewPager of child pages under a MagicIndicator tab strip, plus one
 * toolbar operator button and a sort toolbar. The channel selects the layout: two pages on Baidu,
 * one on an audit channel while ConstantCacha.isShowPopup is set, and four otherwise. Titles,
 * pages, the page listener and the button handler all branch the same way, so the
 * MomentWithTabFragment page sits at 0 in the first two layouts and at 1 in the last. Page changes
 * write a tab index into the activity-scoped DynamicPageVm, whose changeIndicationColor LiveData
 * then recolours the titles. An IM listener, registered in initData and removed in onDestroy,
 * lights the follow dot.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.msg.IMMessage
import com.im.libim.IMMiddleInterface
import com.im.libim.iminterface.IMC2cExtraMsgLister
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentListFragment
import com.quararen.moment.dynamic.page.MomentVideoFragment
import com.quararen.moment.dynamic.page.MomentWithTabFragment
import com.quararen.moment.dynamic.widget.TopicDetailToolbarPop
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.LazyFragmentAdapter
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.widget.CommonPagerIndicator
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MomentFragment : SimpleBaseFragment() {

    /**
     * Activity-scoped, so its tab index and colour LiveData are shared with other fragments of the
     * same activity. The lazy value is fixed on first access: if the fragment has no activity at
     * that moment, it stays null and every dynamicPageVm?. use is skipped from then on.
     */
    private val dynamicPageVm by lazy {
        activity?.let { ViewModelProviders.of(it).get(DynamicPageVm::class.java) }
    }

    /**
     * Scoped to this fragment and built through ViewModelFactory with an empty Bundle; here it
     * only receives the sort type confirmed in the sort toolbar.
     */
    private val topicDetailsVm by lazy {
        ViewModelProviders.of(
            this,
            ViewModelFactory(requireActivity().application, Bundle())
        ).get(TopicDetailsVm::class.java)
    }
    /**
     * Set from outside; while it is null, page changes leave ivMask untouched.
     */
    private var refreshListener: RefreshListener? = null

    /**
     * One title per entry of pageList, in the same order; each branch must match pageList's branch
     * in length, since the navigator takes its tab count from here while the pager adapter takes
     * its page count from pageList.
     */
    private val tittles by lazy {
        if(ChannelUtil.isBaiduChannel()) {
            return@lazy arrayOf(
                "话题动态",
                "短视频"
            )
        }else if (ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup) {
            return@lazy arrayOf(
                "动态"
            )
        }
        return@lazy arrayOf(
            "关注",
            "话题动态",
            "最新动态",
            "短视频"
        )
    }

    /**
     * First accessed in initView. Being lazy also lets it name tabFragment and videoFragment,
     * which are declared below and would still be null if this list were built by an eager
     * initialiser at this point.
     */
    private val pageList: List<BaseFragment<out BaseViewModel>> by lazy {
        if(ChannelUtil.isBaiduChannel()){
            return@lazy listOf(
                tabFragment,
                videoFragment
            )
        }else if(ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup){
            return@lazy listOf(
                tabFragment
            )
        }
        return@lazy listOf(
            MomentListFragment.newInstance("follow")
                .apply {
                    // Runs when the follow list refreshes and hides the follow dot; the ?. calls
                    // make it do nothing when this fragment has no view or no dot.
                    refreshCallback = {
                        this@MomentFragment.view?.findViewById<View>(R.id.followNewDot)?.visibility = View.GONE
                    }
                },
            tabFragment,
            MomentListFragment.newInstance("new"),
            videoFragment
        )
    }
    /**
     * Used by every layout; its currentPosition is the key into MomentTabState.cache for the sort
     * toolbar.
     */
    private val tabFragment = MomentWithTabFragment()
    private val videoFragment = MomentVideoFragment()
    /**
     * Set to true only by updatePermissionIcon for leaders and signers. It decides whether the
     * button on the tab page opens the popup menu or the sort toolbar, and whether the button
     * stays visible on other pages.
     */
    private var operatorPermitted = false
    /**
     * Throws if called before the view exists or after it is destroyed, because it uses
     * requireView.
     */
    fun getPagesView(): ViewPager = requireView().findViewById(R.id.vpMomentPages)

    override fun requestLayoutId(): Int = R.layout.moment_fragment

    override fun initData(argments: Bundle?) {
        updatePermissionIcon()
        // Registered here and removed in onDestroy rather than onDestroyView, so the listener can
        // fire while there is no view and must reach views through view?.
        IMMiddleInterface.addC2cExtraListener(imC2cListener)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initView(rootView: View?) {

        initStatusBarAndToolbar()

        // The offscreen limit equals the page count, so every page is kept alive and switching
        // tabs does not recreate a child fragment.
        requireView().findViewById<ViewPager>(R.id.vpMomentPages).offscreenPageLimit = pageList.size

        requireView().findViewById<ViewPager>(R.id.vpMomentPages).adapter = LazyFragmentAdapter(
            pageList,
            supportFM
        )

        requireView().findViewById<MagicIndicator>(R.id.miMomentTabs).apply {
            navigator = CommonNavigator(this@MomentFragment.context).apply {
                scrollPivotX = 0.7f
                adapter = navigatorAdapter
            }
        }
        // Binding makes the tab strip follow the pager's scrolling and selection; title clicks
        // move the pager through the listener set in getTitleView.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.miMomentTabs),
            requireView().findViewById<ViewPager>(R.id.vpMomentPages)
        )

        requireView().findViewById<ViewPager>(R.id.vpMomentPages).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The three branches mirror the three layouts. Permitted users see the more icon on
            // the tab page and the release icon elsewhere. Other users keep the screen icon and
            // see the button only on the tab page, except in the audit layout, where the single
            // page keeps it visible.
            override fun onPageSelected(position: Int) {
                if (ChannelUtil.isBaiduChannel()) {
                    if (operatorPermitted) {
                        if (position == 0) {
                            requireView().findViewById<ImageView>(R.id.imgOperator)
                                .setImageResource(R.drawable.moments_btn_icon_more)
                        } else {
                            requireView().findViewById<ImageView>(R.id.imgOperator)
                                .setImageResource(R.drawable.moments_btn_icon_release)
                        }
                    } else {
                        if (position == 0) {
                            requireView().findViewById<ImageView>(R.id.imgOperator).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<ImageView>(R.id.imgOperator).visibility = View.GONE
                        }
                    }
                } else if(ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup){
                    if (operatorPermitted) {
                        if (position == 0) {
                            requireView().findViewById<ImageView>(R.id.imgOperator)
                                .setImageResource(R.drawable.moments_btn_icon_more)
                        } else {
                            requireView().findViewById<ImageView>(R.id.imgOperator)
                                .setImageResource(R.drawable.moments_btn_icon_release)
                        }
                    } else {
                        requireView().findViewById<ImageView>(R.id.imgOperator).visibility = View.VISIBLE
                    }
                } else {
                    if (operatorPermitted) {
                        if (position == 1) {
                            requireView().findViewById<ImageView>(R.id.imgOperator)
                                .setImageResource(R.drawable.moments_btn_icon_more)
                        } else {
                            requireView().findViewById<ImageView>(R.id.imgOperator)
                                .setImageResource(R.drawable.moments_btn_icon_release)
                        }
                    } else {
                        if (position == 1) {
                            requireView().findViewById<ImageView>(R.id.imgOperator).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<ImageView>(R.id.imgOperator).visibility = View.GONE
                        }
                    }
                }

                // Hides the follow dot whenever page 0 is selected, whatever that page is in the
                // current layout.
                if(position==0) {
                    requireView().findViewById<View>(R.id.followNewDot).visibility = View.GONE
                }
                // On Baidu, page 0 gives 2 and page 1 (videoFragment) gives 3, so tabIndex 3 marks
                // videoFragment in both the Baidu and the four-page layouts. Other positions pass
                // through unchanged; the audit layout's single page gives 0.
                val tabIndex = if(ChannelUtil.isBaiduChannel()){
                    position + 2
                }else{
                    position
                }
                dynamicPageVm?.tabIndex = tabIndex

                // This runs only when a refresh listener is set. The mask is shown and the
                // listener told true on tabIndex 3; on any other index the mask is hidden and the
                // listener told false.
                refreshListener?.let {
                    if(tabIndex == 3){
                        requireView().findViewById<ImageView>(R.id.ivMask).visibility = View.VISIBLE
                        refreshListener!!.onMaskVisibilityChanged(true)
                    }else {
                        requireView().findViewById<ImageView>(R.id.ivMask).visibility = View.GONE
                        refreshListener!!.onMaskVisibilityChanged(false)
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Uses the same three-way split as onPageSelected. On the tab page, permitted users get
        // the popup menu and others get the sort toolbar. On any other page the button routes to
        // the publish screen.
        requireView().findViewById<ImageView>(R.id.imgOperator).setOnClickListener {
            if(ChannelUtil.isBaiduChannel()) {
                if (requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem == 0) {
                    if (operatorPermitted) {
                        showOperatorPopup(requireView().findViewById(R.id.imgOperator))
                    } else {
                        // The sort toolbar opens only if a sort is cached for the tab page's
                        // current child; with no entry the click does nothing.
                        val sortBy = MomentTabState.cache[tabFragment.currentPosition]
                        if (sortBy != null) {
                            requireView().findViewById<TopicDetailToolbarPop>(R.id.pop_layout).showWithType(sortBy)
                        }
                    }
                } else {
                    val postcard = ARouter.getInstance().build("/Moment/PublishUpdataActivity")
                    PRouter.navigate(context, postcard)
                }
            }else if(ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup){
                if (requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem == 0) {
                    if (operatorPermitted) {
                        showOperatorPopup(requireView().findViewById(R.id.imgOperator))
                    } else {
                        val sortBy = MomentTabState.cache[tabFragment.currentPosition]
                        if (sortBy != null) {
                            requireView().findViewById<TopicDetailToolbarPop>(R.id.pop_layout).showWithType(sortBy)
                        }
                    }
                } else {
                    val postcard = ARouter.getInstance().build("/Moment/PublishUpdataActivity")
                    PRouter.navigate(context, postcard)
                }
            }else{
                if (requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem == 1) {
                    if (operatorPermitted) {
                        showOperatorPopup(requireView().findViewById(R.id.imgOperator))
                    } else {
                        val sortBy = MomentTabState.cache[tabFragment.currentPosition]
                        if (sortBy != null) {
                            requireView().findViewById<TopicDetailToolbarPop>(R.id.pop_layout).showWithType(sortBy)
                        }
                    }
                } else {
                    val postcard = ARouter.getInstance().build("/Moment/PublishUpdataActivity")
                    PRouter.navigate(context, postcard)
                }
            }
        }

        // Creates the popup menu used by showOperatorPopup; until it exists that call does
        // nothing, because it goes through popupWindow?.
        initOperatorPopup()

        // The screen opens on the tab page. In the one-page audit layout, item 1 is out of range
        // and ViewPager clamps it to the last page, 0.
        if(ChannelUtil.isBaiduChannel()){
            requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem = 0
        }else {
            requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem = 1
        }

    }

    private fun initStatusBarAndToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast requires view_moment_status to sit in a RelativeLayout; the spacer takes
            // the status bar's height so the content starts below it.
            val param =
                requireView().findViewById<View>(R.id.view_moment_status).layoutParams as RelativeLayout.LayoutParams
            param.height = StatusBarUtil.getStatusBarHeight(activity)
            requireView().findViewById<View>(R.id.view_moment_status).layoutParams = param
        }

        requireView().findViewById<TopicDetailToolbarPop>(R.id.pop_layout).apply {
            // On confirm, the chosen sort is cached under the tab page's current child and applied
            // to that child, then stored in topicDetailsVm. pageList[0] or pageList[1] is the tab
            // page in the respective layouts, and the is-check skips sorting when it is not.
            onConfirmListener = {
                MomentTabState.cache[tabFragment.currentPosition] = it
                if(ChannelUtil.isBaiduChannel()) {
                    val frag = pageList[0]
                    if(frag is MomentWithTabFragment){
                        frag.currentFragment?.sortBy(it)
                    }
                }else if(ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup){
                    val frag = pageList[0]
                    if(frag is MomentWithTabFragment){
                        frag.currentFragment?.sortBy(it)
                    }
                }else{
                    val frag = pageList[1]
                    if(frag is MomentWithTabFragment){
                        frag.currentFragment?.sortBy(it)
                    }
                }
                topicDetailsVm?.sortType = it
            }
        }
        // The toolbar is registered as a lifecycle observer so it receives the lifecycle events
        // of this fragment's view.
        viewLifecycleOwner.lifecycle.addObserver(requireView().findViewById<TopicDetailToolbarPop>(R.id.pop_layout))
    }

    /**
     * getCount reads tittles, so the strip's tab count comes from tittles rather than pageList.
     * The adapter is declared before titleViews, which still works because titleViews is only read
     * when the navigator calls getTitleView, after construction.
     */
    private val navigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int = tittles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView =
            ScaleTransitionPagerTitleView(context).also { titleView ->
                titleView.text = tittles[index]
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                titleView.setTextColor(Color.parseColor("#0E0E0E"))
                val padding = ViewUtil.dp2px(2f)
                titleView.setPadding(padding, 0, padding, 0)
                // These are only the initial colours; updateTabColors later overrides both for the
                // selected page.
                if(DarkModeManager.isDarkMode()){
                    titleView.normalColor = resources.getColor(R.color.color_15_text)
                    titleView.selectedColor = resources.getColor(R.color.color_16_text)
                }else{
                    titleView.normalColor = resources.getColor(R.color.main_black)
                    titleView.selectedColor = resources.getColor(R.color.main_black)
                }


                // Stores the view at its index, replacing an older one when the navigator rebuilds
                // its titles, so titleViews keeps one entry per tab for updateTabColors.
                if (index < titleViews.size) titleViews[index] = titleView else titleViews.add(titleView)

                // Clicking a title switches to its page and collapses the sort toolbar if it is
                // expanded.
                titleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.vpMomentPages).setCurrentItem(index)
                    if(requireView().findViewById<TopicDetailToolbarPop>(R.id.pop_layout)!=null){
                        if(requireView().findViewById<TopicDetailToolbarPop>(R.id.pop_layout).isExpanded) {
                            requireView().findViewById<TopicDetailToolbarPop>(R.id.pop_layout).hide()
                        }
                    }
                }
            }

        override fun getIndicator(context: Context): IPagerIndicator = CommonPagerIndicator(context).apply {
            // The indicator drawable is 22 dp wide and 10 dp high.
            drawableHeight = ViewUtil.dp2px(10f)
            drawableWidth = ViewUtil.dp2px(22f)
            indicatorDrawable = resources.getDrawable(R.drawable.home_nav_icon_slide)
            mode = 2
        }
    }

    /**
     * Filled by getTitleView. Until the navigator has built its titles the list is empty, and
     * updateTabColors then changes nothing.
     */
    private val titleViews = ArrayList<ScaleTransitionPagerTitleView>()

    /**
     * Told whether ivMask is visible each time a page is selected.
     */
    interface RefreshListener{
        fun onMaskVisibilityChanged(isVisible:Boolean)
    }

    fun setRefreshListener(listener: RefreshListener?) {
        refreshListener = listener
    }

    fun getRefreshListener(): RefreshListener? {
        return refreshListener
    }

    /**
     * Sets the same field as setRefreshListener but accepts only a non-null listener.
     */
    fun setOnRefreshListener(refreshListener: RefreshListener) {
        this.refreshListener = refreshListener
    }

    /**
     * Returns without touching operatorPermitted when there is no user info or no view, so the
     * flag keeps its previous value (initially false) until a call with both present. Leaders and
     * signers get the more icon, others the screen icon; onPageSelected later swaps the icon or
     * hides the button per page.
     */
    private fun updatePermissionIcon() {

        val userInfo = UserInfoManager.getUserInfo()
        if (userInfo == null || view?.findViewById<ImageView>(R.id.imgOperator) == null) {
            return
        }
        if (userInfo.isFamLeader || userInfo.isOrgLeader || userInfo.isIs_signer) {
            operatorPermitted = true
            requireView().findViewById<ImageView>(R.id.imgOperator)
                .setImageResource(R.drawable.moments_btn_icon_more)
        } else {
            operatorPermitted = false
            requireView().findViewById<ImageView>(R.id.imgOperator)
                .setImageResource(R.drawable.moments_btn_screen)
        }
    }


    /**
     * When the fragment is hidden, it passes the hint to videoFragment and returns the pager to
     * the tab page (0 on Baidu, 1 otherwise). When it is shown, it re-reads the user's
     * permissions.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (!isVisibleToUser) {
            videoFragment.setUserVisibleHint(isVisibleToUser)
            // The view check makes the page reset a no-op before the view exists.
            if(view?.findViewById<ViewPager>(R.id.vpMomentPages)!=null) {
                if(ChannelUtil.isBaiduChannel()) {
                    requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem = 0
                }else{
                    requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem = 1
                }
            }
        } else {
            updatePermissionIcon()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * 操作弹窗
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Setting a popup before initView stops initOperatorPopup from building its own, because that
     * method only creates one while this field is null.
     */
    fun setPopupWindow(popupWindow: PopupWindow?) {
        this.popupWindow = popupWindow
    }

    fun getPopupWindow(): PopupWindow? {
        return popupWindow
    }

    /**
     * 显示操作弹窗
     */
    private fun showOperatorPopup(parent: View) {
        // The popup is placed with Gravity.CENTER and a y offset equal to parent.bottom. Nothing
        // is shown while popupWindow is null.
        popupWindow?.showAtLocation(
            parent,
            Gravity.CENTER,
            0,
            parent.bottom
        )
    }

    private var operatorView: View? = null

    fun setOperatorView(operatorView: View?) {
        this.operatorView = operatorView
    }

    fun getOperatorView(): View? {
        return operatorView
    }


    private fun initOperatorPopup() {
        // A new menu view is inflated on every call, without a parent.
        operatorView = layoutInflater.inflate(R.layout.layout_operator, null)
        val releaseBtn =
            operatorView?.findViewById<LinearLayout>(R.id.llRelease)
        val screanBtn =
            operatorView?.findViewById<LinearLayout>(R.id.llScreen)
        val outBtn =
            operatorView?.findViewById<ConstraintLayout>(R.id.conOut)


        // The popup is full screen, focusable (last argument true) and closes on an outside touch.
        // It is built only when none exists, so it keeps the operatorView it was created with,
        // while the listeners below go on the newest operatorView.
        if (popupWindow == null) {
            popupWindow = PopupWindow(
                operatorView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true
            )
            popupWindow?.isOutsideTouchable = true
            popupWindow?.isTouchable = true
            popupWindow?.run {
                if (isShowing) {//自动销毁popwindow
                    dismiss()
                }
            }
        }

        releaseBtn?.setOnClickListener {
            popupWindow?.dismiss()
            val postcard = ARouter.getInstance().build("/Moment/PublishUpdataActivity")
            PRouter.navigate(context, postcard)
        }

        // Closes the menu and opens the sort toolbar with the cached sort, as the operator button
        // does for users without the permission.
        screanBtn?.setOnClickListener {
            popupWindow?.dismiss()
            val sortBy = MomentTabState.cache[tabFragment.currentPosition]
            if (sortBy != null) {
                requireView().findViewById<TopicDetailToolbarPop>(R.id.pop_layout).showWithType(sortBy)
            }
        }

        // Tapping the outer layout closes the menu.
        outBtn?.setOnClickListener {
            popupWindow?.dismiss()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData.
        IMMiddleInterface.removeC2cExtraListener(imC2cListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the follow dot for messages whose userAction is 70, except on Baidu, whose layout has
     * no follow list. view?. turns it into a no-op once the view is gone.
     */
    private val imC2cListener = object: IMC2cExtraMsgLister {
        override fun onExtraMsg(imMessage: IMMessage<BaseIMMElem?>?) {
            // 有新消息
            if(imMessage?.baseIMMessageBean?.userAction == 70) {
                if(!ChannelUtil.isBaiduChannel()) {
                    view?.findViewById<View>(R.id.followNewDot)?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // Observed with the fragment as owner, so updates follow the fragment's lifecycle rather
        // than viewLifecycleOwner's.
        dynamicPageVm?.changeIndicationColor?.observe(this, Observer {
            updateTabColors(it)
        })
    }
    
    /**
     * Recolours every stored title. In dark mode each title gets color_15_text and only the
     * matching one gets color_16_text. On Baidu, updateCurrentPage sends page+1, so index-1
     * matches title i: on page 1 it sends 2 and title 1 is highlighted. On Baidu in dark mode the
     * index must be non-null.
     */
    private fun updateTabColors(index: Int?) {
        titleViews.forEachIndexed { i, v ->
            if(DarkModeManager.isDarkMode()){
                v.normalColor = resources.getColor(R.color.color_15_text)
                v.selectedColor = resources.getColor(R.color.color_16_text)
                v.setTextColor(v.normalColor)
                if(ChannelUtil.isBaiduChannel()){
                    if(index!! -1 == i) v.setTextColor(v.selectedColor)
                }else{
                    if(index == i) v.setTextColor(v.selectedColor)
                }
            }else {
                // In light mode, index 3 switches every title to the dark-mode colour pair, and so
                // does the short-video page on Baidu, whose index may arrive as 2; any other index
                // uses main_black.
                if (index == 3 || (ChannelUtil.isBaiduChannel() && dynamicPageVm?.tabIndex == 3)) {
                    v.normalColor = resources.getColor(R.color.color_15_text)
                    v.selectedColor = resources.getColor(R.color.color_16_text)
                } else {
                    v.normalColor = resources.getColor(R.color.main_black)
                    v.selectedColor = resources.getColor(R.color.main_black)
                }
                v.setTextColor(v.normalColor)
                // Example: in the four-page layout in light mode, the video page sends 3, so every
                // title takes the color_15/color_16 pair and only title 3 shows color_16_text.
                if (index == i) v.setTextColor(v.selectedColor)
            }
        }
    }
    
    /**
     * Posts the current page, adding 1 on Baidu to match updateTabColors' index-1 check; for
     * example, non-Baidu page 1 posts 1. LiveData.setValue must be called on the main thread.
     */
    fun updateCurrentPage() {
        dynamicPageVm?.changeIndicationColor?.setValue(if(ChannelUtil.isBaiduChannel()){
            requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem + 1
        }else {
            requireView().findViewById<ViewPager>(R.id.vpMomentPages).currentItem
        })
    }
    
}
