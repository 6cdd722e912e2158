/*
 * Activity with layout id 0 and an empty setViewData, so it sets up no views.
 */
package com.galmeto.moudule.user.identity

import android.os.Bundle
import com.galmeto.base.SimpleBaseActivity

class PassAuthActivity : SimpleBaseActivity(){
    override fun requestLayoutId(): Int {
        return 0
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }
}
