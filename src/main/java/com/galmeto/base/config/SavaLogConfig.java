/*
 * Log configuration that, in addition to normal output, appends WARN-and-above messages to
 * size-rotated files on a dedicated background thread. log() queues each message to a
 * HandlerThread handler. That handler picks the current logs_N.csv under LOG_PATH and appends the
 * message as one line.
 */
package com.galmeto.base.config;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quararen.logger.LogUtil;
import com.quararen.ut.constans.Constants;
import com.quararen.ut.constans.FileConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SavaLogConfig extends LogUtil.LogConfig {
    /**
     * 500 * 1024 = 512000 bytes. Size is checked before writing, so a file can pass the limit by
     * its last message.
     */
    private final static int MAX_BYTES = 500 * 1024;
    private static String sFileSuffix = ".csv";

    private Handler handler;

    public SavaLogConfig() {
        HandlerThread t = new HandlerThread("LogUtil:savelog");
        t.start();
        handler = new SaveLogHandler(t.getLooper());
    }

    @Override
    protected boolean isLoggable(String tag, int level) {
        // Outside debug builds only WARN and above pass.
        return Constants.DEBUG || level >= Log.WARN;
    }

    @Override
    protected void log(int level, String tag, String msg, Throwable tr) {
        super.log(level, tag, msg, tr);
        // Only the message text is queued, with the level as the message what; the tag and
        // throwable are not written to the file.
        if (level >= Log.WARN && handler != null) {
            handler.sendMessage(handler.obtainMessage(level, msg));
        }
    }

    class SaveLogHandler extends Handler {

        public SaveLogHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final String content = (String) msg.obj;

            // The file is chosen again for every message, so rotation is checked on each write.
            File file = createLogFile(FileConstants.LOG_PATH, "logs");
            FileWriter writer = null;
            try {
                writer = new FileWriter(file, true);
                writer.append(content).append("\n");
                writer.flush();
                writer.close();
            } catch (IOException e) {
                if (null != writer) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (IOException e1) {
                    }
                }
            }
        }

        // 返回最后一个已存在的日志文件；不存在或已写满时返回下一个新文件
        private File createLogFile(String path, String fileName) {
            File directory = new File(path);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // With logs_0.csv and logs_1.csv present, the loop ends with file = logs_1 and
            // fileTemp = logs_2. It returns logs_1, or logs_2 if logs_1 has reached 512000 bytes.
            // With no files present, file stays null and logs_0.csv is returned.
            int suffix = 0;
            File fileTemp = null;
            File file;
            do {
                file = fileTemp;
                fileTemp = new File(directory, String.format("%s_%s" + sFileSuffix, fileName, suffix));
                suffix++;
            } while (fileTemp.exists());
            return file == null
                    ? fileTemp
                    : (file.length() >= MAX_BYTES
                    ? fileTemp
                    : file);
        }
    }
}
