// Stand-in for the SenseME effects SDK (not served): one makeup: a = name, b = icon, c = makeup package path.
package sensetime.senseme.com.effects.view;

import android.graphics.Bitmap;

public class MakeupItem {
    public String a;
    public Bitmap b;
    public String c;

    public MakeupItem(String name, Bitmap icon, String path) {
        a = name;
        b = icon;
        c = path;
    }
}
