// Stand-in for the SenseAR material SDK (not served): client of SenseTime's material server. That server
// is not reachable from here, so authorization is always refused (401) and, without a token, every fetch
// is refused too; -302 when there is no network at all.
package com.sensetime.sensearsourcemanager.network;

import com.sensetime.sensearsourcemanager.SenseArMaterialType;
import com.sensetime.sensearsourcemanager.util.SenseArLogger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SenseArRemoteClient {
    public static String apiKey;
    public static String apiId;
    public static String token;

    private static final int ERR_NO_NETWORK = -302, ERR_UNAUTHORIZED = 401, ERR_BAD_ARGUMENT = 400;
    private static final SenseArRemoteClient INSTANCE = new SenseArRemoteClient();

    public interface JsonResultCallback {
        void onResult(JSONObject result, int errCode);
    }

    public interface ArrayResultCallback {
        void onResult(JSONArray result, int errCode);
    }

    public static SenseArRemoteClient getInstance() {
        return INSTANCE;
    }

    public void requestAuthorization(JsonResultCallback callback) {
        int err = apiKey == null || apiId == null ? ERR_BAD_ARGUMENT : refusal();
        SenseArLogger.warn("SenseArRemoteClient", "authorization refused: " + err);
        callback.onResult(null, err);
    }

    public void fetchGroups(ArrayResultCallback callback) {
        callback.onResult(null, refusal());
    }

    public void fetchMaterials(String appName, String groupId, SenseArMaterialType type, ArrayResultCallback callback) {
        callback.onResult(null, groupId == null ? ERR_BAD_ARGUMENT : refusal());
    }

    public void fetchMaterial(String appName, String materialId, JsonResultCallback callback) {
        callback.onResult(null, refusal());
    }

    private static int refusal() {
        return SenseArNetworkConfig.isNetworkAvailable() ? ERR_UNAUTHORIZED : ERR_NO_NETWORK;
    }
}
