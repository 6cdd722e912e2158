// Stand-in for the SenseAR material SDK (not served): downloads material packages from their linkUrl into
// cacheDir/sensear_materials/<resourceId>.zip, one thread per download, and answers for that cache.
package com.sensetime.sensearsourcemanager;

import android.content.Context;
import com.sensetime.sensearsourcemanager.SenseArMaterialService.DownloadErrorCode;
import com.sensetime.sensearsourcemanager.util.FileUtils2;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SenseArMaterialManager {
    private static SenseArMaterialManager instance;
    private final File dir;
    private final Map<String, Thread> downloads = new ConcurrentHashMap<>();

    private SenseArMaterialManager(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "sensear_materials");
    }

    public static synchronized SenseArMaterialManager getInstance(Context context) {
        if (instance == null) instance = new SenseArMaterialManager(context);
        return instance;
    }

    private File file(String resourceId) {
        return new File(dir, resourceId + ".zip");
    }

    public boolean isMaterialDownloaded(String resourceId) {
        return file(resourceId).isFile();
    }

    public boolean isMaterialCached(String resourceId) {
        return resourceId != null && isMaterialDownloaded(resourceId);
    }

    public String getMaterialPath(String resourceId) {
        return isMaterialDownloaded(resourceId) ? file(resourceId).getAbsolutePath() : null;
    }

    public boolean deleteMaterial(String resourceId) {
        return file(resourceId).delete();
    }

    public long getCacheSize() {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) size += f.length();
        return size;
    }

    public void clearCache() {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    public void downloadMaterial(SenseArMaterial material, SenseArMaterialService.DownloadMaterialListener listener) {
        if (material == null || material.resourceId == null || material.linkUrl == null) {
            if (listener != null) listener.onDownloadError(material, DownloadErrorCode.ERROR_FAILED, "no link");
            return;
        }
        if (isMaterialDownloaded(material.resourceId)) {
            if (listener != null) listener.onDownloadSuccess(material);
            return;
        }
        Thread worker = new Thread(() -> fetch(material, listener), "sensear-download");
        downloads.put(material.resourceId, worker);
        worker.start();
    }

    private void fetch(SenseArMaterial material, SenseArMaterialService.DownloadMaterialListener listener) {
        File part = new File(dir, material.resourceId + ".part");
        try {
            dir.mkdirs();
            URLConnection conn = new URL(material.linkUrl).openConnection();
            long total = conn.getContentLengthLong(), done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException();
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null && total > 0) listener.onDownloadProgress(material, done * 100f / total, 0);
                }
            }
            if (!part.renameTo(file(material.resourceId))) throw new IOException("rename failed");
            if (listener != null) listener.onDownloadSuccess(material);
        } catch (InterruptedException e) {
            part.delete();
            if (listener != null) listener.onDownloadError(material, DownloadErrorCode.ERROR_CANCELLED, "cancelled");
        } catch (IOException e) {
            part.delete();
            if (listener != null) listener.onDownloadError(material, DownloadErrorCode.ERROR_NETWORK, e.getMessage());
        } finally {
            downloads.remove(material.resourceId);
        }
    }

    public void cancelDownload(SenseArMaterial material, SenseArMaterialService.CancelDownloadMaterialListener listener) {
        Thread worker = material == null ? null : downloads.remove(material.resourceId);
        if (worker != null) worker.interrupt();
        if (listener != null) {
            listener.onCancelResult(material, worker != null ? DownloadErrorCode.SUCCESS : DownloadErrorCode.ERROR_FAILED,
                    worker != null ? "cancelled" : "not downloading");
        }
    }

    public void cancelDownloads(int errorCode) {
        for (Thread worker : downloads.values()) worker.interrupt();
        downloads.clear();
    }
}
