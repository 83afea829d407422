/*
 * Decodes an image file into a bitmap bounded by a maximum width and height while keeping its
 * aspect ratio, in two steps: a power-of-two sample size during decoding gets close to the target,
 * then an exact scale reaches it. compressFromUri resolves the source URI to a path, reads only
 * the bounds first, computes the target with calculateTargetSize and the sample size with
 * calculateSampleSize, and writes the result to CompressOptions.outputFile when one is set.
 */
package com.jalvania.tollinspection.tools.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor
{
    /**
     * 压缩选项.
     */
    public static class CompressOptions
    {
        /**
         * 原始图片Uri.
         */
        public Uri sourceUri;
        
        /**
         * 输出图片文件. 如果为null, 将不会保存到文件.
         */
        public File outputFile;
        
        /**
         * 输出最大宽度. 如果为0, 将不限制.
         */
        public int maxWidth = 400;
        
        /**
         * 输出最大高度. 如果为0, 将不限制.
         */
        public int maxHeight = 800;
        
        /**
         * 输出格式.
         */
        public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        
        /**
         * 输出质量.
         */
        public int quality = 30;
        
    }
    
    public Bitmap compressFromUri(Context context, CompressOptions options)
    {
        // Only content and file URIs resolve; any other scheme, or a content URI with no row,
        // gives null.
        String imagePath = getPathFromUri(context, options.sourceUri);
        if (imagePath == null)
        {
            return null;
        }
        Bitmap image = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        
        int w = opts.outWidth;
        int h = opts.outHeight;
        // Called twice with the sides swapped so one rule fits each side to its limit. With the
        // 480 by 800 limits from BitmapUtils, a 3000 by 4000 source gives 480 wide, since its
        // matching 640 height fits under 800, and 640 high; a 4000 by 3000 source gives 480 by
        // 360.
        int realWidth = calculateTargetSize(options.maxWidth, options.maxHeight, w, h);
        int realHeight = calculateTargetSize(options.maxHeight, options.maxWidth, h, w);
        // 先缩放到一个较接近的尺寸
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = calculateSampleSize(w, h, realWidth, realHeight);
        
        image = BitmapFactory.decodeFile(imagePath, opts);
        // A missing, corrupt or undecodable source gives no image.
        if (image == null)
        {
            return null;
        }
        // Only shrinks: a 300 by 400 source against a 480 by 640 target decodes with sample size 1
        // and keeps its size.
        if (image.getWidth() > realWidth || image.getHeight() > realHeight)
        {
            // 再缩放到正确的尺寸
            Bitmap scaledImage =
                Bitmap.createScaledBitmap(image, realWidth, realHeight, true);
            // The sampled bitmap is freed once the scaled copy exists, since only the copy is
            // returned.
            image.recycle();
            image = scaledImage;
        }
        
        if (options.outputFile != null)
        {
            saveBitmap(options, image);
        }
        
        return image;
    }
    
    private void saveBitmap(CompressOptions options, Bitmap image)
    {
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(options.outputFile);
            image.compress(options.format, options.quality, out);
            out.close();
        }
        catch (IOException e)
        {
            Log.e("ImageCompress", e.getMessage());
        }
    }
    
    /**
     * Returns the largest power of two not above the smaller ratio, so the decode is never smaller
     * than the target on either side. For 3000 by 4000 into 480 by 640 both ratios are 6.25,
     * giving 4 and a 750 by 1000 decode; ratios below 2 give 1.
     */
    private static int calculateSampleSize(int width,
        int height,
        int maxWidth,
        int maxHeight)
    {
        double inSampleSize =
            Math.min((double)width / (double)maxWidth,
                (double)height / (double)maxHeight);
        
        int power;
        
        float n = 1.0f;
        
        for (power = 1; n * 2 <= inSampleSize; n *= 2)
        {
            power *= 2;
        }
        
        return power;
    }
    
    /**
     * Gives the first dimension after fitting within both limits, where a zero limit means
     * unlimited; if the other side would exceed its limit at full maxWidth, the first side shrinks
     * by the aspect ratio instead.
     */
    private static int calculateTargetSize(int maxWidth,
        int maxHeight,
        int width,
        int height)
    {
        if (maxWidth == 0 && maxHeight == 0)
        {
            return width;
        }
        if (maxWidth == 0)
        {
            return (int)(((double)maxHeight / (double)height) * width);
        }
        if (maxHeight == 0)
        {
            return maxWidth;
        }
        double ratio = (double)height / (double)width;
        if (maxWidth * ratio > maxHeight)
        {
            return (int)(maxHeight / ratio);
        }
        return maxWidth;
        
    }
    
    private String getPathFromUri(Context context, Uri uri)
    {
        String fileName = null;
        if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            String[] file =
                {MediaStore.Images.Media.DATA};
            Cursor cursor =
                context.getContentResolver().query(uri, file, null, null, null);
            if (cursor == null)
            {
                return fileName;
            }
            try
            {
                if (cursor.moveToNext())
                {
                    int columnIndex =
                        cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    fileName = cursor.getString(columnIndex);
                }
            }
            finally
            {
                cursor.close();
            }
            
        }
        if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            fileName = uri.getPath();
        }
        return fileName;
    }
}
