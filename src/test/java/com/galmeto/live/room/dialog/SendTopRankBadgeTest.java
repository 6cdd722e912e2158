package com.galmeto.live.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.live.R;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gift-giving ranking's page (of SendGiftTopDialog): each of the first three places has its own badge. */
@RunWith(RobolectricTestRunner.class)
public class SendTopRankBadgeTest {
    private com.google.gson.JsonElement givenBefore;

    /** 小明's gifts as the backend held them are put back. */
    @After
    public void signOut() {
        AppRun.signOut();
        AppRun.backend().userRecord("10001").remove("given_to");
        if (givenBefore != null) AppRun.backend().userRecord("10001").add("given_to", givenBefore);
    }

    @Test
    public void theFirstThreePlacesShowDifferentBadges() {
        JsonObject given = new JsonObject();
        given.addProperty("10002", 300);
        given.addProperty("10003", 200);
        given.addProperty("10004", 100);
        givenBefore = AppRun.backend().userRecord("10001").get("given_to");
        AppRun.backend().userRecord("10001").add("given_to", given); // 小明 gave to three anchors
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        SendTopFragmemt page = SendTopFragmemt.Companion.newInstance("daily", "10001");
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null, 5000));
        Set<Integer> badges = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            ImageView badge = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivTop);
            badges.add(shadowOf(badge.getDrawable()).getCreatedFromResId());
        }
        assertEquals(3, badges.size());
    }
}
