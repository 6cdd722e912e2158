// Stand-in for the SenseME effects SDK (not served): one sticker tab: b = unselected icon, c = selected icon, d = selected.
package sensetime.senseme.com.effects.view;

public class StickerOptionsItem {
    public String name;
    public int b;
    public int c;
    public boolean d;

    public StickerOptionsItem(String name, int unselectedIcon, int selectedIcon) {
        this.name = name;
        b = unselectedIcon;
        c = selectedIcon;
    }

    public boolean isSelected() { return d; }

    public void setSelected(boolean selected) { d = selected; }
}
