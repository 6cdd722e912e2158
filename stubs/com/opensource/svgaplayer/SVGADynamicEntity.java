// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer): text and images that replace or overlay the movie's images by key.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class SVGADynamicEntity {
    final HashMap<String, Bitmap> dynamicImage = new HashMap<>();
    final HashMap<String, String> dynamicText = new HashMap<>();
    final HashMap<String, TextPaint> dynamicTextPaint = new HashMap<>();
    final HashMap<String, StaticLayout> dynamicStaticLayoutText = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    /** Downloads the image in the background and uses it once it arrives. */
    public void setDynamicImage(final String url, final String forKey) {
        final Handler handler = new Handler(Looper.getMainLooper());
        SVGAParser.EXECUTOR.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) handler.post(() -> dynamicImage.put(forKey, bitmap));
            } catch (Exception ignored) {
                // the movie keeps its own image
            }
        });
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, new TextPaint(textPaint));
    }

    public void setDynamicText(StaticLayout layoutText, String forKey) {
        dynamicStaticLayoutText.put(forKey, layoutText);
    }
}
