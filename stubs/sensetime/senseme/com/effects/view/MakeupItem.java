// Stand-in for the SenseME effects SDK (not served): one makeup: its name, icon and makeup package path.
package sensetime.senseme.com.effects.view;

import android.graphics.Bitmap;

public class MakeupItem {
    public String name;
    public Bitmap icon;
    public String path;

    public MakeupItem(String name, Bitmap icon, String path) {
        this.name = name;
        this.icon = icon;
        this.path = path;
    }
}
