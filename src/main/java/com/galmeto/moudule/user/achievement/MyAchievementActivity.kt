/*
 * Builds the current user's achievement screen: a pager of seven pages, two for entry effects and
 * five for medal categories, driven by a radio-button tab row. setViewData creates the fragments,
 * connects the tabs and pager in both directions, loads the avatar and its frame, registers for
 * EventBus and asks the view model to load data. When achievementLiveData delivers a model,
 * observeLiveData passes the medals to each medal page by category key and the effect lists to the
 * two entry pages. It then counts the finished medals and shows that count out of 50. A "refresh"
 * EventBus message reloads the avatar frame, and onDestroy ends the subscription.
 */
package com.galmeto.moudule.user.achievement

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.basebean.bean.AchievementModel
import com.example.basebean.bean.event.MessageEvent
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_my_achievement.*
import kotlin.properties.Delegates
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的成就页
 */
class MyAchievementActivity : BaseActivity<MyAchievementViewModel>() {

    /**
     * Entry effect types passed to AchievementEnterFragment.setData to tell the activity page from
     * the noble page.
     */
    companion object{
        /**
         * 进场效果类型
          */
        //活动进场
        const val ENTER_TYPE_ACTIVITY = 0
        //贵族进场
        const val ENTER_TYPE_VIP = 1
    }

    private var tabTitles : List<String>? = null
    private lateinit var nobleEnterFragment : AchievementEnterFragment
    private lateinit var activityEnterFragment : AchievementEnterFragment
    private lateinit var achievementFragment1 : AchievementFragment
    private lateinit var achievementFragment2 : AchievementFragment
    private lateinit var achievementFragment3 : AchievementFragment
    private lateinit var achievementFragment4 : AchievementFragment
    private lateinit var achievementFragment5 : AchievementFragment
    /**
     * Collects the medal items from the loaded model so that count can tally how many are
     * finished.
     */
    private val medalItems: MutableList<AchievementModel.MedalsItemsBean.ItemsBean> = arrayListOf()
    /**
     * Page order here fixes the indices used by both tab listeners: 0 and 1 are entry pages, 2 to
     * 6 are medal categories.
     */
    private val fragments: MutableList<Fragment> = arrayListOf()




    /**
     * Reads the lateinit fragments, so it depends on setViewData having assigned them before the
     * first emission. Reading an unassigned lateinit field throws.
     */
    override fun observeLiveData() {
        viewModel.achievementLiveData.observe(this){
            if (it != null) {
                //各个勋章
                achievementFragment1.bindMedals(it,"0")
                achievementFragment2.bindMedals(it,"1")
                achievementFragment3.bindMedals(it,"2")
                achievementFragment4.bindMedals(it,"3")
                achievementFragment5.bindMedals(it,"4")
                //进场效果
                activityEnterFragment.setData(it.entryEffectList.activ_effects,it.entryEffectList.onuse_activ_effects,it.entryEffectList.switch_fans_effects,ENTER_TYPE_ACTIVITY)
                nobleEnterFragment.setData(it.entryEffectList.vip_effects,it.entryEffectList.onuse_effects_vip_effects,it.entryEffectList.switch_fans_effects,ENTER_TYPE_VIP)
                medalItems.addAll(it.medalsItems.items)
                // Inside this lambda `it` is the emitter. count emits the finished total once, and
                // subscribeOn runs that work on the main thread.
                Observable.create<String> { count(it) }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe({showAchievementCount(it)},{onLoadError(it)})
            }
        }
    }


    override fun requestLayoutId(): Int {
        return R.layout.activity_my_achievement
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "我的成就"
        setTitleTextColor(Color.parseColor("#FFFFFF"))
        toolbar.setBackgroundColor(Color.BLACK)
        toolbar.setNavigationIcon(R.drawable.pub_btn_back_w)
        // The two entry pages are linked. Wearing an effect on one page clears the wear state on
        // the other, and a switch change on one page is copied to the other, so both show the same
        // switch.
        activityEnterFragment = AchievementEnterFragment().apply {
            onWearSuccess = {
                nobleEnterFragment.resetWear()
            }
            onSwitchChanged = {
                nobleEnterFragment.setSwitchChecked(it)
            }
        }
        nobleEnterFragment = AchievementEnterFragment().apply {
            onWearSuccess = {
                activityEnterFragment.resetWear()
            }
            onSwitchChanged = {
                activityEnterFragment.setSwitchChecked(it)
            }
        }
        achievementFragment1 = AchievementFragment()
        achievementFragment2 = AchievementFragment()
        achievementFragment3 = AchievementFragment()
        achievementFragment4 = AchievementFragment()
        achievementFragment5 = AchievementFragment()
        fragments.add(activityEnterFragment)//活动进场
        fragments.add(nobleEnterFragment)//高贵进场
        fragments.add(achievementFragment1)//成就-贵族
        fragments.add(achievementFragment2)//成就-用户
        fragments.add(achievementFragment3)//成就-主播
        fragments.add(achievementFragment4)//成就-活动
        fragments.add(achievementFragment5)//成就-特别

        val commonPagerAdapter = CommonPagerAdapter(fragments,supportFM)
        // A limit of seven keeps every page alive after it has been created, so swiping never
        // destroys a page that already holds bound data.
        vpAchievement.offscreenPageLimit = fragments.size
        vpAchievement.adapter = commonPagerAdapter
        vpAchievement.currentItem = 0
        viewModel.loadAchievement()//获取勋章
        // Starts on the first tab, to match currentItem 0.
        rbActivityEnter.isChecked = true
        //切换tabChecked
        rgTab.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rbActivityEnter){
                vpAchievement.currentItem = 0
            }else if (checkedId == R.id.rbNobleEnter){
                vpAchievement.currentItem = 1
            }else if (checkedId == R.id.rbVip){
                vpAchievement.currentItem = 2
            }else if (checkedId == R.id.rbUser){
                vpAchievement.currentItem = 3
            }else if (checkedId == R.id.rbLiver){
                vpAchievement.currentItem = 4
            }else if (checkedId == R.id.rbActivity){
                vpAchievement.currentItem = 5
            }else if (checkedId == R.id.rbSpecial){
                vpAchievement.currentItem = 6
            }
        }
        // The !! throws if no user info is stored. The placeholder and error image is the same
        // circle drawable.
        ImageLoader.with(this).load(UserInfoManager.getUserInfo()!!.avatar).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).into(ivUserAvatar)
        val img = UserInfoManager.getUserInfo()!!.medals.img
       // An empty medal frame URL hides the mask view. Otherwise the frame is loaded from the
       // network and plays automatically.
       if (TextUtils.isEmpty(img)){
            ivAvatarMask.visibility = View.GONE
        }else {
            ivAvatarMask.visibility = View.VISIBLE
            ivAvatarMask.loadNet(img)
            ivAvatarMask.setAutoPlay(true)
        }

        // Paired with unregisterEventBus in onDestroy, so refresh only receives events while the
        // activity exists.
        registerEventBus(this)

        vpAchievement.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                when(position){
                    0 ->{
                        // Checking the current id first means check() is called only when the tab
                        // differs from the page that was swiped to.
                        if (rgTab.checkedRadioButtonId != R.id.rbActivityEnter){
                            rgTab.check(R.id.rbActivityEnter)
                        }
                    }
                    1 ->{
                        if (rgTab.checkedRadioButtonId != R.id.rbNobleEnter){
                            rgTab.check(R.id.rbNobleEnter)
                        }
                    }
                    2 -> {
                        if (rgTab.checkedRadioButtonId != R.id.rbVip){
                            rgTab.check(R.id.rbVip)
                        }
                    }
                    3 ->{
                        if (rgTab.checkedRadioButtonId != R.id.rbUser){
                            rgTab.check(R.id.rbUser)
                        }
                    }
                    4 ->{
                        if (rgTab.checkedRadioButtonId != R.id.rbLiver){
                            rgTab.check(R.id.rbLiver)
                        }
                    }
                    5 ->{
                        if (rgTab.checkedRadioButtonId != R.id.rbActivity){
                            rgTab.check(R.id.rbActivity)
                        }
                    }
                    6 ->{
                        if (rgTab.checkedRadioButtonId != R.id.rbSpecial){
                            rgTab.check(R.id.rbSpecial)
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

    }

    /**
     * Counts the items whose process equals "1" as finished. For example, processes "1", "0", "1"
     * give "2". It emits only onNext, without onComplete.
     */
    private fun count(subscriber: ObservableEmitter<String>){
        var finishedCount = 0
        val itemSize = medalItems.size
        for(index in 0 until itemSize){
            if (medalItems[index].process == "1"){
                finishedCount++
            }
        }
        subscriber.onNext(finishedCount.toString())
    }


    private fun onLoadError(e : Throwable){

    }


    private fun showAchievementCount(finishedCount : String){
        // The total 50 is fixed text shown in grey. A count of 2 renders as "获得成就个数 2/50" once
        // Html.fromHtml parses the font tag.
        val text = "获得成就个数 $finishedCount<font color='#9A9690'>/50</font>"
        tvNumber.text = Html.fromHtml(text)

    }

    var mEffectOneUserId : Int by Delegates.observable(0){property,oldValue,newValue->

    }


    /**
     * 接收到 EventBus 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(messageEvent: MessageEvent) {
        // Only the exact message "refresh" is handled. It repeats the avatar frame logic from
        // setViewData, using the stored user info again.
        if (messageEvent.message.equals("refresh")){
            //佩戴头像框刷新头像
            LogUtil.info("refresh")
            val img = UserInfoManager.getUserInfo()!!.medals.img
            if (TextUtils.isEmpty(img)){
                ivAvatarMask.visibility = View.GONE
            }else {
                ivAvatarMask.visibility = View.VISIBLE
                ivAvatarMask.loadNet(img)
                ivAvatarMask.setAutoPlay(true)
            }
        }
    }



    override fun onDestroy() {
        // Unregisters before super.onDestroy so that no event arrives while the activity is torn
        // down.
        unregisterEventBus(this)
        super.onDestroy()
    }
}
