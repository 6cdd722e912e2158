package com.quararen.moment.dynamic

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.moment.R
import com.galmeto.base.SimpleBaseActivity

/**
 * Hosts MomentDetailsFragment for the publisher passed in through ARouter extras.
 */
class MomentDetailsActivity : SimpleBaseActivity() {
    /**
     * This activity stores the UID and name of the moment's publisher.
     * The UID is pulled from the Intent via ARouter.
     */
    @Autowired
    @JvmField
    var uid: String? = ""

    /**
     * The name of the moment's publisher.
     */
    @Autowired
    @JvmField
    var name: String? = ""

    override fun requestLayoutId(): Int {
        return R.layout.activity_moment_details_actvity
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Performs dependency injection for intent extras (uid and name).
        ARouter.getInstance().inject(this)

        // Creates and adds the MomentDetailsFragment for the uid.
        val fragment = MomentDetailsFragment.newInstance(uid!!)
        val fm = supportFM.beginTransaction()
        fm.replace(R.id.fl, fragment)
        fm.commit()

        // Sets the title for the activity.
        val title = "${name}的动态"
        // The template is never null, so the fallback is never used; a missing name gives
        // "null的动态".
        setTitle(title ?: "主播动态")
    }

    override fun isSupportDark(): Boolean {
        return true
    }

    override fun isTitleCenter(): Boolean = true

    override fun isToolBarEnable(): Boolean = true
}
