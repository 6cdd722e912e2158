package com.talbevia.live.activity.main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovel.world.AppRun;
import com.quararen.ut.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's start fetches the list of remote resources, keeps the entry effects' list for the rooms and downloads them. */
@RunWith(RobolectricTestRunner.class)
public class RemoteResourcesTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void mainStartKeepsTheEntryEffectsList() {
        AppRun.signIn("13800000001");
        assertTrue(AppRun.waitFor(() -> SpUtil.getInstance("resources").getString("jinchangtexiao") != null, 10000));
        // the effects are downloaded through okdownload, whose provider Android creates when the process starts
        assertTrue(AppRun.waitFor(() -> SpUtil.getInstance("resources").getString("jinchangtexiao_version") != null, 10000));
    }

    /** An entry effect whose download fails leaves the effects' version unsaved, so the next start downloads them again. */
    @Test
    public void aFailedEffectKeepsTheVersionUnsaved() {
        java.io.File dir = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "jinchangtexiao");
        // a folder with a file in it stands where the last effect's file goes: that download fails, the others complete
        assertTrue(new java.io.File(dir, "junwang_fans.svga/keep").mkdirs());
        AppRun.signIn("13800000001");
        assertTrue(AppRun.waitFor(() -> new java.io.File(dir, "qishi.svga").length() > 0 && new java.io.File(dir, "junwang.svga").length() > 0, 10000));
        AppRun.settle(1000);
        assertNull(SpUtil.getInstance("resources").getString("jinchangtexiao_version"));
    }
}
