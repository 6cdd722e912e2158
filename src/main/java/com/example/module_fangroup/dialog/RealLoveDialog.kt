package com.example.module_fangroup.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.example.basebean.bean.FanData
import com.example.basebean.bean.RealLoveBean
import com.example.basebean.bean.WebTransportModel
import com.example.basebean.bean.event.MessageEvent
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.TabAdapter
import com.example.module_fangroup.customview.CustomProcessBarView
import com.example.module_fangroup.fragment.GroupGoalFragment
import com.example.module_fangroup.fragment.GroupMemberFragment
import com.example.module_fangroup.fragment.GroupPrivilege
import com.meldenix.vm.FragmentVmFac
import com.meldenix.vm.LoadingObserverView
import com.quararen.imageloader.ImageLoader
import com.quararen.module_tab.customTabv.CustomTabLayout
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import web.WebDialogFragment

/**
 * 粉丝团
 */
class RealLoveDialog: BaseDialogFragment(), LoadingObserverView {
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    var tabTitles: ArrayList<String> = arrayListOf("团特权","团成员","团目标")
    var fragmentLists: ArrayList<Fragment> = arrayListOf()
    var liverId = ""  //主播id
    var showCharge = false //显示开通

    private val fanViewModel by viewModels<FanViewModel>{
        FragmentVmFac(requireActivity().application,arguments,this)
    }
    private val goOutGroupDialog: GoOutFanGroupDialog by lazy {
        val goOutDialog = GoOutFanGroupDialog()
        goOutDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                goOutDialog.dismiss()
                // If a fragment already holds this tag, the dialog is only shown again when it is
                // not added; otherwise nothing happens, to avoid adding a second copy under
                // the same tag.
                if (goOutDialog.requireActivity().supportFragmentManager.findFragmentByTag("outDialogFragment") != null){
                    if (!outDialogFragment.isAdded){
                        outDialogFragment.show(goOutDialog.requireActivity().supportFragmentManager, "outDialogFragment")
                    }
                    return
                }
                outDialogFragment.show(goOutDialog.requireActivity().supportFragmentManager, "outDialogFragment")
            }

            override fun onDismiss(dialog: DialogFragment, any: Any) {
                goOutDialog.dismiss()
            }
        })
        goOutDialog
    }
    private val outDialogFragment: SureOutGroupDialog by lazy {
        val sureOutDialog = SureOutGroupDialog("是否退出粉丝团")
        sureOutDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                sureOutDialog.dismiss()
                // Leaving the group needs a logged-in user; with no uid the confirmation closes
                // and no request is sent.
                UserInfoManager.getUserInfo()?.uid?.let {
                    fanViewModel.goOutFanGroup(it,liverId)
                }
            }

            override fun onDismiss(dialog: DialogFragment, any: Any) {
                sureOutDialog.dismiss()
            }
        })
        sureOutDialog
    }
    // A recreated dialog takes the page its pager restored, so the callbacks reach the page shown.
    private val groupMenberFragment by lazy {
        (childFragmentManager.fragments.filterIsInstance<GroupMemberFragment>().firstOrNull() ?: GroupMemberFragment.newInstance(liverId)).also {
            // uid is parsed with toInt, so a uid that is not a decimal integer throws here.
            it.headClickListener = { uid ->
                countListener?.invoke(0,uid.toInt())
            }
        }
    }
    private val groupGoalFragment by lazy {
        (childFragmentManager.fragments.filterIsInstance<GroupGoalFragment>().firstOrNull() ?: GroupGoalFragment.newInstance(liverId)).also {
            // type 1 forwards clocktype to countListener; otherwise type 0 toggles the marker, and
            // a clocktype of -1 refreshes the title info without the loading flag.
            it.setResultCallback { type, clocktype ->
                if (type == 1){
                    countListener?.invoke(1,clocktype)
                } else {
                    if (type == 0){
                        view?.findViewById<ImageView>(R.id.img_noclockk)?.visibility = if (clocktype == -1) View.GONE else View.VISIBLE
                    }
                    if ((clocktype == -1)){
                        fanViewModel.loadFansTitleInfo(UserInfoManager.getUserId(), liverId.toInt(), false)
                    }
                }
            }
        }
    }
    var countListener : ((type:Int,count:Int)->Unit)? = null
    var currentTab = 0
    private val tabAdapter by lazy {
        TabAdapter(tabTitles,requireView().findViewById(R.id.groupViewpager)).also {
            // On each page change the panels are rebuilt from FanData, so FanData must already be
            // current when the user swipes.
            it.tabSelectedListener = { position ->
                currentTab = position
                if (FanData.isFans){
                    requireView().findViewById<View>(R.id.include_joingroup).visibility = View.GONE
                    requireView().findViewById<View>(R.id.include_have_join).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.include_joingroup).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.include_have_join).visibility = View.GONE
                }
            }
        }
    }

    companion object {
        fun newInstance(liverId: String,
            showCharge: Boolean):RealLoveDialog {
            val dialog = RealLoveDialog()
            val bundle = Bundle()
            bundle.putString("liverId", liverId)
            bundle.putBoolean("showCharge", showCharge)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // String template turns a missing "liverId" into the text "null", so later
            // liverId.toInt() calls throw NumberFormatException rather than seeing an empty id.
            liverId = "${it.getString("liverId")}"
            showCharge = it.getBoolean("showCharge")
        }
        // Cleared before refilling because onCreate can run again on a recreated instance; without
        // it the pager would index into six entries while getCount reports three.
        fragmentLists.clear()
        fragmentLists.add(GroupPrivilege.newInstance(liverId))
        fragmentLists.add(groupMenberFragment)
        fragmentLists.add(groupGoalFragment)
        // With showCharge set, the purchase page opens on the parent manager as soon as this
        // dialog is created, before its own view exists.
        if (showCharge){
            var model = WebTransportModel()
            model.url = WebUrlConfig.buyFanGroupVip
            model.auid = liverId
            val dialog = WebDialogFragment.newInstance()
            dialog.setTransportModel(model)
            dialog.show(parentFragmentManager)
        }
        // Guarded because register throws if this object is already registered, which can happen
        // when onCreate repeats without onDestroyView in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_realove
    }

    override fun init() {
        requireView().findViewById<LinearLayout>(R.id.out).setOnClickListener{
            dismissDialog(it)
        }
        requireView().findViewById<ConstraintLayout>(R.id.con_out).setOnClickListener {  }
        requireView().findViewById<CustomProcessBarView>(R.id.processBar).updateProgress(0f)
        setupViewPager()
        setupTabLayout()
        setupClickListeners()
        fanViewModel.loadFansTitleInfo(UserInfoManager.getUserId(), liverId.toInt(), true)
        fanViewModel.fanInformationLiveData.observe(this, Observer {
            bindLoveData(it)
        })
        fanViewModel.getGoOutGroupLiveData.observe(this, Observer {
            onFansOff(it)
        })
    }

    /**
     * Reloads both the header info and the goals list, showing the loading indicator.
     */
    fun cleckRefrush(){
        fanViewModel.loadFansTitleInfo(UserInfoManager.getUserId(), liverId.toInt(), true)
        groupGoalFragment.fetchGoals()
    }

    /**
     * Local state is flipped to non-fan before the panels change so later tab switches show the
     * join panel.
     */
    private fun onFansOff(any: Any){
        FanData.isFans = false
        requireView().findViewById<View>(R.id.include_joingroup).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.include_have_join).visibility = View.GONE
    }

    private fun bindLoveData(rltBean: RealLoveBean){
        if (rltBean.anchorList != null){
            groupMenberFragment.selectedUid = rltBean.anchorList!!.avatar
            groupGoalFragment.setUserId(rltBean.anchorList!!.avatar)
            ImageLoader.with(requireContext())
                .load(rltBean.anchorList!!.avatar)
                .into(requireView().findViewById<CircleImageView>(R.id.img_head))
            requireView().findViewById<TextView>(R.id.tv_who).text = rltBean.anchorList!!.nickname
            // Titles outside these four leave the previous icon in place.
            when(rltBean.anchorList!!.fans_title){
                "" -> { requireView().findViewById<ImageView>(R.id.tv_groupname).setImageResource(R.drawable.group_icon_no)}
                "潜力粉团" -> { requireView().findViewById<ImageView>(R.id.tv_groupname).setImageResource(R.drawable.group_icon_potential)}
                "王牌粉团" -> { requireView().findViewById<ImageView>(R.id.tv_groupname).setImageResource(R.drawable.group_icon_king)}
                "超级粉团" -> { requireView().findViewById<ImageView>(R.id.tv_groupname).setImageResource(R.drawable.group_icon_super)}
            }
            // Rank "0" means the anchor is not ranked; the trailing spaces are kept in both
            // branches so the label width matches.
            if (rltBean.anchorList!!.fansRankNum == "0"){
                requireView().findViewById<TextView>(R.id.tv_ranknum).text = "未上榜  "
            } else {
                requireView().findViewById<TextView>(R.id.tv_ranknum).text = "${rltBean.anchorList!!.fansRankNum}  "
            }
            requireView().findViewById<TextView>(R.id.tv_grade).text = "Lv.${rltBean.anchorList!!.level}"
            // progress is treated as a percentage, e.g. 45 becomes 0.45 for the bar.
            requireView().findViewById<CustomProcessBarView>(R.id.processBar).updateProgress(rltBean.anchorList!!.progress/100.0f)
            requireView().findViewById<TextView>(R.id.tv_process).text = "${rltBean.anchorList!!.total_intimacy}/${rltBean.anchorList!!.next_intimacy}"
        }

        if (rltBean.fansList != null){
            // isFans == 1 is the only value treated as membership; any other value marks the user
            // as not a fan in FanData.
            if (rltBean.fansList!!.isFans == 1){
                FanData.isFans = true
                ImageLoader.with(requireContext())
                    .load(UserInfoManager.getUserInfo()?.avatar)
                    .into(requireView().findViewById<View>(R.id.include_have_join).findViewById<CircleImageView>(R.id.img_me_head))
                requireView().findViewById<View>(R.id.include_have_join).findViewById<TextView>(R.id.tv_me_name).text = UserInfoManager.getUserInfo()?.nickname
                if (rltBean.fansList!!.isExpire == 1){
                    requireView().findViewById<View>(R.id.include_have_join).findViewById<ImageView>(R.id.img_expir).visibility =View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.include_have_join).findViewById<ImageView>(R.id.img_expir).visibility =View.GONE
                }
                requireView().findViewById<View>(R.id.include_have_join).findViewById<TextView>(R.id.tv_me_grade).text = "Lv."+"${rltBean.fansList!!.fans_level}"
                requireView().findViewById<View>(R.id.include_have_join).findViewById<TextView>(R.id.tv_havexperience).text = "升级还需${rltBean.fansList!!.diff_intimacy}经验"
                // Ratio of current to next intimacy, e.g. 30/120 gives 0.25; a next_intimacy of 0
                // yields Infinity or NaN as a float instead of throwing.
                val processF = rltBean.fansList!!.intimacy.toFloat()/rltBean.fansList!!.next_intimacy.toFloat()
                requireView().findViewById<View>(R.id.include_have_join).findViewById<CustomProcessBarView>(R.id.processBar).updateProgress(processF)
            } else {
                FanData.isFans = false
            }
            // The join and joined panels are always shown as a pair, one visible and the other
            // gone.
            if (rltBean.fansList!!.isFans==1){
                requireView().findViewById<View>(R.id.include_joingroup).visibility = View.GONE
                requireView().findViewById<View>(R.id.include_have_join).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.include_joingroup).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.include_have_join).visibility = View.GONE
            }
        }
    }

    private fun setupViewPager() {
        val pager = requireView().findViewById<ViewPager>(R.id.groupViewpager)
        // Pages come from fragmentLists by position, so its order must match tabTitles: privilege,
        // member, goal.
        pager.adapter=object: FragmentPagerAdapter(childFragmentManager){
            override fun getCount(): Int {
                // Count follows tabTitles, so tabTitles must never hold more entries than
                // fragmentLists or getItem goes out of bounds.
                return  tabTitles.size
            }

            override fun getItem(position: Int): Fragment {
                return fragmentLists[position]
            }
        }
        // Keeping every page alive means the three fragments built in onCreate stay attached, so
        // callbacks set on groupMenberFragment and groupGoalFragment keep reaching this dialog.
        requireView().findViewById<ViewPager>(R.id.groupViewpager).offscreenPageLimit = fragmentLists.size
    }

    private fun setupTabLayout() {
        val mTabIndicator = ImageView(requireContext()).apply {
            setImageResource(R.drawable.shape_white20)
        }
        requireView().findViewById<CustomTabLayout>(R.id.realLoveTablayout).attachNavLineView(mTabIndicator)
        requireView().findViewById<CustomTabLayout>(R.id.realLoveTablayout).setUpWithViewPager(tabAdapter, requireView().findViewById<ViewPager>(R.id.groupViewpager),0)
        requireView().findViewById<ViewPager>(R.id.groupViewpager).currentItem = 0
    }

    private fun setupClickListeners() {
        requireView().findViewById<TextView>(R.id.tv_ranknum).setOnClickListener {
            showRankingDialog(it)
        }
        requireView().findViewById<View>(R.id.include_joingroup).findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            openBuyVip(it)
        }
        requireView().findViewById<View>(R.id.include_have_join).findViewById<ImageView>(R.id.img_me_more).setOnClickListener {
            showGoOutDialog(it)
        }
        requireView().findViewById<ImageView>(R.id.img_rule).setOnClickListener {
            openRule(it)
        }
    }

    private fun dismissDialog(view:View){
        dismiss()
    }

    private fun showRankingDialog(view: View) {
        val rankingDialog = FanRankingDialog(liverId.toInt())
        rankingDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                rankingDialog.dismiss()
                Toast.makeText(rankingDialog.requireContext(), "确定", Toast.LENGTH_SHORT).show()
            }

            override fun onDismiss(dialog: DialogFragment, any: Any) {
                rankingDialog.dismiss()
                Toast.makeText(rankingDialog.requireContext(), "取消", Toast.LENGTH_SHORT).show()
            }
        })
        // Same guard as the leave dialog, but rankingDialog is new on each call so it is never
        // added at this point and the call returns without showing.
        if (childFragmentManager.findFragmentByTag("rankingDialog") != null){
            if (rankingDialog.isAdded){
                rankingDialog.show(childFragmentManager, "rankingDialog")
            }
            return
        }
        rankingDialog.show(childFragmentManager, "rankingDialog")
    }

    private fun openBuyVip(view: View) {
        val model = WebTransportModel()
        model.url = WebUrlConfig.buyFanGroupVip
        // burType is set only for this button; the purchase page opened from onCreate does not set
        // it.
        model.burType = 26
        model.auid = liverId
        val dialog = WebDialogFragment.newInstance()
        dialog.setTransportModel(model)
        dialog.show(parentFragmentManager)
    }

    private fun showGoOutDialog(view: View) {
        // goOutGroupDialog is a single lazy instance, so this guard keeps it from being shown
        // twice under the "goout" tag.
        if (childFragmentManager.findFragmentByTag("goout") != null){
            if (!goOutGroupDialog.isAdded){
                goOutGroupDialog.show(childFragmentManager, "goout")
            }
            return
        }
        goOutGroupDialog.show(childFragmentManager, "goout")
    }

    private fun openRule(view: View) {
        val model = WebTransportModel()
        model.url = WebUrlConfig.fanGroupRule
        val dialog = WebDialogFragment.newInstance()
        dialog.setTransportModel(model)
        dialog.show(childFragmentManager)
    }

    override fun showLoading(show: Boolean) {
        // Loading uses a dialog tied to the activity, not to this fragment.
        if (show)FanLoadingDialog.show(requireActivity()) else FanLoadingDialog.dismiss()
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.getMessage() == "CLOSE_WEB") {

        }
    }

    /**
     * Unregistered when the view goes, not in onDestroy, so a dialog whose view is gone receives
     * no more MessageEvents.
     */
    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }
}
