/*
 * Builds a multipart form POST from string params and FileInput parts and sends it with OkHttp,
 * reporting to an UploadListener. The client's interceptor wraps each outgoing body in a
 * ProgressRequestBody bound to progressListener, which forwards every event to the listener field.
 * execute2 and enqueue3 store their listener in that field before building the call, so one
 * instance running two uploads at once sends both streams of events to the last listener set.
 * observe wraps enqueue3 as an Observable of (uploaded, total) pairs, and setUrl must be called
 * before any of them.
 */
package com.quararen.renovace2.request.upload;

import android.text.TextUtils;
import android.util.Pair;

import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.config.Config;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadRequest {
    private String url;
    /**
     * FileInput keeps Object identity, so the set drops only the same instance added twice, and
     * parts are sent in hash order rather than insertion order. Params likewise replace a repeated
     * key and have no fixed order.
     */
    private Set<FileInput> files;
    private Map<String, String> params;
    private OkHttpClient client;
    private UploadListener listener;

    /**
     * Starts from the client Renovace keeps for clazz, so its settings carry over, and adds the
     * progress interceptor and a 5-second connect timeout. When that lookup gives null,
     * buildClient makes a standalone client with the same interceptor instead.
     */
    public UploadRequest(Class<? extends Config> clazz) {
        client = Renovace.getClient(clazz);
        if (client != null) {
            client = client.newBuilder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // As an application interceptor this runs once per call, replacing the
                            // body while keeping the method.
                            return chain.proceed(request.newBuilder()
                                    .method(request.method(), new ProgressRequestBody(request.body(), progressListener))
                                    .build());
                        }
                    })
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    public UploadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public UploadRequest addParam(String key, String value) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(key, value);
        return this;
    }

    public UploadRequest addFile(FileInput input) {
        if (files == null) {
            files = new HashSet<>();
        }
        files.add(input);
        return this;
    }

    private OkHttpClient buildClient() {
        if (client != null) {
            return client;
        }
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        return chain.proceed(request.newBuilder()
                                .method(request.method(), new ProgressRequestBody(request.body(), progressListener))
                                .build());
                    }
                })
                .retryOnConnectionFailure(true)
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
    }


    private Call buildCall() {
        MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
                body.addFormDataPart(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }

        if (files != null) {
            File file;
            for (FileInput fileInput:files) {
                // Byte parts take precedence over file and filePath and use the given fileName;
                // otherwise file is preferred, then filePath.
                if (fileInput.bytes != null){
                    body.addFormDataPart(fileInput.name,fileInput.fileName, RequestBody.create(fileInput.bytes,fileInput.mediaType));
                }else {
                    if (fileInput.file != null){
                        file = fileInput.file;
                    }else {
                        if (!TextUtils.isEmpty(fileInput.filePath)){
                            file = new File(fileInput.filePath);
                        }else {
                            file = null;
                        }
                    }
                    // A part whose file is absent, missing on disk or has an empty name is skipped
                    // without any error.
                    if (file != null && file.exists() && !TextUtils.isEmpty(fileInput.name)){
                        body.addFormDataPart(fileInput.name,file.getName(),RequestBody.create(fileInput.mediaType,file));
                    }
                }
            }
        }
        // With no params and no usable files, build throws IllegalStateException, because a
        // multipart body needs at least one part.
        MultipartBody requestBody = body.build();
        Request.Builder builder = new Request.Builder().url(url).post(requestBody);
        return buildClient().newCall(builder.build());
    }

    /**
     * Blocks until the response arrives and returns it to the caller, who must close it; onSuccess
     * is not called on this path.
     */
    public Response execute2(UploadListener listener) throws IOException {
        this.listener = listener;
        if (progressListener != null) {
            progressListener.onStart();
        }

        return buildCall().execute();
    }

    /**
     * Returns at once. Failures reach onError and a response reaches onSuccess on OkHttp's thread,
     * and the listener then owns closing the response.
     */
    public void enqueue3(final UploadListener listener) {
        this.listener = listener;

        if (progressListener != null) {
            progressListener.onStart();
        }
        Call call = buildCall();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (progressListener != null){
                    progressListener.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                progressListener.onSuccess(response);
            }
        };
        call.enqueue(callback);

    }

    // forwards every event to the listener set by the current call
    private UploadListener progressListener = new UploadListener() {

        @Override
        public void onStart() {
            if (listener != null){
                listener.onStart();
            }
        }

        @Override
        public void onProgress(final long uploaded, long total, boolean done) {
            if (listener != null){
                listener.onProgress(uploaded,total,done);
            }
        }

        @Override
        public void onError(final Throwable e) {
            if (listener != null){
                listener.onError(e);
            }
        }

        @Override
        public void onSuccess(Response response) throws IOException {
            if (listener != null){
                listener.onSuccess(response);
            }
        }

    };


    /**
     * Each subscription starts its own upload through enqueue3, and errors from the call end the
     * stream through onError.
     */
    public Observable<Pair<Long, Long>> observe() {
        return Observable.create(new ObservableOnSubscribe<Pair<Long, Long>>() {
            @Override
            public void subscribe(final ObservableEmitter<Pair<Long, Long>> emitter) throws Exception {

                enqueue3(new UploadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(long uploaded, long total, boolean done) {
                        if (emitter != null) {
                            emitter.onNext(new Pair<Long, Long>(uploaded, total));
                            if (done) {
                                emitter.onComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (emitter != null) {
                            emitter.onError(e);
                        }
                    }

                    // The response is closed unread here, so completion depends only on progress
                    // reaching the full length.
                    @Override
                    public void onSuccess(Response response) {
                        response.close();
                    }
                });


            }
        });
    }

    /**
     * Every constructor assigns mediaType, so the default is always replaced by the argument, even
     * a null one. Only the byte constructor sets fileName; the file forms take the part's file
     * name from the File instead.
     */
    public static class FileInput {
        File file;
        String filePath;
        String name;
        String fileName;
        byte[] bytes;
        MediaType mediaType = MediaType.parse("multipart/form-data");

        public FileInput(File file, String name, MediaType type) {
            this.file = file;
            this.name = name;
            this.mediaType = type;
        }

        public FileInput(String filePath, String name, MediaType type) {
            this.filePath = filePath;
            this.name = name;
            this.mediaType = type;
        }
        public FileInput(byte[] bytes,String fileName,String name,MediaType type){
            this.bytes = bytes;
            this.name  = name;
            this.mediaType = type;
            this.fileName = fileName;
        }
    }

}
