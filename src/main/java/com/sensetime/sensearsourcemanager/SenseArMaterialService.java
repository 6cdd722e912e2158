package com.sensetime.sensearsourcemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.sensetime.sensearsourcemanager.network.SenseArNetworkConfig;
import com.sensetime.sensearsourcemanager.network.SenseArRemoteClient;
import com.sensetime.sensearsourcemanager.constants.ApiKeys;
import com.sensetime.sensearsourcemanager.util.FileUtils2;
import com.sensetime.sensearsourcemanager.util.SenseArAuthManager;
import com.sensetime.sensearsourcemanager.util.SenseArLogger;
import com.sensetime.sensearsourcemanager.util.SenseArSdkContext;
import com.sensetime.sensearsourcemanager.util.StringCipher;
import com.sensetime.sensearsourcemanager.util.TagListParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材管理接口，提供素材信息获取，下载等功能。
 */
public class SenseArMaterialService {
    public interface OnAuthorizedListener {
        void onAuthorized();
        void onAuthorizeError(AuthorizeErrorCode errorCode, String message);
    }

    public interface FetchGroupsListener {
        void onGroupsFetched(List<SenseArMaterialGroupId> groupIdList);
        void onFetchError(int errCode, String errMsg);
    }

    public interface FetchMaterialListener {
        void onMaterialsFetched(List<SenseArMaterial> materialList);
        void onFetchError(int errCode, String errMsg);
    }

    public interface DownloadMaterialListener {
        /**
         * 下载进度
         * @param arMaterial
         * @param percent
         * @param statusCode
         */
        void onDownloadProgress(SenseArMaterial arMaterial, float percent, int statusCode);
        /**
         * 下载错误
         * @param arMaterial
         * @param downLoadErrCode
         * @param errMsg
         */
        void onDownloadError(SenseArMaterial arMaterial, int downLoadErrCode, String errMsg);
        void onDownloadSuccess(SenseArMaterial arMaterial);
    }

    public interface CancelDownloadMaterialListener {
        /**
         * 取消下载
         * @param arMaterial
         * @param cancelErrCode
         * @param errMsg
         */
        void onCancelResult(SenseArMaterial arMaterial, int cancelErrCode, String errMsg);
    }

    public interface DownloadErrorCode {
        int SUCCESS = 0;
        int ERROR_FAILED = -1;
        int ERROR_CANCELLED = -2;
        int ERROR_NO_SPACE = -3;
        int ERROR_NETWORK = -4;
        /// JSON异常
        int ERROR_JSON = -5;
    }

    public enum AuthorizeErrorCode {
        /// api_key和api_id不匹配
        AUTHORIZE_ERROR_KEY_NOT_MATCHED(1),
        /// 请求参数错误
        AUTHORIZE_ERROR_INVALID_ARGUMENT(2),
        /// 网络异常
        AUTHORIZE_ERROR_NETWORK_NOT_AVAILABLE(3),
        /// 未知错误
        AUTHORIZE_ERROR_UNKNOWN(4);

        AuthorizeErrorCode(int code) {}
    }

    public static SenseArServerType getServerType() {
        return sServerType;
    }

    public static void setServerType(SenseArServerType sServerType) {
        SenseArMaterialService.sServerType = sServerType;
    }

    /**
     * @return SenseArMaterialService
     */
    public static SenseArMaterialService getInstance() {
        synchronized (SenseArMaterialService.class) {
            if (_instance == null) {
                _instance = new SenseArMaterialService();
            }
        }
        return _instance;
    }

    /**
     * 初始化SDK
     * @param context
     */
    public void init(Context context) {
        if (context != null) {
            preferences = context.getSharedPreferences("clients", 0);
            this.context = context.getApplicationContext();
            SenseArNetworkConfig.init(context);
            SenseArSdkContext.init(context);
        }
    }

    /**
     * 进行认证
     * @param context
     * @param apiKey
     * @param apiId
     * @param listener
     */
    public void authorize(final Context context, final String apiKey, final String apiId, final OnAuthorizedListener listener) {
        SenseArRemoteClient.apiKey = apiKey;
        SenseArRemoteClient.apiId = apiId;

        if (context == null) {
            if (listener != null) {
                listener.onAuthorizeError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "context is NULL");
            }
            return;
        }
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        tokenValid = false;

        if (SenseArAuthManager.getInstance().getAuthInfo() != null) {
            tokenValid = SenseArAuthManager.getInstance().isTokenValid();
        } else {
            loadCachedConfig(context);
            if (SenseArAuthManager.getInstance().getAuthInfo() != null && SenseArAuthManager.getInstance().isTokenValid()) {
                tokenValid = true;
            }
        }
        if (tokenValid && !SenseArAuthManager.getInstance().needsReauthorize()) {
            SenseArLogger.info("SenseArMaterialService", "Token valid, no authentication required");
            if (hasTokenFile() && !isTokenFileEmpty() && !hasLicenseFile()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadLicense(readToken())) {
                            if (listener != null) {
                                listener.onAuthorized();
                            }
                        } else {
                            if (listener != null) {
                                listener.onAuthorizeError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "pull lic failed!");
                            }
                        }
                    }
                }).start();
            } else if (hasPendingUrlFile()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadLicense(readPendingUrl())) {
                            if (listener != null) {
                                listener.onAuthorized();
                            }
                        } else {
                            if (listener != null) {
                                listener.onAuthorizeError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "pull lic failed!");
                            }
                        }
                    }
                }).start();
            } else {
                if (listener != null) {
                    listener.onAuthorized();
                }
            }
        } else {
            tokenValid = false;
            SenseArRemoteClient.getInstance().requestAuthorization(new SenseArRemoteClient.JsonResultCallback() {
                @Override
                public void onResult(JSONObject result, int errCode) {
                    if (result != null) {
                        try {
                            String status = result.getString(ApiKeys.STATUS);

                            if (status.equals("OK")) {
                                boolean pull_lic = false;

                                String data = result.optString(ApiKeys.DATA);
                                if (!TextUtils.isEmpty(data)) {
                                    JSONObject pull_lic_json = new JSONObject(data);
                                    SenseArRemoteClient.token = pull_lic_json.getString(ApiKeys.TOKEN);
                                    pull_lic_json.put(ApiKeys.RESPONSE_EXTRA, result.optString(ApiKeys.RESPONSE_EXTRA, null));
                                    saveLists(pull_lic_json);
                                    parseFlowControl(pull_lic_json);
                                    SenseArAuthManager.getInstance().saveAuthInfo(context, pull_lic_json);
                                    applyRemoteConfig(pull_lic_json);
                                    applyAdConfig(pull_lic_json);
                                    if (shouldUpdateLicense(pull_lic_json)) {
                                        pull_lic = downloadLicense(pull_lic_json.optString(ApiKeys.LICENSE_URL));
                                    } else {
                                        pull_lic = true;
                                    }
                                }
                                if (!tokenValid) {
                                    if (pull_lic) {
                                        if (listener != null) {
                                            listener.onAuthorized();
                                        }
                                        tokenValid = true;
                                    } else {
                                        if (listener != null) {
                                            String err = TextUtils.isEmpty(data) ? "server data is empty" : "pull lic failed";
                                            listener.onAuthorizeError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, err);
                                        }
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    String errMsg = status;
                                    if (errMsg == null) {
                                        errMsg = "status is NOT OK";
                                    }
                                    listener.onAuthorizeError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, errMsg);
                                    if (errCode == 401) {
                                        listener.onAuthorizeError(AuthorizeErrorCode.AUTHORIZE_ERROR_KEY_NOT_MATCHED, "Key and Id not matched");
                                    } else if (errCode == 400) {
                                        listener.onAuthorizeError(AuthorizeErrorCode.AUTHORIZE_ERROR_INVALID_ARGUMENT, "Invalid request argument");
                                    } else {
                                        listener.onAuthorizeError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "Unknown error");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onAuthorizeError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, e.toString());
                            }
                        }
                    } else {
                        if (listener != null) {
                            if (errCode == -302) {
                                listener.onAuthorizeError(AuthorizeErrorCode.AUTHORIZE_ERROR_NETWORK_NOT_AVAILABLE, "Network not available");
                            } else if (errCode == 401) {
                                listener.onAuthorizeError(AuthorizeErrorCode.AUTHORIZE_ERROR_KEY_NOT_MATCHED, "Key and Id not matched");
                            } else if (errCode == 400) {
                                listener.onAuthorizeError(AuthorizeErrorCode.AUTHORIZE_ERROR_INVALID_ARGUMENT, "Invalid request argument");
                            } else {
                                listener.onAuthorizeError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "Unknown error");
                            }
                        }
                    }
                }
            });
        }
    }

    public byte[] readLicenseBytes() {
        File lic = new File(context.getFilesDir().getAbsolutePath() + File.separator + ApiKeys.LICENSE_FILE);
        if (lic.exists()) {
            return FileUtils2.readBytes(lic.getPath());
        } else {
            return null;
        }
    }

    public void reset() {
        _instance = null;
    }

    /**
     * 根据material group ID拉取material列表
     * @param ratio
     * @param groupId group ID
     * @param type 素材类型
     * @param listener
     */
    public void fetchMaterials(String ratio, String groupId, SenseArMaterialType type, final FetchMaterialListener listener) {
        String appName = (TextUtils.isEmpty(ratio)) ? "" : ratio;
        SenseArRemoteClient.getInstance().fetchMaterials(appName, groupId, type, new SenseArRemoteClient.ArrayResultCallback() {
            @Override
            public void onResult(JSONArray result, int errCode) {
                if (result == null) {
                    SenseArLogger.error("SenseArMaterialService", "No material list");
                    if (listener != null) {
                        listener.onFetchError(errCode, "No Material List");
                    }
                    return;
                }
                List<SenseArMaterial> materialList = new ArrayList<>();
                for (int i = 0; i < result.length(); ++i) {
                    try {
                        JSONObject object = result.getJSONObject(i);
                        SenseArMaterial arMaterial = parseMaterial(object);
                        arMaterial.groupId = groupId;
                        materialList.add(arMaterial);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFetchError(DownloadErrorCode.ERROR_JSON, "JSON EXCEPTION");
                        }
                        return;
                    }

                }
                if (listener != null) {
                    listener.onMaterialsFetched(materialList);
                }
            }
        });
    }

    /**
     * 通过material ID拉取material
     * @param ratio
     * @param materialId
     * @param listener
     */
    public void fetchMaterial(String ratio, String materialId, final FetchMaterialListener listener) {
        if (materialId == null || materialId.length() == 0) {
            if (listener != null) {
                listener.onFetchError(DownloadErrorCode.ERROR_JSON, "Empty Id");
            }
            return;
        }
        String appName = (TextUtils.isEmpty(ratio)) ? "" : ratio;
        SenseArRemoteClient.getInstance().fetchMaterial(appName, materialId, new SenseArRemoteClient.JsonResultCallback() {
            @Override
            public void onResult(JSONObject result, int errCode) {
                if (result == null) {
                    SenseArLogger.error("SenseArMaterialService", "No material");
                    if (listener != null) {
                        listener.onFetchError(errCode, "No Material");
                    }
                    return;
                }
                List<SenseArMaterial> materialList = new ArrayList<>();
                try {
                    SenseArMaterial arMaterial = parseMaterial(result);
                    materialList.add(arMaterial);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFetchError(DownloadErrorCode.ERROR_JSON, "JSON EXCEPTION");
                    }
                    return;
                }

                if (listener != null) {
                    listener.onMaterialsFetched(materialList);
                }
            }
        });
    }

    /**
     * 拉取素材group的列表
     * @param listener
     */
    public void fetchGroups(final FetchGroupsListener listener) {
        SenseArRemoteClient.getInstance().fetchGroups(new SenseArRemoteClient.ArrayResultCallback() {
            @Override
            public void onResult(JSONArray result, int errCode) {
                if (result == null) {
                    SenseArLogger.error("SenseArMaterialService", "No group list");
                    if (listener != null) {
                        listener.onFetchError(errCode, "GROUP LIST IS NULL");
                    }
                    return;
                }
                List<SenseArMaterialGroupId> groupIdList = new ArrayList<>();
                for (int i = 0; i < result.length(); ++i) {
                    try {
                        SenseArMaterialGroupId id = new SenseArMaterialGroupId();
                        JSONObject object = result.getJSONObject(i);

                        String groupId = object.optString(ApiKeys.GROUP_ID, null);
                        if (groupId == null) continue;
                        id.groupId = groupId;
                        String displayName = object.optString(ApiKeys.NAME, null);
                        if (displayName == null) continue;
                        id.name = displayName;
                        String iconUrl = object.optString(ApiKeys.ICON_URL, null);
                        id.iconUrl = iconUrl;
                        String tags = object.optString(ApiKeys.TAGS, null);
                        id.tags = TagListParser.parse(tags);

                        groupIdList.add(id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFetchError(DownloadErrorCode.ERROR_JSON, "JSON EXCEPTION");
                        }
                        return;
                    }
                }
                if (listener != null) {
                    listener.onGroupsFetched(groupIdList);
                }
            }
        });
    }

    /**
     * 删除素材文件
     * @param context
     * @param material
     * @return boolean
     */
    public boolean deleteMaterial(Context context, SenseArMaterial material) {
        return material != null && material.resourceId != null && SenseArMaterialManager.getInstance(context).deleteMaterial(material.resourceId);
    }

    /**
     * 获取素材路径
     * @param context
     * @param material
     * @return String
     */
    public String getMaterialPath(Context context, SenseArMaterial material) {
        return material != null && material.resourceId != null ? SenseArMaterialManager.getInstance(context).getMaterialPath(material.resourceId) : null;
    }

    /**
     * 判断素材是否已经下载
     * @param context
     * @param material
     * @return boolean
     */
    public boolean isMaterialDownloaded(Context context, SenseArMaterial material) {
        return material != null && material.resourceId != null && SenseArMaterialManager.getInstance(context).isMaterialDownloaded(material.resourceId);
    }

    /**
     * 下载素材
     * @param context
     * @param material
     * @param listener
     */
    public void downloadMaterial(Context context, SenseArMaterial material, DownloadMaterialListener listener) {
        SenseArMaterialManager.getInstance(context).downloadMaterial(material, listener);
    }

    /**
     * 取消素材的下载
     * @param context
     * @param material
     * @param listener
     */
    public void cancelDownload(Context context, SenseArMaterial material, CancelDownloadMaterialListener listener) {
        SenseArMaterialManager.getInstance(context).cancelDownload(material, listener);
    }

    /**
     * 取消所有下载
     * @param context
     * @param errorCode
     */
    public void cancelDownloads(Context context, int errorCode) {
        SenseArMaterialManager.getInstance(context).cancelDownloads(errorCode);
    }

    /**
     * 获取cache大小
     * @param context
     * @return long
     */
    public long getCacheSize(Context context) {
        return SenseArMaterialManager.getInstance(context).getCacheSize();
    }

    /**
     * 材料是否已经被缓存
     * @param context
     * @param material
     * @return boolean
     */
    public boolean isMaterialCached(Context context, SenseArMaterial material) {
        return material == null || SenseArMaterialManager.getInstance(context).isMaterialCached(material.resourceId);
    }

    /**
     * 清除缓存
     * @param context
     */
    public void clearCache(Context context) {
        SenseArMaterialManager.getInstance(context).clearCache();
    }

    private Context context;

    private static SenseArMaterialService _instance;

    private static SenseArServerType sServerType = SenseArServerType.DomesticServer;

    private boolean tokenValid = false;

    private SharedPreferences preferences = null;

    //site control of total switch, true is enable and false is disabled.
    private boolean globalFlowControl = false;

    //per-key ad_control values from the flow control config.
    private HashMap<String,Integer> adFlowControl = new HashMap<>();

    private void parseFlowControl(JSONObject pull_lic_json){
        try {
            JSONObject remoteFlowConfigJson = pull_lic_json.optJSONObject(ApiKeys.FLOW_CONTROL);
            if(remoteFlowConfigJson != null){
                this.globalFlowControl = remoteFlowConfigJson.optInt(ApiKeys.GLOBAL_FLOW_CONTROL,1)==1 ? true:false;

                String adFlowConfigStr = remoteFlowConfigJson.optString(ApiKeys.AD_FLOW_CONTROL,null);
                if(adFlowConfigStr != null){
                    JSONObject adFlowConfigJson = new JSONObject(adFlowConfigStr);
                    Iterator<String> keys = adFlowConfigJson.keys();
                    while(keys.hasNext()){
                        String adKey = keys.next();
                        int adFlowControlValue = adFlowConfigJson.optInt(adKey,1);
                        if(adKey != null){
                            this.adFlowControl.put(adKey,adFlowControlValue);
                        }
                    }
                }

                SenseArLogger.info("SenseArMaterialService","setFlowControlConfig global=" + this.globalFlowControl + ";ad_control="+adFlowConfigStr);
                for(String str:adFlowControl.keySet()){
                    SenseArLogger.info("SenseArMaterialService","key= "+ str+" and value= "+adFlowControl.get(str));
                }

                //write to sharepreference
                if(preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("ad_flow_control",remoteFlowConfigJson.toString());
                    editor.commit();
                }
            }else{
                SenseArLogger.warn("SenseArMaterialService","remoteFlowConfigJson is null");
            }
        } catch (JSONException e) {
        }
    }

    private void loadCachedConfig(Context context) {
        JSONObject info = SenseArAuthManager.getInstance().loadAuthInfo(context);
        if (info != null) {
            try {
                SenseArRemoteClient.token = info.getString(ApiKeys.TOKEN);
                saveLists(info);
                applyRemoteConfig(info);
                applyAdConfig(info);
            } catch (JSONException e) {

            }
        }
    }

    private void applyRemoteConfig(JSONObject info) {
        JSONObject remote_config = info.optJSONObject(ApiKeys.REMOTE_CONFIG);

        if (remote_config != null) {
            if (remote_config.isNull(ApiKeys.REMOTE_LOG)) {
                Log.e("SenseArMaterialService", "Remote feature for log is not valid");
            }
            remote_config.optInt(ApiKeys.REMOTE_LOG, 0);
            SenseArLogger.info("SenseArMaterialService", "Set remoteConfigData: " + remote_config.toString());
        }

    }

    private void applyAdConfig(JSONObject info) {
        JSONObject ad_config = info.optJSONObject(ApiKeys.AD_CONFIG);
        if (ad_config != null) {
            Iterator<String> iterator = ad_config.keys();
            while (iterator.hasNext()) {
                JSONObject v = ad_config.optJSONObject(iterator.next());
                if (v != null) {
                    v.optInt(ApiKeys.AD_DURATION, 0);
                    v.optInt(ApiKeys.AD_MAX_COUNT, -1);
                }
            }
        }
    }

    private boolean hasLicenseFile() {
        File lic = new File(context.getFilesDir().getAbsolutePath() + File.separator + ApiKeys.LICENSE_FILE);
        if (lic.exists()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasTokenFile() {
        File token = new File(context.getFilesDir().getAbsolutePath() + File.separator + ApiKeys.TOKEN_FILE);
        if (token.exists()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasPendingUrlFile() {
        File archive = new File(context.getFilesDir().getAbsolutePath() + File.separator + ApiKeys.PENDING_URL_FILE);
        if (archive.exists()) {
            return true;
        } else {
            return false;
        }
    }

    private String readPendingUrl() {
        File archive = new File(context.getFilesDir().getAbsolutePath() + File.separator + ApiKeys.PENDING_URL_FILE);
        if (archive.exists()) {
            try {
                FileInputStream fis = new FileInputStream(archive);
                BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(fis));
                StringBuilder text = new StringBuilder();
                String temp = null;
                while ((temp = inputStreamReader.readLine()) != null) {
                    text.append(temp);
                }
                if (!TextUtils.isEmpty(text)) {
                    return StringCipher.decrypt(text.toString(), SenseArRemoteClient.apiId);
                } else {
                    return "";
                }
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }

    }

    private boolean isTokenFileEmpty() {
        File token = new File(context.getFilesDir().getAbsolutePath() + File.separator + ApiKeys.TOKEN_FILE);
        if (token.exists()) {
            try {
                FileInputStream fis = new FileInputStream(token);
                BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(fis));
                StringBuilder text = new StringBuilder();
                String temp = null;
                while ((temp = inputStreamReader.readLine()) != null) {
                    text.append(temp);
                }

                if (TextUtils.isEmpty(text)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    private String readToken() {
        File token = new File(context.getFilesDir().getAbsolutePath() + File.separator + ApiKeys.TOKEN_FILE);
        if (token.exists()) {
            try {
                FileInputStream fis = new FileInputStream(token);
                BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(fis));
                StringBuilder text = new StringBuilder();
                String temp = null;
                while ((temp = inputStreamReader.readLine()) != null) {
                    text.append(temp);
                }
                if (!TextUtils.isEmpty(text)) {
                    return StringCipher.decrypt(text.toString(), SenseArRemoteClient.apiId);
                } else {
                    return "";
                }
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    private boolean shouldUpdateLicense(JSONObject info) {
        boolean update = false;
        String lic = info.optString(ApiKeys.LICENSE_URL);
        if (!TextUtils.isEmpty(lic)) {
            File token = new File(context.getFilesDir().getAbsolutePath() + File.separator + ApiKeys.LICENSE_FILE);
            if (token.exists()) {
                try {
                    update = !lic.equals(readToken());
                } catch (Exception e) {

                }
            } else {
                update = true;
            }
        } else {
            File token = new File(context.getFilesDir().getAbsolutePath() + File.separator + ApiKeys.TOKEN_FILE);
            try {
                token.delete();
                token.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!update) {
            File pending = new File(context.getFilesDir().getAbsolutePath() + File.separator + ApiKeys.PENDING_URL_FILE);
            pending.delete();
        }
        return update;
    }

    private synchronized boolean downloadLicense(String link) {
        boolean pull_success = false;
        try {
            File pending = new File(context.getFilesDir().getAbsolutePath() + File.separator + ApiKeys.PENDING_URL_FILE);
            pending.delete();
            pending.createNewFile();
            FileWriter fileWriter = new FileWriter(pending);
            fileWriter.write(StringCipher.encrypt(link, SenseArRemoteClient.apiId));
            fileWriter.close();

            URL url = new URL(link);
            InputStream inputStream = url.openConnection().getInputStream();
            FileOutputStream fileOutputStream = new FileOutputStream(context.getFilesDir().getAbsolutePath() + File.separator + ApiKeys.LICENSE_FILE);
            FileUtils2.copy(inputStream, fileOutputStream);
            inputStream.close();
            fileOutputStream.close();
            pending.delete();
            File token = new File(context.getFilesDir().getAbsolutePath() + File.separator + ApiKeys.TOKEN_FILE);
            FileWriter writer = new FileWriter(token);
            writer.write(StringCipher.encrypt(link, SenseArRemoteClient.apiId));
            writer.close();

            pull_success = true;
        } catch (Exception e) {
        }
        return pull_success;
    }

    private void saveLists(JSONObject info) {
        String feature_info = info.optString(ApiKeys.FEATURE_INFO, null);
        if (feature_info != null) {
            try {
                JSONObject feature = new JSONObject(feature_info);
                String lists = feature.optString(ApiKeys.LISTS, null);
                if (lists != null) {
                    JSONArray array = new JSONArray(lists);
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("lists", array.toString());
                        editor.commit();
                    } else {
                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject o = array.getJSONObject(i);
                            if (o != null) {
                                o.optString(ApiKeys.NAME, null);
                                o.optInt(ApiKeys.UPDATE, 0);
                            }
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    private SenseArMaterial parseMaterial(JSONObject object) throws JSONException {
        String id = object.getString(ApiKeys.MATERIAL_ID);
        String app = object.optString(ApiKeys.APP, null);
        String groupId = object.getString(ApiKeys.RESOURCE_ID);
        String coverUrl = object.optString(ApiKeys.COVER_URL, null);
        String name = object.getString(ApiKeys.MATERIAL_NAME);
        String desc = object.optString(ApiKeys.DESCRIPTION);

        SenseArMaterial arMaterial = new SenseArMaterial();
        arMaterial.id = id;
        arMaterial.resourceId = groupId;
        arMaterial.coverUrl = coverUrl;
        arMaterial.materialType = object.optInt(ApiKeys.MATERIAL_TYPE, -1);
        arMaterial.app = app;
        arMaterial.name = name;
        arMaterial.description = desc;

        JSONArray jsonArray = object.optJSONArray(ApiKeys.TRIGGER_ACTIONS);
        if (jsonArray != null) {
            int count = jsonArray.length();
            if (count > 0) {
                arMaterial.triggerActions = new SenseArMaterial.TriggerAction[count];
                for (int i = 0; i < count; ++i) {
                    arMaterial.triggerActions[i] = new SenseArMaterial.TriggerAction();
                    arMaterial.triggerActions[i].action = jsonArray.getJSONObject(i).getInt(ApiKeys.TRIGGER_ACTION);
                    arMaterial.triggerActions[i].hint = jsonArray.getJSONObject(i).getString(ApiKeys.TRIGGER_HINT);
                }
            } else {
                arMaterial.triggerActions = null;
            }
        } else {
            arMaterial.triggerActions = null;
        }

        arMaterial.linkUrl = object.optString(ApiKeys.LINK_URL, null);
        arMaterial.previewUrl = object.optString(ApiKeys.PREVIEW_URL, null);
        arMaterial.thumbnailUrl = object.optString(ApiKeys.THUMBNAIL_URL, null);
        arMaterial.tag = object.optString(ApiKeys.TAG, null);
        arMaterial.extraInfo = object.optString(ApiKeys.EXTRA_INFO, null);

        // the instruction text is sent Base64-encoded
        String instruction = (object.isNull(ApiKeys.INSTRUCTION)) ? null : object.optString(ApiKeys.INSTRUCTION);
        if (instruction != null && instruction.length() > 0) {
            try {
                arMaterial.instruction = new String(Base64.decode(instruction.getBytes(), 0));
            } catch (Exception e) {

            }
        }
        return arMaterial;
    }
}
