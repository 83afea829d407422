/*
 * Sets up the app at start: the crash handler first, so failures in the later setup are caught by
 * it. It then initialises speech recognition, push messaging with debug logging, and the Fresco
 * image pipeline with a bounded bitmap cache.
 */
package com.jalvania.tollinspection.application;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.iflytek.cloud.SpeechUtility;

public class MyApplication extends Application {

    /**
     * 8 MiB, that is 1024 × 1024 × 8 = 8,388,608 bytes, used as both the bitmap cache size and its
     * eviction-queue size.
     */
    private static int bitmapCacheSize = 1024 * 1024 * 8;


    @Override
    public void onCreate() {
        super.onCreate();

        //开启灾难处理
        CrashHandler.getInstance(this);

        SpeechUtility.createUtility(MyApplication.this, "appid=" + "YOUR_APP_ID");

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        Fresco.initialize(this, createImageConfig(this));
    }

    private ImagePipelineConfig createImageConfig(Context context) {
        // Arguments in order are total cache bytes, max entries, eviction-queue bytes,
        // eviction-queue entries and largest single entry. The entry counts and per-entry size are
        // unbounded, so only the two 8 MiB byte limits constrain the cache.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                bitmapCacheSize,
                Integer.MAX_VALUE,
                bitmapCacheSize,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE
        );

        // Returns the same params object on every call, so the limits never change at runtime.
        Supplier<MemoryCacheParams> imageCacheParamsSupplier = new Supplier<MemoryCacheParams>() {

            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };

        // Downsampling lets large images decode at a reduced size that fits their views.
        ImagePipelineConfig.Builder imageConfig = ImagePipelineConfig
                .newBuilder(context)
                .setDownsampleEnabled(true);
        // Fetched bytes live in Java buffers, so fetching and caching need none of Fresco's
        // native libraries; decoding goes through the platform's BitmapFactory.
        imageConfig.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);

        imageConfig.setBitmapMemoryCacheParamsSupplier(imageCacheParamsSupplier);

        return imageConfig.build();
    }
}
