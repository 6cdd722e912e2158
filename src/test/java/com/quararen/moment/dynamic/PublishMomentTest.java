package com.quararen.moment.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quararen.matisse.ui.MatisseActivity;
import com.quararen.moment.R;
import com.quararen.moment.dynamic.publish.MyMomentActivity;
import com.quararen.moment.dynamic.publish.PublishUpdataActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** F4: a moment with a photo picked from the gallery is published as a multipart upload and kept by the backend. */
@RunWith(RobolectricTestRunner.class)
public class PublishMomentTest {

    /** The device's gallery: MediaStore answers one file (a PNG or an MP4). */
    public static class Gallery extends ContentProvider {
        static String path, mime;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{1L, path, mime, new File(path).length()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Puts the file in the device's gallery, signs in as a family leader and opens the publish screen by finger: 动态 → 最新动态 → the release icon. */
    private static Activity openPublishScreen(File media, String mime) {
        Gallery.path = media.getPath();
        Gallery.mime = mime;
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return openPublishScreen("13800000003"); // 主播阿杰 owns family 1: a leader may publish
    }

    /** Signs in as this leader and opens the publish screen by finger: 动态 → 最新动态 → the release icon. */
    private static Activity openPublishScreen(String phone) {
        FragmentActivity main = (FragmentActivity) AppRun.signIn(phone);
        MomentFragment moments = MomentScreens.latestByFinger(main);
        ImageView release = moments.requireView().findViewById(R.id.imgOperator);
        assertEquals("the release icon", R.drawable.moments_btn_icon_release, shadowOf(release.getDrawable()).getCreatedFromResId());
        AppRun.tap(release);
        Activity publish = AppRun.reach(PublishUpdataActivity.class, 5000);
        assertNotNull("the publish screen opens", publish);
        return publish;
    }

    /** In the gallery the publish screen opened, picks its one file and taps 完成. */
    private static void pickTheGallerysFile() {
        Activity gallery = AppRun.reach(MatisseActivity.class, 5000);
        assertNotNull("the gallery opens", gallery);
        RecyclerView grid = (RecyclerView) ((ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(AppRun.waitFor(() -> grid.getChildCount() == 1, 5000));
        grid.getChildAt(0).performClick();
        textStarting((ViewGroup) gallery.findViewById(android.R.id.content), "完成").performClick();
    }

    private static TextView textStarting(ViewGroup root, String prefix) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) return (TextView) v;
            if (v instanceof ViewGroup) {
                TextView t = textStarting((ViewGroup) v, prefix);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishAMomentWithAPhoto() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity publish = openPublishScreen(png, "image/png");

        publish.findViewById(R.id.llPublish).performClick();
        assertTrue(MomentScreens.toast("请输入您要发送的动态"));

        ((EditText) publish.findViewById(R.id.etContent)).setText("海边的照片");
        ImageView picture = publish.findViewById(R.id.ivPicture);
        Bitmap art = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new android.graphics.Canvas(art));
        assertEquals("the picture picker shows", 255, android.graphics.Color.alpha(art.getPixel(4, picture.getHeight() / 2)));
        AppRun.tap(picture);
        pickTheGallerysFile();
        RecyclerView pics = publish.findViewById(R.id.rcvPicture);
        assertTrue("the photo is on the publish screen", AppRun.waitFor(() -> pics.getAdapter().getItemCount() == 1, 3000));

        publish.findViewById(R.id.llPublish).performClick();
        assertNotNull("my moments open", AppRun.reach(MyMomentActivity.class, 5000));
        JsonObject[] posted = new JsonObject[1];
        assertTrue("the backend keeps the moment", AppRun.waitFor(() -> {
            for (JsonElement e : AppRun.api("v5/qiyu500/momentList", "muid", "10003").getAsJsonObject().getAsJsonArray("list")) {
                if ("海边的照片".equals(e.getAsJsonObject().get("content").getAsString())) posted[0] = e.getAsJsonObject();
            }
            return posted[0] != null;
        }, 8000));
        assertEquals("1", posted[0].get("mine_type").getAsString());
        assertEquals(1, posted[0].getAsJsonArray("pic_path").size());
        assertEquals("1", posted[0].get("status").getAsString()); // waits for review
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOfficialAccountPublishesAPinnedMomentAndUnpinsIt() {
        Activity publish = openPublishScreen("13800000002"); // 主播小红, the official account, owns guild 101
        ((EditText) publish.findViewById(R.id.etContent)).setText("置顶的公告");
        AppRun.tap(publish.findViewById(R.id.imgSetTop));
        AppRun.tap(publish.findViewById(R.id.llPublish));
        FragmentActivity mine = (FragmentActivity) AppRun.reach(MyMomentActivity.class, 5000);
        RecyclerView list = MomentScreens.list(AppRun.fragment(mine, MyDynamicFragment.class));
        View row = MomentScreens.row(list, "置顶的公告");
        assertTrue("listed first among hers, marked pinned", row != null && row == list.getChildAt(0) && row.findViewById(R.id.ivTop).isShown()
                && row.findViewById(R.id.ivTop).getWidth() > 0);

        AppRun.tap(row.findViewById(R.id.flMore));
        MyDynamicMoreDialog[] sheet = new MyDynamicMoreDialog[1];
        assertTrue(AppRun.waitFor(() -> (sheet[0] = AppRun.findFragment(mine, MyDynamicMoreDialog.class)) != null && sheet[0].getView() != null, 3000));
        TextView unpin = sheet[0].requireView().findViewById(R.id.tvCancelTop);
        assertEquals("取消置顶", unpin.getText().toString());
        MomentScreens.slidIn(unpin);
        AppRun.tap(unpin);
        assertTrue("the list reloads with it unpinned", AppRun.waitFor(() -> {
            View now = MomentScreens.rowNow(list, "置顶的公告");
            return now != null && now.findViewById(R.id.ivTop).getVisibility() == View.GONE;
        }, 5000));
    }

    @Test
    public void aPickedVideoPlaysFromThePublishScreen() throws Exception {
        File mp4 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dance.mp4");
        try (FileOutputStream out = new FileOutputStream(mp4)) {
            out.write(new byte[64]);
        }
        Activity publish = openPublishScreen(mp4, "video/mp4");
        publish.findViewById(R.id.ivVideo).performClick();
        pickTheGallerysFile();
        RecyclerView pics = publish.findViewById(R.id.rcvPicture);
        assertTrue("the video is on the publish screen", AppRun.waitFor(() -> pics.getAdapter().getItemCount() == 1, 3000));

        AppRun.clickInRow(pics, 0, 0);
        com.galmeto.imglist.video.CommonVideoListActivity player =
                (com.galmeto.imglist.video.CommonVideoListActivity) AppRun.reach(com.galmeto.imglist.video.CommonVideoListActivity.class, 5000);
        assertNotNull("the video player opens", player);
        assertEquals(1, player.videoList.size());
    }
}
