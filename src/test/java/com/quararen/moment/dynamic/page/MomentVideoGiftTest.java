package com.quararen.moment.dynamic.page;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.lib_giftview.outroom.OutRoomGiftFragment;
import com.quararen.moment.R;
import com.quararen.moment.dynamic.MomentFragment;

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
        main.findViewById(com.talbevia.live.R.id.llActive).performClick();
        MomentFragment moments = AppRun.fragment(main, MomentFragment.class);
        moments.getPagesView().setCurrentItem(3); // "短视频"
        View[] page = new View[1];
        assertTrue("the video moment is shown", AppRun.waitFor(() -> {
            MomentVideoFragment videos = AppRun.findFragment(main, MomentVideoFragment.class);
            if (videos == null || videos.getView() == null) return false;
            RecyclerView pager = videos.requireView().findViewById(R.id.rvVideoList);
            page[0] = pager.getChildCount() == 0 ? null : pager.getChildAt(0);
            return page[0] != null;
        }, 8000));

        page[0].findViewById(R.id.ivGift).performClick(); // 10004's video, so 10001 may give
        assertTrue("the gift list is shown in the dialog", AppRun.waitFor(() -> {
            OutRoomGiftFragment gifts = AppRun.findFragment(main, OutRoomGiftFragment.class);
            if (gifts == null || gifts.getView() == null) return false;
            RecyclerView list = gifts.requireView().findViewById(com.galmeto.lib_giftview.R.id.recy);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 10000));
    }
}
