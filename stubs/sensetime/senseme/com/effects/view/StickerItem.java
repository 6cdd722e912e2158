// Stand-in for the SenseME effects SDK (not served): one sticker: a = name, b = icon, c = sticker package path.
package sensetime.senseme.com.effects.view;

import android.graphics.Bitmap;

public class StickerItem {
    public String a;
    public Bitmap b;
    public String c;

    public StickerItem(String name, Bitmap icon, String path) {
        a = name;
        b = icon;
        c = path;
    }
}
