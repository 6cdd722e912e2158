/*
 * Gives each app install one identifier that survives restarts by keeping it in a file named
 * unique under the app's files directory. getUtdid first reads that file; if it holds nothing,
 * getUtdid takes an exclusive lock on the same file through Lock and reads again. Only then does
 * it make a new value from a random UUID, write it through Storage and return it. Lock keeps its
 * file, channel and lock in static fields, so each acquire needs a matching release, and getUtdid
 * calls release on every path after acquire.
 */
package com.aliyun.sls.android.utdid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.UUID;

public final class Utdid {

    private Utdid() {

    }

    @SuppressWarnings("WeakerAccess")
    public static Utdid getInstance() {
        return Holder.INSTANCE;
    }

    public static String a(Context context) {
        return Generator.a(context);
    }

    public static String b(Context context) {
        return Generator.b(context);
    }

    /**
     * Synchronized on the singleton so threads in this process take turns, while the file lock
     * keeps other processes out; the unlocked first read lets the usual case, a value already on
     * disk, return without locking.
     */
    public synchronized String getUtdid(Context context) {
        String cache = Storage.getInstance().read(context);
        // Storage returns an empty string for an empty file, so a file left empty is not treated
        // as a cached value here.
        if (!TextUtils.isEmpty(cache)) {
            return cache;
        }

        String unique;
        try {
            Lock.acquire(context);
            // Reads again under the lock because another process may have written its value since
            // the first read; returning that value keeps both processes on one identifier.
            String stored = Storage.getInstance().read(context);
            if (!TextUtils.isEmpty(stored)) {
                Lock.release();
                return stored;
            }
            String uuid = UUID.randomUUID().toString();
            String[] uuids = uuid.split("-");
            // The first three UUID groups hold 8, 4 and 4 hex characters, so uuidHead is 16 ASCII
            // bytes; their Base64 form is 24 characters ending in "==", and Base64.DEFAULT adds a
            // trailing newline.
            String uuidHead = uuids[0] + uuids[1] + uuids[2];
            unique = Base64.encodeToString(uuidHead.getBytes("UTF-8"), Base64.DEFAULT);
            // The file keeps the newline; readLine drops it on later reads and trim drops it here,
            // so fresh and cached values are equal.
            Storage.getInstance().write(context, unique);
            unique = unique.trim();
        } catch (Throwable e) {
            // The fallback is 24 characters, like a generated value, and is never stored, so a
            // later call tries again if the file is still empty.
            unique = "ffffffffffffffffffffffff";
        }

        Lock.release();

        return unique;
    }


    private static class Holder {
        static final Utdid INSTANCE = new Utdid();
    }


    private static class Lock {
        private static File lockFile;
        private static FileChannel channel;
        private static FileLock lock;

        static synchronized void acquire(Context context) {
            if (lockFile == null) {
                lockFile = Storage.getInstance().getFile(context);
            }

            // Each failure below returns without taking the lock, so getUtdid carries on unlocked
            // instead of failing.
            if (!lockFile.exists()) {
                try {
                    lockFile.createNewFile();
                } catch (IOException e) {
                    return;
                }
            }

            if (channel == null) {
                try {
                    channel = new RandomAccessFile(lockFile, "rw").getChannel();
                } catch (FileNotFoundException e) {
                    return;
                }
            }

            try {
                lock = channel.lock();
            } catch (IOException e) {
                return;
            }

        }

        /**
         * Handles a null lock and a null channel separately, so it can follow an acquire that
         * stopped early; each finally clears its field even when release or close throws.
         */
        static synchronized void release() {
            if (null != lock) {
                try {
                    lock.release();
                } catch (IOException e) {

                } finally {
                    lock = null;
                }
            }

            if (null != channel) {
                try {
                    channel.close();
                } catch (IOException e) {

                } finally {
                    channel = null;
                }
            }
        }
    }


    private static class Storage {
        final String dirPath = "/sls_android/files";

        private Storage() {

        }

        static Storage getInstance() {
            return Holder.INSTANCE;
        }

        /**
         * Overwrites the whole file with value; a write error is printed and rethrown unchecked.
         */
        void write(Context context, String value){
            File file = getFile(context);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
                writer.write(value);
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
                // In getUtdid this reaches the Throwable catch, which returns the fallback.
                throw new RuntimeException(e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        String read(Context context) {
            File file = getFile(context);
            if (!file.exists()) {
                return "";
            }

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String line = reader.readLine();
                reader.close();
                return trimLineEnd(line);
            } catch (IOException e) {
               e.printStackTrace();
            }

            return "";
        }

        private String trimLineEnd(String line) {
            if (TextUtils.isEmpty(line)) {
                // An existing but empty file maps to an empty string, so getUtdid treats it as not yet
                // stored.
                return "";
            }
            if (line.endsWith("\n")) {
                return line.substring(0, line.length() - 1);
            }
            return line;
        }

        File getFile(Context context) {
            File filesDir = context.getFilesDir();
            File baseDir = new File(filesDir, dirPath);
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            return new File(baseDir, "unique");
        }

        private static class Holder {
            static final Storage INSTANCE = new Storage();
        }
    }
}
