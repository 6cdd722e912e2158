// Stand-in for the SenseME effects SDK (not served): one object-tracking target: its name and drawable id.
package sensetime.senseme.com.effects.view;

public class ObjectItem {
    public String name;
    public int drawableId;

    public ObjectItem(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }
}
