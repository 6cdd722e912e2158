// Stand-in for the SenseAR material SDK (not served): file helpers.
package com.sensetime.sensearsourcemanager.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class FileUtils2 {
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        out.flush();
    }

    public static byte[] readBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            SenseArLogger.error("FileUtils2", "read " + path + ": " + e.getMessage());
            return null;
        }
    }
}
