// Stand-in for the SenseME effects SDK (not served): its beauty/sticker renderer. There is no camera or
// SenseME engine here, so it keeps the effect settings it is given and reports to the overlay handler.
package sensetime.senseme.com.effects.display;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.SparseArray;
import java.util.HashMap;
import java.util.Map;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraDisplayDoubleInputMultithread {

    public interface OnRendererStatusListener {
        void onDrawFrame();
        int onFrameAvailable(byte[] data, int format, int width, int height, long orientation);
        void onSurfaceCreated(GL10 gl, EGLConfig config);
        void onSurfaceChanged(GL10 gl, int width, int height);
        void onSizeChanged(int width, int height);
    }

    private static final int MSG_DRAG = 3, MSG_DROP = 4, MSG_CLEAR = 5;
    private static final int INDICATOR_SIZE = 160;

    private final Context context;
    private final ChangePreviewSizeListener previewSizeListener;
    private final GLSurfaceView surfaceView;
    private OnRendererStatusListener listener;
    private Handler handler;
    private final Map<Integer, Float> beautyParams = new HashMap<>();
    private final SparseArray<String> makeups = new SparseArray<>();
    private final SparseArray<Float> makeupStrengths = new SparseArray<>();
    private boolean beautyEnabled, filterEnabled, stickerEnabled, makeupEnabled, objectTracking;
    private boolean showDebugInfo, recording, running, dragging, released, needResetObject, autoFocus = true;
    private String filterPath, stickerPath;
    private float filterStrength = 0.65f;
    private int renderLevel, zoom;
    private final Rect indicator = new Rect();

    public CameraDisplayDoubleInputMultithread(Context context, ChangePreviewSizeListener listener, GLSurfaceView view) {
        this.context = context;
        this.previewSizeListener = listener;
        this.surfaceView = view;
    }

    public void setOnRendererStatusListener(OnRendererStatusListener listener) { this.listener = listener; }

    public void setHandler(Handler handler) { this.handler = handler; }

    /** Beauty on/off. */
    public void enableBeautify(boolean enable) { beautyEnabled = enable; }

    /** Filter on/off. */
    public void enableFilter(boolean enable) { filterEnabled = enable; }

    /** Debug info on/off (nothing is drawn by the stand-in, so only the flag is kept). */
    public void setShowDebugInfo(boolean show) { showDebugInfo = show; }

    /** Sticker on/off. */
    public void enableSticker(boolean enable) { stickerEnabled = enable; }

    public void setRecording(boolean isRecording) { recording = isRecording; }

    /** Pause. */
    public void onPause() { running = false; }

    /** Resume: reports the surface size as the preview size. */
    public void onResume() {
        if (released) return;
        running = true;
        int w = surfaceView != null ? surfaceView.getWidth() : 0, h = surfaceView != null ? surfaceView.getHeight() : 0;
        if (previewSizeListener != null) previewSizeListener.onChangePreviewSize(w, h);
        if (listener != null) listener.onSizeChanged(w, h);
    }

    /** Destroy: stops and drops everything set. */
    public void onDestroy() {
        running = false;
        beautyParams.clear();
        makeups.clear();
        makeupStrengths.clear();
        stickerPath = null;
        filterPath = null;
    }

    /** Release of the GL resources. */
    public void releaseGL() {
        released = true;
        listener = null;
        handler = null;
    }

    /** Engine ready: the stand-in is ready as soon as it is resumed. */
    public void onEngineReady() { released = false; }

    public void setRenderLevel(int level) { renderLevel = level; }

    /** The rectangle the preview texture covers on the surface. */
    public Rect getTextureRect() {
        return surfaceView == null ? new Rect() : new Rect(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
    }

    /** Moves the focus indicator to (x, y); the overlay handler draws it (3 while dragging, 4 when dropped). */
    public void moveIndicator(int x, int y, boolean isDragging) {
        indicator.set(x, y, x + INDICATOR_SIZE, y + INDICATOR_SIZE);
        send(isDragging ? MSG_DRAG : MSG_DROP, new Rect(indicator));
    }

    /** Drag started: auto focus pauses. */
    public void startDrag() { dragging = true; autoFocus = false; }

    /** Drag ended: focus stays at the indicator. */
    public void endDrag() { dragging = false; }

    /** Back to auto focus. */
    public void resumeAutoFocus() { autoFocus = true; }

    /** Zoom one step in or out. */
    public void changeZoom(boolean in) { zoom = Math.max(0, Math.min(10, zoom + (in ? 1 : -1))); }

    public void setShowSticker(String stickerPath) { this.stickerPath = stickerPath; }

    /** Removes all stickers. */
    public void removeAllStickers() {
        stickerPath = null;
        send(MSG_CLEAR, null);
    }

    /** Object tracking on/off; off clears the overlay. */
    public void enableObject(boolean enable) {
        objectTracking = enable;
        if (!enable) send(MSG_CLEAR, null);
    }

    /** Restarts object tracking on the current indicator. */
    public void resetObjectTrack() { needResetObject = objectTracking; }

    public void setBeautyParam(int type, float value) { beautyParams.put(type, value); }

    public void setFilterStrength(float strength) { filterStrength = strength; }

    public void setFilterStyle(String filterModelPath) { filterPath = filterModelPath; }

    public void removeMakeupByType(int makeupType) {
        makeups.remove(makeupType);
        makeupStrengths.remove(makeupType);
    }

    public void setMakeupForType(int makeupType, String path) { makeups.put(makeupType, path); }

    public void setStrengthForType(int makeupType, float strength) { makeupStrengths.put(makeupType, strength); }

    public void enableMakeUp(boolean enable) { makeupEnabled = enable; }

    private void send(int what, Object obj) {
        if (handler != null) handler.sendMessage(handler.obtainMessage(what, obj));
    }
}
