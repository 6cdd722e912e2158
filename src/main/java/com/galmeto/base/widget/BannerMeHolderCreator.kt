/*
 * Supplies the banner view pager with a new MeBannerHolder whenever it asks for one.
 */
package com.galmeto.base.widget

import com.ibanner.interfaces.ViewPagerHolderCreator

class BannerMeHolderCreator : ViewPagerHolderCreator<MeBannerHolder> {
    override fun createViewHolder(): MeBannerHolder {
        return MeBannerHolder()
    }
}
