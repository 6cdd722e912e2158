/*
 * Renders a user's profile details (signature, shown ID, online status, sex, constellation, age
 * and, for some users, activity stats) from the UserHomePageModel held in userInfo. The model can
 * be stored without redrawing through setUserInfo or assignUserInfo, or stored and drawn at once
 * through updateUserInfo. setViewData draws whatever is stored once the view is set up, so a model
 * that arrives before the layout exists is still shown.
 */
package com.galmeto.moudule.user.userhome

import android.content.Context
import android.os.Bundle
import android.text.ClipboardManager
import android.text.TextUtils
import android.view.View
import com.example.basebean.bean.UserHomePageModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.ext.birthDayAgeFormat
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.getConstellationStr
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.fragment_person_data.*

class PersonDataFragment : BaseFragment<MeViewModel>() {
    override fun initData(argments: Bundle?) {
    }

    override fun requestLayoutId(): Int = R.layout.fragment_person_data

    override fun initView(rootView: View?) {

    }

    override fun observeLiveData() {
    }

    private var userInfo: UserHomePageModel? = null

    fun getUserInfo(): UserHomePageModel? = userInfo
    fun setUserInfo(info: UserHomePageModel?) {
        this.userInfo = info
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        refreshUi()
    }

    fun updateUserInfo(uInfo: UserHomePageModel) {
        this.userInfo = uInfo
        refreshUi()
    }

    fun assignUserInfo(uInfo: UserHomePageModel) {
        this.userInfo = uInfo
    }

    // Returns early when there is no model, or when tvSign is null because the layout isn't
    // available yet; in that case setViewData draws the stored model later.
    fun refreshUi() {
        if (userInfo == null) {
            return
        }

        if (tvSign == null) {
            return
        }

        tvSign.text = userInfo?.sign

        tvUid.text = userInfo?.showid.toString()

        // Activity stats are only shown for organization members viewed by someone else
        if (userInfo?.organizeInfo == null || TextUtils.isEmpty(userInfo?.organizeInfo?.name) ||(userInfo!=null && userInfo!!.uid == UserInfoManager.userId)) {
            tvTodayLiveTip.visibility = View.GONE
            tvTodayLive.visibility = View.GONE
            tvAllLiveTip.visibility = View.GONE
            tvAllLive.visibility = View.GONE
        } else {
            tvTodayLiveTip.visibility = View.VISIBLE
            tvTodayLive.visibility = View.VISIBLE
            tvAllLiveTip.visibility = View.VISIBLE
            tvAllLive.visibility = View.VISIBLE
            tvTodayLive.text = userInfo?.today_activity
            tvAllLive.text = userInfo?.all_activity
        }

        // Falls back to a fixed offline text when online_status is null.
        tvStatus.text = userInfo?.online_status ?: "未在线"

        // Age holds a date with three dash-separated parts, so for "1995-03-21" the month "03" and
        // day "21" go to getConstellationStr; any other shape leaves tvConstellation unchanged.
        val split = userInfo?.age?.split("-")
        if (split?.size == 3) {
            val months = split[1]
            val day = split[2]
            val result = getConstellationStr(months, day)
            tvConstellation.text = result
        }

        tvSex.text = userInfo?.sex

        // The age text is replaced only when age is non-empty, so an empty value keeps whatever
        // tvOld showed before.
        if (!TextUtils.isEmpty(userInfo?.age)){
            tvOld.text = userInfo?.age?.birthDayAgeFormat().toString()
        }

        // Each refresh replaces the click listener, and the listener reads tvUid when clicked, so
        // it copies exactly the ID on screen.
        tvCopy.setOnClickListener {
            val uid = tvUid.text.toString()

            //获取剪贴板管理器：
            val clipboard: ClipboardManager =
                activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = uid
            ToastUtil.show(context, "已复制到剪贴板")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
