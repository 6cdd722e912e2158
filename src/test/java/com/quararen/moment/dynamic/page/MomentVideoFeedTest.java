package com.quararen.moment.dynamic.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.MomentVideo;
import com.quararen.json.JsonUtil;
import com.quararen.moment.R;
import com.quararen.moment.dynamic.DynamicCommentFragment;
import com.quararen.moment.dynamic.MomentFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F2: the short-video page of the moments tab pages through the video moments, with like and comments. */
@RunWith(RobolectricTestRunner.class)
public class MomentVideoFeedTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static int likes() {
        return AppRun.api("v5/qiyu500/singleShortVideo", "authid", "5").getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().get("like_num").getAsInt();
    }

    /** Opens moments → 短视频 and returns the first video's page once it is shown. */
    static View firstVideo(FragmentActivity main) {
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
        return page[0];
    }

    @Test
    public void videoPageShowsVideosAndLikesOne() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        View page = firstVideo(main);
        assertEquals("练舞小视频", ((TextView) page.findViewById(R.id.tvContent)).getText().toString());
        int likes = likes();
        TextView count = page.findViewById(R.id.tvLike);
        assertEquals(String.valueOf(likes), count.getText().toString());

        page.findViewById(R.id.ivLike).performClick();
        assertTrue(AppRun.waitFor(() -> String.valueOf(likes + 1).equals(count.getText().toString()), 5000));
        assertEquals(likes + 1, likes());

        page.findViewById(R.id.ivComment).performClick();
        assertTrue("its comments open", AppRun.waitFor(() -> {
            DynamicCommentFragment thread = AppRun.findFragment(main, DynamicCommentFragment.class);
            return thread != null && thread.getView() != null;
        }, 5000));
    }

    /** Swiped down to the last video of the first page, the next page loads and the user stays where he was. */
    @Test
    public void aFurtherPageKeepsThePlace() {
        String other = AppRun.token("13800000004");
        java.util.List<String> added = new java.util.ArrayList<>();
        try {
            for (int i = 0; i < 10; i++) { // with the seeded one, 11 videos: two pages of 10
                added.add(AppRun.api("v5/qiyu500/pubMoment", "token", other, "mine_type", "2", "video[]", "uploads/seed-dance.mp4",
                        "content", "视频" + i).getAsJsonObject().get("authid").getAsString());
            }
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            firstVideo(main);
            MomentVideoFragment videos = AppRun.findFragment(main, MomentVideoFragment.class);
            RecyclerView pager = videos.requireView().findViewById(R.id.rvVideoList);
            pager.scrollToPosition(9);
            assertTrue("the next page loads", AppRun.waitFor(() -> videos.getSmartRefreshHelper().getAdapter().getData().size() == 11, 5000));
            AppRun.settle(500);
            assertEquals("still on the 10th video", 9,
                    ((androidx.recyclerview.widget.LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
        } finally {
            for (String id : added) AppRun.api("v5/qiyu500/destroy", "token", other, "authid", id);
        }
    }

    /** The main screen made again (a configuration change, a process restore) with the video feed open comes back with it. */
    @Test
    public void videoFeedComesBackWhenTheScreenIsMadeAgain() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        firstVideo(main);
        main.recreate();
        assertTrue("the screen is made again with its video page", AppRun.waitFor(() -> {
            for (android.app.Activity again : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                    .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
                if (again != main && again.getClass() == main.getClass()) {
                    MomentVideoFragment videos = AppRun.findFragment((FragmentActivity) again, MomentVideoFragment.class);
                    return videos != null && videos.isResumed() && videos.getView() != null;
                }
            }
            return false;
        }, 5000));
    }

    /** A video handed on in a Parcel (an Intent extra, saved state) keeps its medal. */
    @Test
    public void videoKeepsItsMedalThroughAParcel() {
        MomentVideo video = JsonUtil.fromJson("{\"id\":\"7\",\"content\":\"练舞小视频\",\"medals\":{\"onimg\":\"medal.png\"}}", MomentVideo.class);
        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MomentVideo copy = MomentVideo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("练舞小视频", copy.getContent());
        assertNotNull("the medal comes along", copy.getMedals());
        assertEquals("medal.png", copy.getMedals().getOnimg());
    }
}
