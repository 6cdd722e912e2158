/*
 * Writes a bitmap as a PNG into a folder named after the app under external storage, then asks the
 * media scanner to index it. savePhotoAsnc calls saveToFile and sends the scan broadcast only for
 * a non-empty path; both run on the calling thread.
 */
package com.galmeto.base.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.quararen.ut.AppCache;
import com.galmeto.base.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitMapUitls {

    /**
     * 保存照片并通知媒体库扫描
     */
    public static void savePhotoAsnc(Bitmap bmp) {
        // A failed save returns an empty path and produces no scan broadcast.
        String path = saveToFile(bmp);
        if (path.isEmpty()) {
            return;
        }
        File file = new File(path);
        Uri localUri = Uri.fromFile(file);
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
        AppCache.getContext().sendBroadcast(localIntent);
    }

    /**
     * 保存bitmap到本地sdcard
     */
    public static String saveToFile(Bitmap bmp) {
        String savePath = "";
        // The folder is the external storage root plus the app_name string, created together with
        // its parents on first use.
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppCache.getContext().getString(R.string.app_name) + "/";
        // The name comes from the current time in milliseconds, e.g. 1234567890123.png, so two
        // saves in the same millisecond share one file.
        String filename = System.currentTimeMillis() + ".png";
        File filePic;
        String outputFilePath = "";
        FileOutputStream fos = null;
        try {
            File dirPath = new File(savePath);
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
            filePic = new File(savePath, filename);
            if (!filePic.exists()) {
                filePic.createNewFile();
            }
            // The path is recorded before writing and reset to empty in the catch, so the caller
            // gets a path only when every step succeeded.
            outputFilePath = filePic.getAbsolutePath();
            fos = new FileOutputStream(filePic);
            // The quality value of 100 has no effect for the lossless PNG format.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            Log.e("AnimatorBuilder", e.toString());
            e.printStackTrace();
            outputFilePath = "";
        } finally {
            // Runs on either outcome to release the stream if the try block stopped before closing
            // it.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Empty when writing fails.
        return outputFilePath;
    }
}
