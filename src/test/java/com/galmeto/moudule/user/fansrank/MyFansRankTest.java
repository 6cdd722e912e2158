package com.galmeto.moudule.user.fansrank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrovel.world.AppRun;
import com.example.basebean.bean.GuardianModel;
import com.quararen.prouter.PRouter;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** I2: an anchor's guard ranking, and hiding one's own rank (nobles only). */
@RunWith(RobolectricTestRunner.class)
public class MyFansRankTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static MyFansRankActivity openRanking(String phone, String anchor) {
        Activity main = AppRun.signIn(phone);
        PRouter.navigate(main, ARouter.getInstance().build("/userCenter/MyFansRankActivity").withString("uid", anchor));
        return (MyFansRankActivity) AppRun.reach(MyFansRankActivity.class, 5000);
    }

    @SuppressWarnings("unchecked")
    private static List<GuardianModel> rows(MyFansRankActivity ranking) {
        RecyclerView list = ranking.getFragments().get(0).requireView().findViewById(com.calrovel.world.R.id.recycler_view);
        return ((com.chad.library.adapter.base.BaseQuickAdapter<GuardianModel, ?>) list.getAdapter()).getData();
    }

    @Test
    public void rankingListsGiversByAmount() {
        MyFansRankActivity ranking = openRanking("13800000001", "10002");
        assertTrue(AppRun.waitFor(() -> rows(ranking).size() >= 2, 8000));
        assertEquals("10001", rows(ranking).get(0).getUid());
        TextView total = ranking.findViewById(com.calrovel.world.R.id.tvTotalZhenzhuNum);
        assertTrue(total.getText().toString().matches(".*\\d+$"));
    }

    @Test
    public void onlyNoblesMayHideTheirRank() {
        MyFansRankActivity ranking = openRanking("13800000001", "10002");
        assertTrue(AppRun.waitFor(() -> rows(ranking).size() >= 2, 8000));
        ranking.findViewById(com.calrovel.world.R.id.llHideRank).performClick();
        assertTrue(AppRun.waitFor(() -> "成为贵族可隐藏排名".equals(AppRun.lastToast()), 3000));
        assertFalse(AppRun.backend().userRecord("10001").has("hideRank"));
    }
}
