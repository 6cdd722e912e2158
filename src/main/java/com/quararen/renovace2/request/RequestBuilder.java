package com.quararen.renovace2.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.RenovaceCode;
import com.quararen.renovace2.RenovaceException;
import com.quararen.renovace2.ResultCallback;
import com.quararen.renovace2.StructType;
import com.quararen.renovace2.config.Config;
import com.quararen.renovace2.request.adapter.DefaultRequestAdapter;
import com.quararen.renovace2.request.adapter.RequestAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * 描述一次请求(地址、方法、头、参数、配置),request 发出并把结果按回调的泛型类型解析后在主线程回调
 */
public abstract class RequestBuilder<B extends RequestBuilder<B>> {

    public enum Method {
        Get, Post, Put, Delete, Body
    }

    private final String url;
    private final Method method;
    private final Class<? extends Config> config = Renovace.getDefaultConfig();
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, Object> params = new HashMap<>();
    private final RequestAdapter adapter = new DefaultRequestAdapter();

    protected RequestBuilder(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public B addParam(String key, Object value) {
        params.put(key, value);
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B addHeader(String key, String value) {
        headers.put(key, value);
        return (B) this;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public Class<? extends Config> getConfig() {
        return config;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * 回调的 LifecycleOwner 销毁时取消请求
     */
    @SuppressWarnings("unchecked")
    public <T> Disposable request(final ResultCallback<T> callback) {
        final Type type = callback.getType(StructType.Json);
        callback.onStart();
        Observable<ResponseBody> observable = adapter.adapt(this);
        final Disposable disposable = observable
                .map(body -> (T) parse(body, type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> callback.onError(codeOf(e), e));
        LifecycleOwner owner = callback.getLifecycleOwner();
        if (owner != null) {
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    disposable.dispose();
                }
            });
        }
        return disposable;
    }

    private static Object parse(ResponseBody body, Type type) throws Exception {
        if (type == ResponseBody.class) {
            return body;
        }
        try {
            return type == String.class ? body.string() : Renovace.getGson().fromJson(body.charStream(), type);
        } finally {
            body.close();
        }
    }

    private static int codeOf(Throwable e) {
        if (e instanceof RenovaceException) {
            return ((RenovaceException) e).getCode();
        }
        if (e instanceof HttpException) {
            return ((HttpException) e).code();
        }
        return RenovaceCode.ERROR;
    }
}
