/*
 * Hosts the noble-membership page as a WebFragment inside a one-tab ViewPager with a
 * MagicIndicator title bar. setViewData first lets ARouter inject the route fields, then builds
 * the page URL and bury type from them and hands them to the fragment. The view model loads
 * enterprise WeChat info once during setup and refreshes VIP honor data on every resume.
 */
package com.galmeto.moudule.user.vip

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.service.provide.GiftModelProvide
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_vip_noble.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import web.WebFragment

class VipNobleActivity : BaseActivity<VipNobleViewModel>() {

    /**
     * These fields are exposed as plain fields that the ARouter injector assigns from Intent
     * extras; the values here are the defaults used when an extra is absent.
     */
    @JvmField
    var pageVipLevel: Int ? = 0

    @JvmField
    var aUid:String = "0"

    /**
     * Its size sets the tab count, and a tab's index becomes the pager's current item, so it must
     * line up with fragmentList.
     */
    private val titles = listOf("贵族")

    @JvmField
    var type: Int? = 0

    @JvmField
    var orderNum: Int? = 0

    @JvmField
    var buryType = 0

    @JvmField
    var buryMemberPay = 0

    @JvmField
    var buryNoblePay = 0

    override fun requestLayoutId(): Int = R.layout.activity_vip_noble


    override fun setViewData(savedInstanceState: Bundle?) {

        // This must run before the URL is built, otherwise aUid, type, pageVipLevel and orderNum
        // would still hold their defaults.
        ARouter.getInstance().inject(this)
        GiftModelProvide.reset()
        //如果有新增Fragment往集合中加
        val fragmentList = ArrayList<Fragment>()
        val webFragment = WebFragment()
        fragmentList.add(webFragment)
        val pagerAdapter = CommonPagerAdapter(fragmentList, supportFM)

        vpVipNoble.adapter = pagerAdapter

        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the navigator's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = MyCommonNavigatorAdapter()
        tabVipNoble.navigator = commonNavigator


        // Keeps the tab titles in sync with pager scrolling and page selection.
        ViewPagerHelper.bind(tabVipNoble, vpVipNoble)

        viewModel.loadQyWeiXin()

        val webTransportModel = WebTransportModel()
        webTransportModel.url = WebUrlConfig.NOBLE_MEMBER + "?"
        webTransportModel.auid = aUid

        // A nonzero buryType wins; for example, buryType 0 with buryNoblePay 7 gives 7.
        webTransportModel.burType = if(buryType == 0) buryNoblePay else buryType

        // Both branches produce type=<value> directly after the question mark, so every later
        // parameter starts with an ampersand.
        if (type != null && type == 0) {
            webTransportModel.url = webTransportModel.url + "type=0"
        } else {
            webTransportModel.url = webTransportModel.url + "type=" + type
        }

        // A null level counts as 0. For example, type 1, level 3 and orderNum 5 give
        // NOBLE_MEMBER?type=1&viplevel=3&ordernum=5.
        if ((pageVipLevel ?: 0) > 0) {
            webTransportModel.url = webTransportModel.url + "&viplevel=" + pageVipLevel
        }


        // The ordernum parameter is left out only when orderNum is exactly 0.
        if (orderNum != null && orderNum == 0) {

        } else {
            webTransportModel.url = webTransportModel.url + "&ordernum=" + orderNum
        }



        webFragment.setTransportModel(webTransportModel)


        ivBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests honor data each time the activity returns to the foreground, not only on
        // creation.
        viewModel.loadVipHonor()
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun observeLiveData() {

    }


    inner class MyCommonNavigatorAdapter : CommonNavigatorAdapter() {

        override fun getCount(): Int = titles.size


        /**
         * Each title is 18dp text whose color moves between gray and white as its page is
         * selected; tapping it switches the pager to that index.
         */
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
            colorTransitionPagerTitleView.text = titles[index]
            colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            //设置选中字体颜色
            colorTransitionPagerTitleView.selectedColor = Color.WHITE
            colorTransitionPagerTitleView.setOnClickListener {
                vpVipNoble.currentItem = index
            }
            //设置未选中字体颜色
            colorTransitionPagerTitleView.normalColor = Color.parseColor("#9B9B9B")
            return colorTransitionPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            // Returning null means no indicator is drawn under the titles.
            return null
        }
    }
}
