// Stand-in for the SenseME effects SDK (not served): copies the effect packages shipped in assets/<dir>
// to files/<dir> and lists them as panel items.
package sensetime.senseme.com.effects.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import sensetime.senseme.com.effects.view.FilterItem;
import sensetime.senseme.com.effects.view.MakeupItem;
import sensetime.senseme.com.effects.view.ObjectItem;
import sensetime.senseme.com.effects.view.StickerItem;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /** Copies assets/dir to files/dir, keeping files already copied. */
    public static void copyAssetFiles(Context context, String dir) {
        if (context == null) return;
        File target = new File(context.getFilesDir(), dir);
        try {
            String[] names = context.getAssets().list(dir);
            if (names == null || names.length == 0) return;
            target.mkdirs();
            for (String name : names) {
                File out = new File(target, name);
                if (out.exists() && out.length() > 0) continue;
                try (InputStream in = context.getAssets().open(dir + "/" + name); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "copy " + dir + " failed: " + e.getMessage());
        }
    }

    /** Stickers (*.zip) of files/dir. */
    public static ArrayList<StickerItem> getStickerFiles(Context context, String dir) {
        ArrayList<StickerItem> items = new ArrayList<>();
        for (File f : list(context, dir, ".zip")) items.add(new StickerItem(baseName(f), icon(f), f.getAbsolutePath()));
        return items;
    }

    /** Filters (*.model) of files/dir; item 0 is "original" (no filter). */
    public static ArrayList<FilterItem> getFilterFiles(Context context, String dir) {
        copyAssetFiles(context, dir);
        ArrayList<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem("original", null, null));
        for (File f : list(context, dir, ".model")) items.add(new FilterItem(baseName(f), icon(f), f.getAbsolutePath()));
        return items;
    }

    /** Makeups (*.zip) of files/group; item 0 is "none". */
    public static ArrayList<MakeupItem> getMakeupFiles(Context context, String group) {
        ArrayList<MakeupItem> items = new ArrayList<>();
        items.add(new MakeupItem("none", null, null));
        for (File f : list(context, group, ".zip")) items.add(new MakeupItem(baseName(f), icon(f), f.getAbsolutePath()));
        return items;
    }

    /** Object tracking targets. */
    public static ArrayList<ObjectItem> getObjectList() {
        ArrayList<ObjectItem> items = new ArrayList<>();
        items.add(new ObjectItem("star", android.R.drawable.star_big_on));
        items.add(new ObjectItem("heart", android.R.drawable.btn_star_big_on));
        items.add(new ObjectItem("camera", android.R.drawable.ic_menu_camera));
        return items;
    }

    private static ArrayList<File> list(Context context, String dir, String ext) {
        ArrayList<File> out = new ArrayList<>();
        if (context == null) return out;
        File[] files = new File(context.getFilesDir(), dir).listFiles();
        if (files == null) return out;
        Arrays.sort(files);
        for (File f : files) if (f.isFile() && f.getName().endsWith(ext)) out.add(f);
        return out;
    }

    private static String baseName(File f) {
        String n = f.getName();
        return n.substring(0, n.lastIndexOf('.'));
    }

    /** The icon shipped beside a package as <name>.png, if any. */
    private static Bitmap icon(File f) {
        File png = new File(f.getParentFile(), baseName(f) + ".png");
        return png.exists() ? BitmapFactory.decodeFile(png.getAbsolutePath()) : null;
    }
}
