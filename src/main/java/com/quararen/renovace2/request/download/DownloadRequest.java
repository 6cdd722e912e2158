/*
 * Downloads one URL into a local file with OkHttp and reports to a DownloadListener. Each call
 * builds a fresh client whose network interceptor hands the listener to a ProgressResponseBody
 * around the response body. saveResponse then streams that body to disk in chunks of up to 4096
 * bytes. execute blocks and returns the File or null, enqueue2 runs on OkHttp's dispatcher thread
 * and discards the File, and observe turns enqueue2 into an Observable of (total, current) pairs.
 */
package com.quararen.renovace2.request.download;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.quararen.renovace2.Util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public class DownloadRequest {
    /**
     * Stays empty until set or until saveResponse fills it from the url, after which later
     * downloads on this instance reuse that derived path.
     */
    private String filePath;
    private String url;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public DownloadRequest(String url, String file) {
        this.url = url;
        setFilePath(file);
    }

    public DownloadRequest setFilePath(String file) {
        this.filePath = file;
        return this;
    }


    /**
     * A network interceptor sees the response as it comes off the wire, so the wrapped body is the
     * one saveResponse reads. The client also retries on connection failure and allows 5 seconds
     * to connect.
     */
    private OkHttpClient buildClient(final DownloadListener listener) {
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .retryOnConnectionFailure(true)
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
    }

    private File saveResponse(Response response) throws IOException {
        // A non-2xx status fails here, before any file is created or deleted.
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected response code " + response.code());
        }

        // without an explicit path, save under external storage using a name taken from the url
        if (TextUtils.isEmpty(filePath)) {
            String fileName = Utils.getFileName(url);
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName;
        }
        ResponseBody body = response.body();
        File file = new File(filePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // An existing file at the path is removed first, so the download replaces it.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        BufferedSource source = body.source();

        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] data = new byte[4096];
            int len;
            // read returns -1 at the end of the body, which ends the loop; each chunk is written
            // as soon as it arrives.
            while ((len = source.read(data, 0, 4096)) > 0) {
                fos.write(data, 0, len);
            }
            fos.flush();
        } finally {
            fos.close();
        }
        return file;
    }


    /**
     * onStart fires before the request. An IOException from the call or from saving goes to
     * onError and yields null, and the response is closed after saving either way.
     */
    public File execute(DownloadListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        Call call = buildClient(listener).newCall(new Request.Builder().url(url).build());
        try {
            try {
                Response response = call.execute();
                try {
                    return saveResponse(response);
                } finally {
                    response.close();
                }
            } catch (IOException e) {
                if (listener != null) {
                    listener.onError(e);
                }
                return null;
            }
        } catch (Throwable e) {
            // any other failure also yields null
        }
        return null;
    }

    /**
     * onStart is called only after the call is queued, so it may run alongside early callbacks on
     * OkHttp's thread. Transport failures and save failures both reach onError.
     */
    public void enqueue2(final DownloadListener downloadListener) {

        Call call = buildClient(downloadListener).newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (downloadListener != null) {
                    downloadListener.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    saveResponse(response);
                } catch (IOException e) {
                    if (downloadListener != null) {
                        downloadListener.onError(e);
                    }
                } finally {
                    response.close();
                }
            }
        });
        if (downloadListener != null) {
            downloadListener.onStart();
        }

    }

    /**
     * Each subscription starts a separate download through enqueue2, and the stream completes only
     * when progress reports done. Its pairs are (total, current), the reverse of the order used by
     * UploadRequest.observe.
     */
    public Observable<Pair<Long, Long>> observe() {
        return Observable.create(new ObservableOnSubscribe<Pair<Long, Long>>() {
            @Override
            public void subscribe(final ObservableEmitter<Pair<Long, Long>> emitter) throws Exception {


                enqueue2(new DownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long total, long current, boolean done) {
                        if (emitter != null) {
                            emitter.onNext(new Pair<Long, Long>(total, current));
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
                });
            }
        });
    }
}
