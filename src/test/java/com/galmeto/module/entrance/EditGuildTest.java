package com.galmeto.module.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.module.R;
import com.galmeto.module.detail.GuildDetailsFragment;
import com.galmeto.module.manage.GuildManageActivity;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.widget.PickPhotoDialog;
import com.quararen.moment.dynamic.MomentScreens;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

/** H2: the president edits the guild; a new guild needs a cover and a name. */
@RunWith(RobolectricTestRunner.class)
public class EditGuildTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void presidentEditsStatement() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000002");
        main.findViewById(com.calrovel.world.R.id.llOrganize).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(main, GuildDetailsFragment.class) != null
                && AppRun.fragment(main, GuildDetailsFragment.class).getView() != null, 10000));
        GuildDetailsFragment details = AppRun.fragment(main, GuildDetailsFragment.class);
        android.widget.TextView shown = details.requireView().findViewById(R.id.tv_guild_name);
        assertTrue("the guild has loaded", AppRun.waitFor(() -> "星光公会".contentEquals(shown.getText()), 8000)); // till then 编辑公会 opens no guild
        details.requireView().findViewById(R.id.tv_edit_guild).performClick();
        GuildManageActivity manage = (GuildManageActivity) AppRun.reach(GuildManageActivity.class, 5000);
        manage.findViewById(R.id.ll_edit_guild).performClick();
        CreateOrEditGuildActivity edit = (CreateOrEditGuildActivity) AppRun.reach(CreateOrEditGuildActivity.class, 5000);
        EditText name = edit.findViewById(R.id.et_guild_name);
        assertTrue(AppRun.waitFor(() -> "星光公会".contentEquals(name.getText()), 8000));
        ((EditText) edit.findViewById(R.id.et_statement)).setText("每周五公会活动");
        edit.findViewById(R.id.btn_create_guild).performClick();
        assertTrue(AppRun.waitFor(() -> "修改成功".equals(AppRun.lastToast()), 8000));
        assertEquals("每周五公会活动", backend.MessageEndpoints.guildRecord("101").get("statement").getAsString());
    }

    /**
     * At a phone's size a new guild is made by finger: its name (the button waits for a cover), its cover
     * (the gallery's photo, cropped as the app asks), then the button.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newGuildIsCreatedByFinger() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000004");
        main.findViewById(com.calrovel.world.R.id.llOrganize).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(main, OrganizeFragment.class) != null, 5000));
        RecyclerView list = AppRun.fragment(main, OrganizeFragment.class).requireView().findViewById(R.id.recycler_view);
        AppRun.clickInRow(list, 0, R.id.ivCreate);
        CreateOrEditGuildActivity create = (CreateOrEditGuildActivity) AppRun.reach(CreateOrEditGuildActivity.class, 5000);
        EditText name = create.findViewById(R.id.et_guild_name);
        android.widget.TextView button = create.findViewById(R.id.btn_create_guild);
        android.widget.ImageView cover = create.findViewById(R.id.upload_guild_image);
        assertTrue("the cover, the name and the button show what they are",
                cover.getDrawable() != null && name.getHint() != null && button.getText().length() > 0);
        AppRun.tap(name);
        name.setText("朵朵公会");
        assertFalse(button.isEnabled());

        File photo = File.createTempFile("cover", ".png"); // the gallery's photo, and the crop the app asks of MediaStore
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        ContentProvider media = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
            public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
                return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri uri) { return "image/png"; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = "media";
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", media);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.tap(cover);
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(create, PickPhotoDialog.class) != null
                && AppRun.fragment(create, PickPhotoDialog.class).getView() != null, 3000));
        View album = AppRun.fragment(create, PickPhotoDialog.class).requireView().findViewById(com.galmeto.base.R.id.tvPickPhoto);
        MomentScreens.slidIn(album);
        AppRun.tap(album);
        CommonTipDialog[] tip = new CommonTipDialog[1]; // the app first says why it asks for the album
        assertTrue(AppRun.waitFor(() -> (tip[0] = AppRun.fragment(create, CommonTipDialog.class)) != null && tip[0].getView() != null, 3000));
        View ok = tip[0].requireView().findViewById(com.galmeto.base.R.id.btnConfirm);
        MomentScreens.slidIn(ok);
        AppRun.tap(ok);
        AppRun.settle(300);
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue("the uploaded cover and the name enable it", AppRun.waitFor(button::isEnabled, 8000));
        AppRun.tap(button);
        assertTrue(AppRun.waitFor(create::isFinishing, 8000));
        com.google.gson.JsonObject guild = backend.MessageEndpoints.guildRecord("10004");
        assertEquals("朵朵公会", guild.get("name").getAsString());
        assertTrue(guild.get("cover").getAsString().contains("/uploads/"));
    }
}
