// Stand-in for the SVGA player (not served by any registry): images and texts a caller puts into a
// movie's named slots. An image given by URL is fetched on a worker thread.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextPaint;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class SVGADynamicEntity {
    final Map<String, Bitmap> images = new LinkedHashMap<>();
    final Map<String, String> texts = new LinkedHashMap<>();
    final Map<String, TextPaint> textPaints = new LinkedHashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        synchronized (images) {
            images.put(forKey, bitmap);
        }
    }

    public void setDynamicImage(final String url, final String forKey) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    setDynamicImage(bitmap, forKey);
                }
            } catch (Exception ignored) {
            }
        }).start();
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        texts.put(forKey, text);
        textPaints.put(forKey, textPaint);
    }

    public void clearDynamicObjects() {
        synchronized (images) {
            images.clear();
        }
        texts.clear();
        textPaints.clear();
    }
}
