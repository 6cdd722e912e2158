// Stand-in for the SenseME effects SDK (not served): listener for the preview size the renderer picks.
package sensetime.senseme.com.effects.display;

public interface ChangePreviewSizeListener {
    void onChangePreviewSize(int previewWidth, int previewHeight);
}
