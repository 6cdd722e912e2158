// Stand-in for the SenseME effects SDK (not served): one tab of the beauty panel.
package sensetime.senseme.com.effects.view;

public class BeautyOptionsItem {
    public String name;

    public BeautyOptionsItem(String name) { this.name = name; }
}
