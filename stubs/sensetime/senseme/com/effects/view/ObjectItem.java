// Stand-in for the SenseME effects SDK (not served): one object-tracking target: a = name, b = drawable id.
package sensetime.senseme.com.effects.view;

public class ObjectItem {
    public String a;
    public int b;

    public ObjectItem(String name, int drawableId) {
        a = name;
        b = drawableId;
    }
}
