// Stand-in for the SenseME effects SDK (not served): one beauty adjustment shown in the beauty panel.
package sensetime.senseme.com.effects.view;

import android.graphics.Bitmap;

public class BeautyItem {
    /** The beauty parameter type this item controls. */
    private int beautyType;
    private final String name;
    private final Bitmap unselectedIcon, selectedIcon;
    private int progress;

    public BeautyItem(String name, Bitmap unselectedIcon, Bitmap selectedIcon) {
        this.name = name;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
    }

    public Bitmap getUnselectedIcon() { return unselectedIcon; }

    public Bitmap getSelectedIcon() { return selectedIcon; }

    public String getName() { return name; }

    public int getBeautyType() { return beautyType; }

    public void setBeautyType(int type) { beautyType = type; }

    /** Progress 0..100. */
    public int getBeautyProgress() { return progress; }

    public void setBeautyProgress(int progress) { this.progress = progress; }
}
