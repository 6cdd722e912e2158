/*
 * Opens a single moment by its id. The routed momentId is injected, then a DynamicCommentFragment
 * for that id is added to fmRoot with its header turned on.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.moment.R
import com.galmeto.base.BaseActivity

@Route(path = "/Moment/MomentSingleActivity")
class MomentSingleActivity : BaseActivity<DynamicVm>() {
	@Autowired
	@JvmField
	var momentId: String = ""

	override fun setViewData(savedInstanceState: Bundle?) {
		// Injection must come first, because until it runs momentId still holds its default and
		// the fragment would be built with that instead of the routed id.
		ARouter.getInstance().inject(this)
		val commentFragment = DynamicCommentFragment.newInstance(momentId,"")
		commentFragment.headerText = momentId
        commentFragment.showHeader = true
		supportFragmentManager.beginTransaction()
			.add(R.id.fmRoot, commentFragment, "dynamicCommentFragment")
			.show(commentFragment)
			.commitAllowingStateLoss()
		setTitle("")
	}

	override fun requestLayoutId(): Int {
		return R.layout.activity_moment_single
	}

	override fun observeLiveData() {
	}

}
