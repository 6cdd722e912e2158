/*
 * Singleton function object that receives a MomentModel and passes it unchanged to onMomentClick.
 */
package com.quararen.moment.dynamic

import com.example.basebean.bean.MomentModel

object MomentClickListener : (MomentModel) -> Unit {
    override fun invoke(moment: MomentModel) {
        onMomentClick(moment)
    }

    private fun onMomentClick(moment: MomentModel) {
    }
}
