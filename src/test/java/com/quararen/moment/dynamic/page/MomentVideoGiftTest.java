package com.quararen.moment.dynamic.page;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.lib_giftview.outroom.OutRoomGiftFragment;
import com.quararen.moment.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 21 item 2: the gift button of a short video opens the gift dialog with its gift list. */
@RunWith(RobolectricTestRunner.class)
public class MomentVideoGiftTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void giftButtonOfAVideoOpensTheGiftList() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        View page = MomentVideoFeedTest.firstVideo(main);

        page.findViewById(R.id.ivGift).performClick(); // 10004's video, so 10001 may give
        assertTrue("the gift list is shown in the dialog", AppRun.waitFor(() -> {
            OutRoomGiftFragment gifts = AppRun.findFragment(main, OutRoomGiftFragment.class);
            if (gifts == null || gifts.getView() == null) return false;
            RecyclerView list = gifts.requireView().findViewById(com.galmeto.lib_giftview.R.id.recy);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 10000));
    }
}
