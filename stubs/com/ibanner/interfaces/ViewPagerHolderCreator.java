// Stand-in for the ibanner library (com.ibanner): makes a holder for each banner page.
package com.ibanner.interfaces;

public interface ViewPagerHolderCreator<VH extends ViewPagerHolder> {
    VH createViewHolder();
}
