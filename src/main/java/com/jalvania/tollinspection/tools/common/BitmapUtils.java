/*
 * Static bitmap helpers for the image-picking code: an in-memory LRU cache, byte-size and
 * emptiness checks, a URL-to-file-name mapping, two ways of writing an image to a file, and a
 * compress step with a fixed 480 by 800 bound. saveImage with a Bitmap both caches the bitmap
 * under its file name and writes it as PNG, while compressImage passes a file path on to
 * ImageCompressor.
 */
package com.jalvania.tollinspection.tools.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Capacity is one eighth of the maximum heap in bytes and sizeOf counts each bitmap in bytes,
     * so with a 256 MB heap the cache evicts beyond 32 MB.
     */
    public static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory()) / 8) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return getSize(key, value);
        }

        protected int getSize(String url, Bitmap data) {
            return getByteCount(data);
        }
    };

    public static int getByteCount(Bitmap data) {
        // Row stride times height; a 480 by 640 ARGB_8888 bitmap with 1920-byte rows counts
        // 1,228,800 bytes.
        return data.getRowBytes() * data.getHeight();
    }

    public static boolean isEmpty(Bitmap data) {
        return data == null || getByteCount(data) <= 0;
    }

    public static final String getFileNameByUrl(String url) {
        // Drops every character other than letters, digits and underscore, so ab-c/d.jpg gives
        // abcdjpg.png; empty or null input gives null.
        return TextUtils.isEmpty(url) ? null : url.replaceAll("[^\\w]", "") + ".png";
    }

    public static final boolean saveImage(Context context, Bitmap bitmap, String path, String fileName) {
        boolean saveRet = false;

        try {
            // Cached before the write, so the bitmap stays in the cache even if writing the file
            // fails.
            memoryCache.put(fileName, bitmap);

            File file = FileUtils.checkAndCreateFile(context, path, fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            saveRet = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return saveRet;
    }

    /**
     * Copies the stream to the file in 1 KB chunks and closes both streams once the copy finishes.
     * Returns true when the copy finished, false on any exception.
     */
    public static final boolean saveImage(Context context, InputStream is, String path, String fileName) {
        try {
            File file = FileUtils.checkAndCreateFile(context, path, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }

            is.close();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static final Bitmap compressImage(Context context, String path) {
        ImageCompressor imageCompressor = new ImageCompressor();
        ImageCompressor.CompressOptions options = new ImageCompressor.CompressOptions();
        options.sourceUri = Uri.fromFile(new File(path));
        // ImageCompressor keeps the aspect ratio and never enlarges, so a 3000 by 4000 photo comes
        // back 480 by 640.
        options.maxWidth = 480;
        options.maxHeight = 800;
        return imageCompressor.compressFromUri(context, options);
    }
}
