package com.galmeto.moudule.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import web.WebActivity;

/** E7: the Me tab's mall (shown only when the backend opens it for the user) and props treasury web pages. */
@RunWith(RobolectricTestRunner.class)
public class MeShopTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }


    private static Activity meTab(String phone) {
        Activity main = AppRun.signIn(phone);
        main.findViewById(com.calrovel.world.R.id.llMe).performClick();
        MeFragment me = AppRun.fragment((FragmentActivity) main, MeFragment.class);
        assertTrue(AppRun.waitFor(() -> me.getView() != null && me.getView().findViewById(R.id.tvName) != null
                && ((android.widget.TextView) me.getView().findViewById(R.id.tvName)).getText().length() > 0, 8000));
        return main;
    }

    private static WebTransportModel page(long ms) {
        Intent i = AppRun.asked(WebActivity.class, ms);
        assertNotNull("a web page opens", i);
        return (WebTransportModel) i.getSerializableExtra("web_url_model");
    }

    @Test
    public void mallAndPropsTreasuryOpenTheirWebPages() {
        Activity main = meTab("13800000001"); // 小明, whom the backend opens the mall to
        View shop = main.findViewById(R.id.flShop), scroll = main.findViewById(R.id.meScrollview);
        assertEquals(View.VISIBLE, shop.getVisibility());
        int[] entry = new int[2], top = new int[2];
        shop.getLocationOnScreen(entry);
        scroll.getLocationOnScreen(top);
        scroll.scrollBy(0, entry[1] - top[1]); // swiped up until 商城 is at the page's top
        com.quararen.moment.dynamic.MomentScreens.slidIn(shop); // the 我的 page slides in
        AppRun.tap(shop);
        WebTransportModel mall = page(3000);
        assertEquals(WebUrlConfig.INSTANCE.getWEB_MALL(), mall.url);
        assertEquals("商城", mall.title);

        main.findViewById(R.id.llMyProp).performClick();
        WebTransportModel props = page(3000);
        assertEquals(WebUrlConfig.INSTANCE.getTreasureOfProps(), props.url);
        assertEquals(1, props.getLiveRoomType());
    }

    @Test
    public void mallIsHiddenWhenTheBackendKeepsItClosed() {
        Activity main = meTab("13800000003"); // 主播阿杰, whose record carries no isShowShop
        assertEquals(View.GONE, main.findViewById(R.id.flShop).getVisibility());
    }
}
