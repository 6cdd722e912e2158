// Stand-in for the SenseME effects SDK (not served): one filter: a = name, b = icon, c = model file path.
package sensetime.senseme.com.effects.view;

import android.graphics.Bitmap;

public class FilterItem {
    public String a;
    public Bitmap b;
    public String c;

    public FilterItem(String name, Bitmap icon, String path) {
        a = name;
        b = icon;
        c = path;
    }
}
