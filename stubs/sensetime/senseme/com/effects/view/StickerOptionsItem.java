// Stand-in for the SenseME effects SDK (not served): one sticker tab: its name and unselected and selected icons.
package sensetime.senseme.com.effects.view;

public class StickerOptionsItem {
    public String name;
    public int unselectedIcon;
    public int selectedIcon;
    private boolean selected;

    public StickerOptionsItem(String name, int unselectedIcon, int selectedIcon) {
        this.name = name;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
    }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }
}
