package com.quararen.renovace2;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 通用接口。headers 以 "{k=v, ...}" 形式放在 renovace_header 头中,由 MainInterceptor 展开
 */
public interface BaseApiService {

    @GET
    Observable<ResponseBody> get(@Url String url, @Header("renovace_header") Map<String, String> headers, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(@Url String url, @Header("renovace_header") Map<String, String> headers, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @PUT
    Observable<ResponseBody> put(@Url String url, @Header("renovace_header") Map<String, String> headers, @FieldMap Map<String, Object> params);

    @DELETE
    Observable<ResponseBody> delete(@Url String url, @Header("renovace_header") Map<String, String> headers, @QueryMap Map<String, Object> params);

    @POST
    Observable<ResponseBody> postBody(@Url String url, @Header("renovace_header") Map<String, String> headers, @Body RequestBody body);
}
