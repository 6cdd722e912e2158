// Stand-in for the SenseME effects SDK (not served): one sticker tab: b = unselected icon, c = selected icon.
package sensetime.senseme.com.effects.view;

public class StickerOptionsItem {
    public String name;
    public int b;
    public int c;
    private boolean selected;

    public StickerOptionsItem(String name, int unselectedIcon, int selectedIcon) {
        this.name = name;
        b = unselectedIcon;
        c = selectedIcon;
    }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }
}
