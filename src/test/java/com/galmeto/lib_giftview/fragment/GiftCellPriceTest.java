package com.galmeto.lib_giftview.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.lib_giftview.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A gift cell of the room's gift panel shows its price in coins, not the string's name. */
@RunWith(RobolectricTestRunner.class)
public class GiftCellPriceTest {

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    @Test
    public void giftCellShowsItsPriceInCoins() {
        GiftAminViewFragment panel = GiftAminViewFragmentTest.openGiftPanel("10002");
        ((androidx.viewpager.widget.ViewPager) panel.requireView().findViewById(R.id.vpGift)).setCurrentItem(GiftAminViewFragment.TAB_LUCKY);
        AppRun.settle(500);
        GiftViewFragment page = (GiftViewFragment) panel.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GiftViewFragment).skip(GiftAminViewFragment.TAB_LUCKY).findFirst().get();
        RecyclerView grid = GiftAminViewFragmentTest.firstRecycler(page.requireView());
        assertTrue(AppRun.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null, 5000));
        TextView price = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.strPic);
        assertEquals("10金币", price.getText().toString()); // 神秘宝箱, 10 coins
    }
}
