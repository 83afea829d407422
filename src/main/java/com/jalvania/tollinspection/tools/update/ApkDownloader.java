/*
 * Opens an HTTP connection on a background thread and hands the response stream and its reported
 * length to one static callback, through a Handler so the callback runs on that Handler's Looper
 * thread. A failed connection delivers a null stream instead.
 */
package com.jalvania.tollinspection.tools.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class ApkDownloader {

    static int contentLength = 0;
    Context context;
    static DownloadCallback callback = null;

    public ApkDownloader(Context context) {
        this.context = context;
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first loads
     * this class, and the callback runs on that thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null)
                callback.onGetBack((InputStream) msg.obj, contentLength);
        }
    };

    public static final void Get(final String url, DownloadCallback back) {
        ApkDownloader.callback = back;
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                    conn.connect();
                    // 获取文件大小
                    contentLength = conn.getContentLength();
                    handler.sendMessage(handler.obtainMessage(0, conn.getInputStream()));
                } catch (Exception e) {
                    e.printStackTrace();
                    // No stream tells the callback that the download failed.
                    handler.sendMessage(handler.obtainMessage(0, null));
                }
            }
        }.start();
    }

    public interface DownloadCallback {
        void onGetBack(InputStream inputStream, int contentLength);
    }
}
