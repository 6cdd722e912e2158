/*
 * Builds the shared OkHttp client and Retrofit converters: base URL, cache directory, interceptor
 * chain and a Gson-based converter factory. On each call RequestInterceptor adds device and user
 * headers and builds a sorted map of common parameters. It hands that map to ParamsContext, which
 * picks a GET or POST strategy. The strategy merges the request's own query or form fields into
 * the map, signs the whole map with getMD5Sign and appends the result as "_sign". Responses are
 * read by GsonResponseBodyConverter, which reshapes an empty "data" array or object for the two
 * common result wrappers.
 */
package com.galmeto.base.config;

import android.text.TextUtils;
import android.util.Log;

import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.common.CommonListResult;
import com.example.basebean.bean.common.CommonParseModel;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.tortenex.deviceunique.OAIDHelper;
import com.quararen.http.DefaultHttpConfig;
import com.quararen.http.GzipInterceptor;
import com.quararen.logger.LogUtil;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.Util.RenovaceLogUtil;
import com.quararen.renovace2.cache.HttpCache;
import com.quararen.renovace2.interceptor.CacheInterceptor;
import com.quararen.renovace2.interceptor.MainInterceptor;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.OsInfoUtil;
import com.quararen.ut.SpUtil;
import com.quararen.ut.TimeUtil;
import com.quararen.ut.constans.FileConstants;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.encrypt.Base64Utils;
import com.galmeto.base.encrypt.Md5;
import com.galmeto.base.encrypt.RSAEncrypt;
import com.galmeto.base.encrypt.RSAUtils;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.base.utils.Utility;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class AppHttpConfig extends DefaultHttpConfig {

    @Override
    protected String getBaseUrl() {
        return EnvironmentConfig.HOST_URL;
    }

    @Override
    protected String cachePath() {
        return FileConstants.HTTP_CACHE_DIR;
    }

    @Override
    public OkHttpClient client() {
        // Application interceptors run in the order added: MainInterceptor, RequestInterceptor,
        // then CacheInterceptor. Network interceptors also run in their order: GzipInterceptor
        // (added inside client(builder)), CustomLogInterceptor, then ErrorInterceptor. Network
        // interceptors only run for calls that actually reach the network.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new MainInterceptor());
        builder.addInterceptor(new RequestInterceptor());
        client(builder);
        builder.addNetworkInterceptor(new CustomLogInterceptor());
        builder.addInterceptor(new CacheInterceptor());
        builder.addNetworkInterceptor(new ErrorInterceptor());
        // The cache location comes from cachePath(), so overriding that method moves the cache
        // too.
        builder.cache(HttpCache.createCache(cachePath()));
        builder.retryOnConnectionFailure(true);
        // Only the connect timeout is set (5 s); read and write timeouts keep OkHttp's defaults.
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);
//连接超时
        return builder.build();
    }

    /**
     * 继承实现，用以自定义 OkHttpClient.Builder。
     */
    @Override
    public void client(OkHttpClient.Builder builder) {
        // Called from client() before CustomLogInterceptor is added, so gzip is the first network
        // interceptor.
        builder.addNetworkInterceptor(new GzipInterceptor());//加入消息压缩拦截器

    }

    /**
     * 继承实现,用以设置 addConverterFactory。
     */
    @Override
    protected List<Converter.Factory> getConverterFactories() {
        // This is the only factory returned, so every Retrofit request and response body goes
        // through AppConverFc with the shared Renovace Gson.
        List<Converter.Factory> list = new ArrayList<>();
        list.add(new AppConverFc(Renovace.getGson()));
        return list;
    }

    /**
     * Adds identity headers and the signed common parameters to every request. The static fields
     * are computed once, when the class is first loaded.
     */
    private static class RequestInterceptor implements Interceptor {

        // 只需初始化一次
        private static String channel = ChannelUtil.getChannel(AppCache.getContext());
        private static int versionCode = AppUtil.getVersionCode(AppCache.getContext());
        /**
         * appId + "" turns the id into a String. For uuid, the value stored under the config SP
         * key wins. The OAIDHelper value, seeded with channel+versionCode+appId, is only the
         * default, although Java evaluates that argument every time.
         */
        private static String appId = BaseApplication.Companion.getAppId() + "";
        // 设备唯一码
        private static String uuid = SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName()).getString(SPConstant.Config.INSTANCE.getUUID(), OAIDHelper.getUuid(AppCache.getContext(), channel + versionCode + appId));
        @Override
        public Response intercept(Chain chain) throws IOException {
            // 设备唯一码为空重新请求
            if (TextUtils.isEmpty(uuid)) {
                // The recomputed value stays in the static field for later requests but is not
                // written back to SpUtil here.
                uuid = OAIDHelper.getUuid(AppCache.getContext(), channel + versionCode + appId);
            }
            Log.e("uuid-->", uuid);
            // LID is an empty string when getUserId() returns -1 and the numeric id otherwise.
            // addHeader appends, so a header of the same name already on the request is kept
            // alongside the new one.
            Request request = chain.request().newBuilder().
                    addHeader("DEVICE", OsInfoUtil.getDeviceInfo()).
                    addHeader("UUID", uuid).//设备识别
                    addHeader("app", appId).//应用ID
                    addHeader("v", versionCode + "").//APP版本号
                    addHeader("apiv", ConstantCacha.API_VERSION).
                    addHeader("LID", UserInfoManager.INSTANCE.getUserId() == -1 ? "" : UserInfoManager.INSTANCE.getUserId() + "").//登录用户 id
                    addHeader("OS", Utility.getBuildVersion()).//系统版本
                    addHeader("TUNE", channel).//渠道
                    addHeader("AUTHORIZECODE",  UserInfoManager.INSTANCE.getUserToken()).//用户 token
                    addHeader("User-Agent", "qiyuLive/" + versionCode + " (Android; http/" + appId + ")")
                    .build();
            // 公共参数
            TreeMap<String, String> map = new TreeMap<>(new Comparator<String>() {//升序排序
                // Plain String ordering, so keys iterate ascending. For a logged-in user that is
                // apiv, app, device, imei, randstr, timestamp, token, tune. The query, the form
                // and the signed string all follow this order.
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            // The token parameter is added only for ids above 0. An id of 0 or -1 sends no token
            // parameter, while the AUTHORIZECODE header is still added.
            if (UserInfoManager.INSTANCE.getUserId() > 0) {
                map.put("token", UserInfoManager.INSTANCE.getUserToken());
            }
            map.put("device", OsInfoUtil.getDeviceInfo());
            map.put("imei", uuid);
            map.put("tune", channel);
            map.put("app", appId);
            map.put("apiv", ConstantCacha.API_VERSION);
            map.put("timestamp", TimeUtil.getTimestamp() + "");
            // nextInt(999999) yields 0..999998, "% 999999" leaves that unchanged, and +1 shifts it
            // to 1..999999. For example, a draw of 0 becomes "1" and 999998 becomes "999999".
            map.put("randstr", String.valueOf((new Random().nextInt(999999) % 999999 + 1)));
            // For any method other than GET or POST, createRequest throws a RuntimeException,
            // which propagates out of intercept.
            ParamsContext rs = new ParamsContext(request, map);
            request = rs.createRequest();
            return chain.proceed(request);
        }
    }

    /**
     * 构造参数对象
     */
    private static class ParamsContext {
        /**
         * 原始的 Request。
         */
        private Request request;
        /**
         * 默认参数
         */
        private Map<String, String> params;

        /**
         * Reassigned on every createRequest call to the strategy for that request's method.
         */
        private IRequestParam requestParam;

        public ParamsContext(Request request, Map<String, String> params) {
            this.request = request;
            this.params = params;
        }
        /**
         * 创建请求参数。
         */
        public Request createRequest() {
            // Upper-casing lets lower-case method names match. HEAD, PUT, DELETE and PATCH reach
            // the default branch and throw.
            String method = this.request.method().toUpperCase();
            switch (method) {
                case "GET":
                    requestParam = new GetRequestParams();
                    break;
                case "POST":
                    requestParam = new PostRequestParams();
                    break;
                default:
                    throw new RuntimeException("not support request method");
            }
            return requestParam.applyParams(request, params);
        }
    }

    /**
     * Get请求参数实现。
     */
    private static class GetRequestParams implements IRequestParam {

        @Override
        public Request applyParams(Request request, Map<String, String> params) {
            // The common parameters go into the URL first. The existing query parameters are then
            // copied into the same map for signing only, since they are already in the URL.
            HttpUrl httpUrl = request.url();
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (String key : params.keySet()) {
                builder.addEncodedQueryParameter(key, params.get(key));
            }

            // 原有的查询参数也参与签名
            for (int i = 0; i < httpUrl.querySize(); i++) {
                // These are decoded values, and they mutate the caller's TreeMap. A URL parameter
                // named like a common one replaces the common value in the signed map, while the
                // URL keeps both. The TreeMap keeps sorted order regardless of insertion.
                params.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
            }
            String sign = getMD5Sign(params);
            // _sign is added after signing, so it is not part of the signed content.
            builder.addQueryParameter("_sign", sign);
            // Logs the original URL, before the common parameters were added, together with the
            // full signed map.
            printParams(httpUrl.uri().toString(), params, sign);
            request = request.newBuilder().url(builder.build()).build();
            return request;
        }
    }

    /**
     * Post请求参数实现。
     */
    private static class PostRequestParams implements IRequestParam {

        @Override
        public Request applyParams(Request request, Map<String, String> params) {
            FormBody.Builder newFormBody;
            // Only FormBody bodies get the common parameters and a signature. JSON bodies from
            // GsonRequestBodyConverter and any other body type pass through unchanged.
            if (request.body() instanceof FormBody) {
                newFormBody = new FormBody.Builder();
                FormBody oldFormBody = (FormBody) request.body();
                for (int i = 0; i < oldFormBody.size(); i++) {
                    // A form field with the same name as a common parameter overwrites it. The
                    // whole map is then re-added in sorted key order.
                    params.put(oldFormBody.name(i), oldFormBody.value(i));
                }
                for (String key : params.keySet()) {
                    newFormBody.add(key, params.get(key));
                }
                // 获取必须参数签名
                String sign = getMD5Sign(params);
                // _sign is appended last, after the signature is computed over the merged map.
                FormBody newBody = newFormBody.add("_sign", sign).build();
                printParams(request.url().uri().toString(), params, sign);
                request = request.newBuilder().post(newBody).build();

                return request;
            } else {
                return request;
            }
        }
    }

    private static void printParams(String url, Map<String, String> params, String sign) {
        // A null or empty map logs nothing.
        if (params == null || params.size() <= 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            stringBuilder.append("\n");
            // 不在日志中输出用户 token
            String value = "token".equals(entry.getKey()) ? "***" : entry.getValue();
            stringBuilder.append(entry.getKey() + "=" + value);
        }
        stringBuilder.append("\n");
        stringBuilder.append("_sign=" + sign);
        String body = String.format("Url=%s\nParams: {%s}", url, stringBuilder.toString());
        RenovaceLogUtil.log(body);
    }

    /**
     * 重写请求，设置请求参数的接口。
     */
    private interface IRequestParam {
        Request applyParams(Request request, Map<String, String> params);
    }

    /**
     * Never returns null, so it handles every body type, whatever the method annotations are.
     */
    private static class AppConverFc extends Converter.Factory {
        private Gson gson;

        public AppConverFc(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                Annotation[] annotations, Retrofit retrofit) {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new GsonResponseBodyConverter<>(gson, type, adapter);
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                              Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new GsonRequestBodyConverter<>(gson, adapter);
        }

    }

    private static class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;
        private final Type type;

        GsonResponseBodyConverter(Gson gson, Type type, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // Only parameterized types, such as CommonParseModel<X>, are buffered to a string and
            // logged. Raw class types stream straight to the adapter. An empty body throws
            // JsonIOException.
            if (type instanceof ParameterizedType) {
                String result = value.string();
                LogUtil.debug("http response-->" + result);
                if (TextUtils.isEmpty(result)) {
                    throw new JsonIOException("网络异常 101");
                }
                if (((ParameterizedType) type).getRawType().equals(CommonParseModel.class)) {
                    // Plain text replacement across the whole body. For example,
                    // {"code":0,"data":[]} becomes {"code":0,"data":{}}, so an object-typed data
                    // field can parse. Nested matches change as well, but "data": [] with a space
                    // is not matched.
                    String newStr = result.replace("\"data\":[]", "\"data\":{}");
                    value = ResponseBody.create(value.contentType(), newStr);
                } else if (((ParameterizedType) type).getRawType().equals(CommonListResult.class)) {
                    // The reverse case for list results: {"data":{}} becomes {"data":[]}.
                    String newStr = result.replace("\"data\":{}", "\"data\":[]");
                    value = ResponseBody.create(value.contentType(), newStr);
                } else {
                    // The body has to be rebuilt from the string, because value.string() already
                    // consumed the original stream.
                    value = ResponseBody.create(value.contentType(), result);
                }
            }
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            try {
                T result = adapter.read(jsonReader);
                // Trailing content after the first JSON value throws instead of being ignored.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
                return result;
            } finally {
                // Closes whichever body is current, original or rebuilt, even when parsing throws.
                value.close();
            }
        }
    }

    private static final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private static final MediaType JSON_MEDIA_TYPE = MediaType
                .parse("application/json; charset=UTF-8");
        private static final Charset UTF_8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;
        GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the writer flushes it, so the buffer holds all bytes before readByteString.
            jsonWriter.close();
            return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
        }
    }

    /* 用于加密签名的 RSA 公钥 */
    private static String PUCLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxjvpHWUiuT+sGcNu715B\n" +
            "brBpsdtnVYcx/LyLWPgg+a3uG7H8d9PObQsplI8qdRGOhH7dl27dJ3Um81CSfnsg\n" +
            "Uo5lxSQALDYzEFc9LObeL3xqi82ngJ1GmCfmPC01Vr4UdD/RCU9OUWiCKDvk9ioe\n" +
            "Rt31Cud0zdkX9uI0Q6wEXPm/sPDK+QFWYeHLixlu2Wi4C+BKXFqppY+5U1DbIwcW\n" +
            "D7q6IEaxMrMl19eNsgDWPsH2JWsaduTR+MgUc30Ws8lvfWpjfovrUdp4fap14keK\n" +
            "xSVVP2SRHY/QaE4rR5liMCjVAbr6R+jvlwQKL0Z1cw3vHXYqC9G0jOCz4XX2UhpN\n" +
            "6QIDAQAB";

    /**
     * Steps: formatUrlMap builds "k=v&..." with values URL-encoded, and the whole string is
     * URL-encoded again. It is then Base64-encoded (platform default charset bytes) and hashed
     * with Md5.md5. Finally it goes through RSAUtils.encryptData with the key loaded from
     * PUCLIC_KEY and is Base64-encoded. For example, {"a":"x y"} gives "a=x+y" and then
     * "a%3Dx%2By". Any exception is printed and null is returned.
     */
    public static String getMD5Sign(Map<String, String> params) {
        String code = null;
        try {
            String paramString = formatUrlMap(params, true, false);
            String urlencode = URLEncoder.encode(paramString, "utf-8");
            String basestring = Base64Utils.encode(urlencode.getBytes());
            String md5 = Md5.md5(basestring);
            PublicKey publicKey = RSAEncrypt.loadPublicKey(PUCLIC_KEY);//publicKey
            code = Base64Utils.encode(RSAUtils.encryptData(md5.getBytes(), publicKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
    /**
     * Entries come in the map's iteration order, which is sorted for both callers. Entries with
     * null keys are skipped, and null values become "".
     */
    private static String formatUrlMap(Map<String, String> paraMap, boolean urlEncode, boolean keyToLower) {
        try {
            StringBuilder buff = new StringBuilder();
            Map.Entry<String, String> entry;
            for (Map.Entry<String, String> stringStringEntry : paraMap.entrySet()) {
                entry = stringStringEntry;
                if (entry.getKey() != null) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    if (urlEncode) {
                        val = val == null ? "" : URLEncoder.encode(val, "utf-8");
                        //处理签名兼容问题
                        val = val.replace("*", "%2A")
                                .replace(":", "%3A");
                    }
                    if (keyToLower) {
                        buff.append(key.toLowerCase());
                        buff.append("=");
                        buff.append(val);
                    } else {
                        buff.append(key);
                        buff.append("=");
                        buff.append(val);
                    }
                    buff.append("&");
                }
            }
            String reqPar;
            // Drops the trailing '&'. An empty map returns "", and any exception returns null.
            if (buff.length() != 0) {
                reqPar = buff.toString().substring(0, buff.length() - 1);
            } else return buff.toString();
            return reqPar;
        } catch (Exception e) {
            return null;
        }
    }
}
