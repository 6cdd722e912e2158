package com.galmeto.imglist.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrovel.world.AppRun;
import com.galmeto.imglist.R;
import com.galmeto.imglist.photo.PhotoWatchActivity;
import com.galmeto.moudule.user.userhome.UserHomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quararen.prouter.PRouter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** J4: another user's photo album, from his user home: the backend's photos; ones under review stay closed. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    private static JsonObject photo(String id, String status) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("type", "photo");
        p.addProperty("path", "http://127.0.0.1/p" + id + ".jpg");
        p.addProperty("status", status);
        return p;
    }

    @Test
    public void albumFromUserHomeShowsPhotosAndOpensOnlyReviewedOnes() {
        BackendServer b = AppRun.backend();
        JsonArray album = new JsonArray();
        album.add(photo("901", "2"));
        album.add(photo("902", "1"));
        b.userRecord("10003").add("album", album);

        Activity main = AppRun.signIn("13800000001");
        PRouter.navigate(main, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", 10003));
        Activity home = AppRun.reach(UserHomeActivity.class, 5000);
        assertNotNull(home);
        assertTrue(AppRun.waitFor(() -> home.findViewById(com.galmeto.moudule.user.R.id.tvPhotoNum) != null
                && "2".contentEquals(((TextView) home.findViewById(com.galmeto.moudule.user.R.id.tvPhotoNum)).getText()), 8000));
        home.findViewById(com.galmeto.moudule.user.R.id.rlPhoto).performClick();
        AlbumActivity albumScreen = (AlbumActivity) AppRun.reach(AlbumActivity.class, 5000);
        assertNotNull(albumScreen);

        RecyclerView list = albumScreen.findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null, 8000));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppRun.waitFor(() -> "相片审核中".equals(AppRun.lastToast()), 3000));
        assertNull(AppRun.asked(PhotoWatchActivity.class, 300));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent viewer = AppRun.asked(PhotoWatchActivity.class, 3000);
        assertNotNull(viewer);
        List<?> shown = (List<?>) viewer.getSerializableExtra("img_lists");
        assertEquals(1, shown.size());
    }
}
