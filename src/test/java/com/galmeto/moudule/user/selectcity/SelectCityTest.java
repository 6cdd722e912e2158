package com.galmeto.moudule.user.selectcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.moudule.user.R;
import com.galmeto.moudule.user.selectcity.fragment.SelectCityFragment;
import com.galmeto.moudule.user.selectcity.fragment.SelectProvinceFragment;
import com.galmeto.moudule.user.setting.AccountSafeActivity;
import com.galmeto.moudule.user.setting.SettingTest;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Me, account safety, address: the province list (city.json) and a hot city chosen as the address, shown on the account safety row. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 2160);
    }

    @Test
    public void hotCityIsFoundInItsProvinceAndSetAsTheAddress() {
        AccountSafeActivity safe = (AccountSafeActivity) SettingTest.openFromMe("13800000002", R.id.flAccount, AccountSafeActivity.class);
        safe.findViewById(R.id.flCityEdit).performClick();
        SelectCityActivity select = (SelectCityActivity) SettingTest.open(SelectCityActivity.class);
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(select, SelectProvinceFragment.class) != null
                && AppRun.fragment(select, SelectProvinceFragment.class).getView() != null, 5000));
        SelectProvinceFragment provinces = AppRun.fragment(select, SelectProvinceFragment.class);
        RecyclerView list = provinces.requireView().findViewById(R.id.ryProvince);
        // the header, hot city and index rows, then the 34 provincial-level divisions
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 + 34, 10000));

        ArrayList<View> found = new ArrayList<>();
        assertTrue("the hot cities are shown", AppRun.waitFor(() -> {
            layOut(select.getWindow().getDecorView());
            found.clear();
            list.findViewsWithText(found, "杭州", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }, 10000));
        View city = found.get(0);
        while (!city.hasOnClickListeners() && city.getParent() instanceof View) city = (View) city.getParent();
        city.performClick();

        assertTrue(AppRun.waitFor(() -> AppRun.fragment(select, SelectCityFragment.class) != null
                && AppRun.fragment(select, SelectCityFragment.class).getView() != null, 5000));
        View cityPage = AppRun.fragment(select, SelectCityFragment.class).requireView();
        assertEquals("省份: 浙江", ((TextView) cityPage.findViewById(R.id.tvProvince)).getText().toString());
        assertEquals(11, ((RecyclerView) cityPage.findViewById(R.id.rvCityList)).getAdapter().getItemCount());
        cityPage.findViewById(R.id.tvCheckEdit).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(select, CommonTipDialog.class) != null
                && AppRun.findFragment(select, CommonTipDialog.class).getView() != null, 5000));
        AppRun.findFragment(select, CommonTipDialog.class).requireView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();

        JsonObject me = AppRun.backend().userRecord("10002");
        assertTrue(AppRun.waitFor(() -> me.has("city") && "杭州".equals(me.get("city").getAsString()), 10000));
        assertEquals("浙江", me.get("province").getAsString());

        // back on 账号与安全, the 所在城市 row shows the saved city (the app reloads the user info after saving)
        assertTrue(AppRun.waitFor(() -> "杭州".equals(UserInfoManager.INSTANCE.getUserInfo().getAddress()), 10000));
        select.finish();
        new android.app.Instrumentation().callActivityOnResume(safe);
        assertEquals("杭州", ((TextView) safe.findViewById(R.id.tvSelectCity)).getText().toString());
    }
}
