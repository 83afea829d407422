/*
 * Turns an image picked from the gallery into a downscaled bitmap on a worker thread and shows it.
 * run resolves the picked URI to a file path, compresses that file through
 * BitmapUtils.compressImage and saves the result under fileName in the cache folder, leaving its
 * results in the bitmap and resultPath fields. Each return path of run sends message 0 to handler,
 * which dismisses the loading dialog and then either shows the bitmap, tags the view with the
 * saved path and reveals resultView, or shows a failure toast.
 */
package com.jalvania.tollinspection.tools.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalvania.tollinspection.activity.BaseActivity;
import com.jalvania.tollinspection.cache.CacheConfig;
import com.jalvania.tollinspection.tools.ToastUtil;
import com.jalvania.tollinspection.tools.image.TipPopup;

import java.io.File;

public class AlbumImageTask extends Thread {
    Context context;
    ImageView imageView;
    ImageView resultView;
    /**
     * Stays empty unless the save succeeds, so the image view's tag is an empty string when
     * compression worked but saving failed.
     */
    String resultPath = "";
    Intent intent;
    String fileName;
    Bitmap bitmap = null;

    public AlbumImageTask(Context context, ImageView imageView, ImageView resultView, Intent intent, String fileName) {
        this.context = context;
        this.imageView = imageView;
        this.resultView = resultView;
        this.intent = intent;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        super.run();

        if (intent == null) {
            handler.sendEmptyMessage(0);
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            handler.sendEmptyMessage(0);
            return;
        }

        String path = null;
        ContentResolver resolver = context.getContentResolver();
        // Only the DATA column, the file-system path, is requested; compressImage later rebuilds a
        // file URI from it.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = resolver.query(uri, proj, null, null, null);
        // path stays null when the query gives no cursor, no data column or no row, which ends
        // the task with the failure toast.
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        if (TextUtils.isEmpty(path)) {
            handler.sendEmptyMessage(0);
            return;
        }

        try {
            // An exception here leaves bitmap null, so the handler also shows the failure toast
            // after the popup.
            bitmap = BitmapUtils.compressImage(context, path);
        } catch (Exception e) {
            // The popup is shown on the UI thread; the message sent below dismisses the loading
            // dialog there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TipPopup.show(context, "权限管理", "请在设置-权限管理页面授权存储权限", "", "知道了", null, true);
                }
            });
        }

        if (bitmap != null) {
            if (BitmapUtils.saveImage(context, bitmap, CacheConfig.getCacheFolderPath(context), fileName)) {
                resultPath = CacheConfig.getCacheFolderPath(context) + File.separator + fileName;
            }
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Created in the field initializer, so it binds to the Looper of the thread that constructs
     * the task, not this worker thread. The context must be a BaseActivity for the cast below.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ((BaseActivity) context).dismissLoading();

            if (!BitmapUtils.isEmpty(bitmap)) {
                imageView.setImageBitmap(bitmap);
                imageView.setTag(resultPath);
                resultView.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showToast(context, "抱歉，图片处理失败，请重新选择！");
            }
        }
    };
}
