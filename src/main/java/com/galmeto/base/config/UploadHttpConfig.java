/*
 * Builds the OkHttp client for multipart upload calls against EnvironmentConfig.HOST_URL. Each
 * request first passes through RequestInterceptor, an application interceptor that adds device and
 * user headers. For a multipart body, the interceptor also rebuilds the form: it adds common
 * parameters, collects the plain-text parts into a key-sorted map, signs that map through
 * AppHttpConfig.getMD5Sign and appends the result as "_sign". GzipInterceptor is a network
 * interceptor, so it runs after this rewrite. Device values are read once into static fields when
 * the interceptor class loads, while user id and token are read on every request.
 */
package com.galmeto.base.config;

import com.tortenex.deviceunique.OAIDHelper;
import com.quararen.http.DefaultHttpConfig;
import com.quararen.http.GzipInterceptor;
import com.quararen.renovace2.Util.RenovaceLogUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.OsInfoUtil;
import com.quararen.ut.SpUtil;
import com.quararen.ut.TimeUtil;
import com.quararen.ut.constans.FileConstants;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.base.utils.Utility;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class UploadHttpConfig extends DefaultHttpConfig {

    @Override
    protected String getBaseUrl() {
        return EnvironmentConfig.HOST_URL;
    }

    @Override
    protected String cachePath() {
        return FileConstants.HTTP_CACHE_DIR;
    }


    /**
     * Application interceptors run before network interceptors whatever the order of registration,
     * so the gzip step always sees the signed body; the connect timeout is 5000 ms.
     */
    @Override
    public OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new RequestInterceptor());
        client(builder);
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * client() calls this through dispatch, so a subclass overriding it replaces the gzip step.
     */
    @Override
    public void client(OkHttpClient.Builder builder) {
        builder.addNetworkInterceptor(new GzipInterceptor());
    }


    //打印参数
    private static void printParams(String url, Map<String, String> params, String sign) {
        // A null or empty map logs nothing, not even the signature; entries come out in map order,
        // which for the map from intercept is sorted by key.
        if (params != null && params.size() > 0) {
            StringBuilder strBuilder = new StringBuilder();

            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                //不在日志中输出token
                String val = "token".equals(key) ? "***" : entry.getValue();
                strBuilder.append("\n");
                strBuilder.append(key + "=" + val);
            }
            strBuilder.append("\n").append("_sign=" + sign);

            RenovaceLogUtil.log(String.format("Url=%s\nParams: {%s}", url, strBuilder.toString()));
        }
    }

    //过滤拦截器
    private static class RequestInterceptor implements Interceptor {

        /**
         * Static initializers run once, in textual order, when the class first loads; uuid's
         * default uses channel, versionCode and appId, so those three must stay declared above it.
         */
        private static String channel = ChannelUtil.getChannel(AppCache.getContext());
        private static int versionCode = AppUtil.getVersionCode(AppCache.getContext());
        private static String appId = BaseApplication.Companion.getAppId() + "";
        /**
         * The stored preference wins if present; otherwise the OAIDHelper value for channel +
         * versionCode + appId is used, and Java computes that default even when a stored value
         * exists.
         */
        private static String uuid = SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName())
                .getString(SPConstant.Config.INSTANCE.getUUID(), OAIDHelper.Companion
                        .getUuid(AppCache.getContext(), channel + versionCode + appId));
        /**
         * Matches text between double quotes; used only to tell whether a part name is quoted.
         */
        private static String quotePattern = "\"(.*)\"";

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder();
            // addHeader appends rather than replaces, so a header already on the incoming request
            // is sent twice.
            requestBuilder.addHeader("DEVICE", OsInfoUtil.getDeviceInfo());
            requestBuilder.addHeader("UUID", uuid);
            requestBuilder.addHeader("app", appId);
            requestBuilder.addHeader("v", versionCode + "");
            // User id and token are read on each call, so a login or logout affects the next
            // request without rebuilding the client.
            requestBuilder.addHeader("LID", UserInfoManager.INSTANCE.getUserId() + "");
            requestBuilder.addHeader("OS", Utility.getBuildVersion());
            requestBuilder.addHeader("TUNE", channel);
            requestBuilder.addHeader("AUTHORIZECODE", UserInfoManager.INSTANCE.getUserToken());
            requestBuilder.addHeader("User-Agent", "qiyuLive/" + versionCode + " (Android; http/" + appId + ")");

            Request request = requestBuilder.build();
            // Saved here and put back on the rebuilt request, so the headers added above survive
            // the body swap.
            Headers headers = request.headers();

            //加密前参数
            TreeMap<String, String> treeMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o, String o1) {
                    return compareKeys(o, o1);
                }

                public int compareKeys(String key, String other_key) {
                    return key.compareTo(other_key);
                }
            });


            // The token is signed only when the user id is above zero; the AUTHORIZECODE header is
            // added in every case.
            if (UserInfoManager.INSTANCE.getUserId() > 0) {
                treeMap.put("token", UserInfoManager.INSTANCE.getUserToken());
            }
            treeMap.put("device", OsInfoUtil.getDeviceInfo());
            treeMap.put("imei", uuid);
            treeMap.put("tune", channel);
            treeMap.put("app", appId);
            treeMap.put("timestamp", TimeUtil.getTimestamp() + "");
            // nextInt(999999) gives 0 to 999998; the modulo leaves that unchanged and +1 shifts it
            // to 1 to 999999, so 0 becomes "1".
            treeMap.put("randstr", String.valueOf(new Random().nextInt(999999) % 999999 + 1));


            RequestBody requestBody = request.body();
            // Only multipart bodies are rewritten; any other body, or none, goes on with just the
            // added headers.
            if (requestBody instanceof MultipartBody) {
                MultipartBody multipartBody = (MultipartBody) requestBody;
                MultipartBody.Builder multiBody = new MultipartBody.Builder();
                multiBody.setType(MultipartBody.FORM);

                Set<String> keySet = treeMap.keySet();
                for (String key : keySet) {
                    String value = treeMap.get(key);
                    multiBody.addFormDataPart(key, value);
                }
                for (int i = 0; i < multipartBody.size(); i++) {
                    // A text part whose name matches a common parameter replaces that value in the
                    // map, so the part's value is the one signed.
                    addPartToParams(multipartBody.part(i), treeMap);
                    multiBody.addPart(multipartBody.part(i));
                }

                // The signature covers the common parameters and every non-file part; file parts
                // are left out by addPartToParams.
                String sign = AppHttpConfig.getMD5Sign(treeMap);
                MultipartBody body = multiBody.addFormDataPart("_sign", sign).build();
                printParams(request.url().uri().toString(), treeMap, sign);
                request = request.newBuilder().headers(headers).post(body).build();
            }
            return chain.proceed(request);
        }

        /**
         * 获取请求的参数
         *
         * @param part
         * @param treeMap
         */
        private void addPartToParams(MultipartBody.Part part, Map<String, String> treeMap) {
            // A part with no headers is ignored; otherwise only its first header is read, expected
            // in the form form-data; name="age".
            RequestBody requestBody = part.body();
            Headers headers = part.headers();
            if (headers.size() > 0) {
                String head0 = headers.value(0);
                // Parts naming a filename are skipped, so file contents never enter the signed
                // map.
                if (head0.contains("filename")) {
                    return;
                }
                String[] head0Comps = head0.split(";");
                Map<String, String> headMap = new HashMap<String, String>();
                for (String comp : head0Comps) {
                    if (comp.contains("=")) {
                        // Splitting name="age" on "=" keeps only the first two pieces, so a value
                        // that itself contains "=" is cut at that sign.
                        String[] compKV = comp.split("=");
                        headMap.put(compKV[0].trim(), compKV[1].trim());
                    }
                }
                String pName = headMap.get("name");
                Matcher matcher = Pattern.compile(quotePattern).matcher(pName);
                // For a quoted name, the first and last characters are dropped, turning "age" in
                // quotes into age.
                if (matcher.find()) {
                    pName = pName.substring(1, pName.length() - 1);
                }
                // The value is the whole part body decoded as UTF-8.
                String pValue = readBodyText(requestBody);
                treeMap.put(pName, pValue);
            }
        }

        /**
         * 读取请求体文本，失败时返回空字符串
         */
        private String readBodyText(RequestBody requestBody) {
            Buffer buffer = new Buffer();
            // On IOException the stack trace is printed and "" is returned, so a failed read is
            // signed as an empty value; the buffer is cleared either way.
            try {
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                buffer.clear();
            }
            return "";
        }
    }
}
