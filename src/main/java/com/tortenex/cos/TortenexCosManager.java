/*
 * Uploads log files from the app's external files directory, or any chosen file or folder, to an
 * object storage bucket through the COS XML SDK. Public entry points first call init, which stores
 * the context and upload prefix in static fields and rebuilds the service config. They then list
 * files and hand each one to putSingle. putSingle queues a job on a single-thread executor, so
 * uploads run one at a time in submission order on a background thread. Each job reads the shared
 * static state (context, prefix, bucket, config, credentials) only when it runs, so later setter
 * or init calls also change pending uploads.
 */
package com.tortenex.cos;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TortenexCosManager {

    private final static String TAG = "TortenexCosManager";

    private static Context context;

    private static String uploadPrefix;

    /**
     * These relative folders are appended straight onto the external files path, so each must
     * start and end with a separator.
     */
    private static String imSdkLogPath = "/log/tencent/imsdk/";
    private static String liteavLogPath = "/log/liteav/";
    private static String rtcLogPath = "/log/rtc/";
    /**
     * Credentials and bucket used by each upload; setCredentials and setBucketAndRegion replace
     * them.
     */
    private static String secretId = "YOUR_SECRET_ID";
    private static String secretKey = "YOUR_SECRET_KEY";
    private static  String region = "ap-guangzhou";
    private static  String bucket = "YOUR_BUCKET_NAME";
    private static CosXmlServiceConfig serviceConfig;
    private static QCloudCredentialProvider credentialProvider;
    private static String appLabel;
    private static String packageName;
    /**
     * One worker and an unbounded queue: uploads never run in parallel and submissions are never
     * refused for capacity. init lets the idle worker exit after 30 seconds.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
            30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * @param uploadPrefix 上传文件前缀
     * @param includeCrash 是否包含crash日志
     */
    public static void uploadAll(Application context,String uploadPrefix,boolean includeCrash) {
        try {
            // The provider is built here only once, with a 300-second lifetime; a provider set
            // earlier through setCredentials is kept.
            if (credentialProvider == null) {
                credentialProvider = new ShortTimeCredentialProvider(secretId,
                    secretKey, 300);
            }

            // init must run before any uploadDir call, because the queued jobs read the context,
            // prefix and service config it stores.
            init(context,uploadPrefix);

            // getExternalFilesDir returns null when shared storage is unavailable; the resulting
            // exception lands in the catch below and no folder is uploaded.
            String logPath = context.getExternalFilesDir(null).getAbsolutePath();
            uploadDir(logPath + liteavLogPath,null,false);
            Log.d("upload liteav path= ",logPath + liteavLogPath);

            // Only the IM SDK folder and the crash folder pass needDelete, so their files are
            // removed after a successful upload while the other folders are kept.
            uploadDir(logPath + imSdkLogPath,null,true);
            Log.d("upload imsdk path= ",logPath + imSdkLogPath);

            uploadDir(logPath + rtcLogPath,null,false);
            Log.d("upload agoradk path= ",logPath + rtcLogPath);

            if(includeCrash){
                String crashLogPath = logPath + File.separator + "crashHandler2"+ File.separator;
                uploadDir(crashLogPath,null,true);
                Log.d("upload crashPath= ",crashLogPath);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Region takes effect at the next init; bucket is read by each job as it runs, including jobs
     * already queued.
     */
    public static void setBucketAndRegion(String bucket,String region){
        TortenexCosManager.bucket = bucket;
        TortenexCosManager.region = region;
    }

    /**
     * The new provider replaces the old one at once, so queued jobs that have not started yet sign
     * with these credentials.
     */
    public static void setCredentials(String id,String secret){
        secretId = id;
        secretKey = secret;
        credentialProvider = new ShortTimeCredentialProvider(secretId,
                secretKey, 300);
    }

    /**
     * Only the liteav and IM SDK folders can be changed; the rtc folder keeps its default.
     */
    public static void setLogPaths(String avPath,String imPath){
        liteavLogPath = avPath;
        imSdkLogPath = imPath;
    }

    /**
     * 上传指定文件/文件夹到腾讯云。如果srcPath是一个路径，默认不会删除本地上传后的文件。
     *
     * @param srcPath   上传源路径：文件/文件夹
     */
    public static void uploadPath(Application context,String uploadPrefix,String srcPath,String cosDir) {
        // A missing source path queues nothing; neither branch deletes local files after upload.
        init(context,uploadPrefix);
        File srcFile = new File(srcPath);
        if(srcFile.exists()){
            if(srcFile.isDirectory()){//文件夹
                uploadDir(srcPath,cosDir,false);
            }else{//文件
                putSingle(srcFile,cosDir,false);
            }
        }
    }

    private static void init(Application context,String uploadPrefix){
        if (null == context) {
            throw new IllegalArgumentException("context must not null");
        }

        // Each call overwrites the shared context and prefix, so jobs still queued from an earlier
        // call build their paths with the newest prefix.
        TortenexCosManager.context = context;
        TortenexCosManager.uploadPrefix = uploadPrefix;
        executor.allowCoreThreadTimeOut(true);

        if (TextUtils.isEmpty(packageName)) {
            packageName = TortenexCosManager.context.getPackageName();
        }

        // A fresh config is built on every call from the current region.
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(TortenexCosManager.region) //设置地区信息
                .setDebuggable(true)
                .builder();
        TortenexCosManager.serviceConfig = serviceConfig;
    }

    /**
     * 构建cos对象存储路径
     *
     * @param srcFile 源文件
     * @return 对象存储路径
     */
    private static String buildCosPath(File srcFile, String cosDir, boolean needDeleteDir) {
        // With a cosDir the object goes straight under it: cosDir logs and file a.log give
        // logs/a.log, and cosDir logs/ gives the same key.
        if (!TextUtils.isEmpty(cosDir)) {
            return (cosDir.endsWith(File.separator) ? cosDir : cosDir + File.separator) + srcFile.getName();
        }
        // Without a cosDir the key groups files by app and device: label Demo, prefix u1 and file
        // a.log give Demo/u1_<brand>_<model>_<os version>/a.log.
        StringBuilder cosPathBuilder = new StringBuilder(getAppLabel(context));
        cosPathBuilder.append(File.separator)
                .append(uploadPrefix)
                .append("_")
                .append(android.os.Build.BRAND)//手机品牌
                .append("_")
                .append(android.os.Build.MODEL)//手机型号
                .append("_")
                .append(getOsVersion()) //系统版本
                .append(File.separator)
                .append(srcFile.getName());
        return cosPathBuilder.toString();
    }

    private static String getOsVersion() {
        // The alternate OS name and version are used only when the vendor build class reports that
        // brand; otherwise the Android release string is used.
        if (isHarmonyOs()) {
            return "HarmonyOS " + getHarmonyVersion();
        }
        return "Android " + android.os.Build.VERSION.RELEASE;
    }

    /**
     * 判断是否是华为鸿蒙操作系统
     *
     * @return true:鸿蒙操作系统，false:非鸿蒙操作系统
     */
    private static boolean isHarmonyOs() {
        // Looks up a vendor build class by reflection and compares the brand it reports; a missing
        // class or any reflection failure yields false.
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equals(osBrand);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "occured ClassNotFoundException");
        } catch (Exception e) {
            Log.e(TAG, "occur other problem");
        }
        return false;
    }

    private static String getHarmonyVersion() {
        return getSystemProperty("hw_sc.build.platform.version", "");
    }

    /**
     * Calls the hidden SystemProperties.get through reflection; an empty result or any throwable
     * falls back to defaultValue.
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method getMethod = c.getDeclaredMethod("get", String.class);
            value = (String) getMethod.invoke(c, propName);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            value = defaultValue;
        }
        return value;
    }


    /**
     * 上传文件夹
     */
    private static void uploadDir(String dirPath, String cosDir, boolean needDelete) {
        // Only direct children are queued: subfolders fail isUploadable and are not searched, and
        // a missing folder or a null listing queues nothing.
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File srcFile : files) {
                    if (isUploadable(srcFile)) {
                        putSingle(srcFile, cosDir, needDelete);
                    }
                }
            }
        }
    }

    /**
     * 删除已上传日志
     */
    private static void deleteUploaded(File file) {
        Log.d(TAG, "deleteUploaded: " + file.getName());
        file.delete();
    }

    /**
     * 判断文件是否可以上传
     */
    private static boolean isUploadable(File file) {
        // Empty files are skipped, so a zero-length log is neither uploaded nor deleted.
        return file.exists() && !file.isDirectory() && file.length() > 0;
    }

    private static void putSingle(File file, String cosDir, boolean needDelete) {
        // The upload runs on the executor thread, so this method returns before the file is sent
        // and callers get no result.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "putSingle: srcPath = " + file.getAbsolutePath());
                String cosPath = buildCosPath(file, cosDir, needDelete);
                Log.d(TAG, "putSingle: cosPath = " + cosPath);

                // A new service is built for each file from the config and credentials current
                // when the job starts.
                CosXmlSimpleService wxBigFileUploadService = new CosXmlSimpleService(context,
                        serviceConfig, credentialProvider);

                PutObjectRequest putObjectRequest = new PutObjectRequest(bucket,
                        cosPath,
                        file.getAbsolutePath());

                try {
                    // putObject blocks this worker until the upload finishes, which keeps later
                    // jobs waiting in the queue.
                    PutObjectResult putObjectResult =
                            wxBigFileUploadService.putObject(putObjectRequest);
                    Log.d(TAG, "putSingle: putObjectResult = " + putObjectResult.accessUrl);
                    // Runs after a successful put only when needDelete is set; on failure the file
                    // is kept.
                    if (needDelete) {
                        deleteUploaded(file);
                    }

                } catch (CosXmlClientException e) {
                    // Client and service failures are only logged; the job ends and the next
                    // queued file proceeds.
                    Log.d(TAG, "putSingle: onFail = " + e.errorCode);
                } catch (CosXmlServiceException e) {
                    Log.d(TAG, "putSingle: onFail = " + e.getErrorCode());
                }


            }
        });

    }

    private static String getAppLabel(Context context) {
        try {
            // A found label is cached for later calls. A failure is not cached, so the lookup is
            // retried and unknow is returned each time it fails.
            if (!TextUtils.isEmpty(appLabel)) {
                return appLabel;
            }
            int labelRes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return appLabel = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknow";
    }

    public static void shutdown() {
        // shutdownNow interrupts the running upload and drops queued ones; the same executor then
        // rejects any later submission.
        executor.shutdownNow();
    }
}
