/*
 * Shows a user's level page: the route argument uid picks the user, falling back to the signed-in
 * user. The view model loads that user's level and profile in two separate requests. Each result
 * arrives through its own LiveData, so the avatar and the level section are bound independently,
 * in whichever order they come.
 */
package com.galmeto.moudule.user.level

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.UserInfo
import com.example.basebean.bean.UserLevelModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.moudule.user.R

import kotlinx.android.synthetic.main.activity_my_level.*

/**
 * 我的等级
 */
class MyLevelActivity : BaseActivity<MyLevelViewModel>() {

    // Filled from the route's "uid" extra by ARouter injection at the start of setViewData, and
    // stays null when that extra is absent.
    @JvmField
    var uid: String? = null

    override fun observeLiveData() {
        viewModel.userLevelLiveData.observe(this) {
            if (it != null) bindLevelData(it)
        }

        viewModel.userInfoLiveData.observe(this) {
            bindUserInfo(it!!)
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_my_level
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)

        // An empty or missing uid means the page is for the signed-in user, so the title check
        // below then picks the own-level title.
        if (TextUtils.isEmpty(uid)) {
            uid = UserInfoManager.getUserId().toString()
        }

        if (uid == UserInfoManager.getUserId().toString()) {
            setTitle("我的等级")
        } else {
            setTitle("TA的等级")
        }
        viewModel.loadUser(uid!!)
    }

    private fun bindUserInfo(info: UserInfo) {
        val level = info.level
        ImageLoader.with(this).load(info.getAvatar())
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(circleImageView)
    }

    private fun bindLevelData(model: UserLevelModel) {
        tvNowExp.text = model.exp.toString()
        tvNextExp.text = (model.exp + model.nextexp).toString()
        tvNeedExp.text = "距离下一等级还需${model.nextexp}经验"
        Utility.getSmallLevelBg(model.lev, tvUserLevel)
        val typeface = Typeface.createFromAsset(assets, "DINCond-Bold.otf")
        tvUserLevel.typeface = typeface
        // Percent of the way to the next level, using integer division: exp 30 and nextexp 70 give
        // 30*100/100 = 30, while the next-level label shows 100. A zero nextexp shows 0, which
        // also keeps exp 0 from dividing by zero.
        val display: Int = if (model.nextexp == 0) {
            0
        } else {
            model.exp * 100 / (model.nextexp + model.exp)
        }

        levelProgressBar.progress = display
        // Bar drawable by level band: 0–29, 30–59, 60–89 and 90–99 each get their own, and
        // negative levels or levels of 100 and up take the last one.
        when (model.lev) {
            in 0..29 -> //50b4ff
                levelProgressBar.progressDrawable = resources.getDrawable(R.drawable.level_50b4ff_progressbar);
            in 30..59 -> //0cd986
                levelProgressBar.progressDrawable = resources.getDrawable(R.drawable.level_0cd986_progressbar);
            in 60..89 -> //d741ff
                levelProgressBar.progressDrawable = resources.getDrawable(R.drawable.level_d741ff_progressbar);
            in 90..99 -> //ff2e87
                levelProgressBar.progressDrawable = resources.getDrawable(R.drawable.level_ff2e87_progressbar);
            else -> //ff4c24
                levelProgressBar.progressDrawable = resources.getDrawable(R.drawable.level_ff4c24_progressbar);
        }
    }
}
