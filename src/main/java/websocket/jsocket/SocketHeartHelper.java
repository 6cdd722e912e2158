/*
 * Runs a repeating heartbeat on the main looper. startHeartbeat sends "PING" through the manager
 * at once and then every 30 seconds, and stopHeartbeat cancels it. The manager also posts its
 * reconnect retries on mainHandler.
 */
package websocket.jsocket;

import android.os.Handler;
import android.os.Looper;

public class SocketHeartHelper {
    // 30秒发送一次心跳
    private static final long heartIntervalMs = 30 * 1000;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Runnable heartBeatTask = new Runnable() {

        @Override
        public void run() {
            JWebSocketSocketManager.getInstance().sendMessage("PING");
            mainHandler.postDelayed(this, heartIntervalMs);
        }
    };

    public static void startHeartbeat(){
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Removing the task first keeps a second start from running two heartbeat chains.
        mainHandler.removeCallbacks(heartBeatTask);
        mainHandler.post(heartBeatTask);
    }

    public static void stopHeartbeat() {
        mainHandler.removeCallbacks(heartBeatTask);
    }
}
