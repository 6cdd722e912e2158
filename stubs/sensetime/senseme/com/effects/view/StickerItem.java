// Stand-in for the SenseME effects SDK (not served): one sticker: its name, icon and sticker package path.
package sensetime.senseme.com.effects.view;

import android.graphics.Bitmap;

public class StickerItem {
    public String name;
    public Bitmap icon;
    public String path;

    public StickerItem(String name, Bitmap icon, String path) {
        this.name = name;
        this.icon = icon;
        this.path = path;
    }
}
