/*
 * Shows a cached remote image full screen. showBigImage looks the URL up in Fresco's main disk
 * cache and decodes the cached bytes into a CutPicView inside a full-screen popup shown centred;
 * if nothing is cached it only shows a toast. The last popup shown is kept in a static field. One
 * shared click listener on the image and on the surrounding view dismisses whatever popup that
 * field holds when the click happens.
 */
package com.jalvania.tollinspection.tools.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.tools.CutPicView;
import com.jalvania.tollinspection.tools.ToastUtil;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.io.InputStream;

public class LargeImagePopup {
    /**
     * Replaced on every successful show, so only the most recent popup is reachable from here.
     */
    static PopupWindow popup = null;
    static final View.OnClickListener outsideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    };

    final static public void showBigImage(Context context, String image) {
        try {
            // The cache key is the URI string as re-serialised by Uri, so a hit needs an entry
            // stored under that same string.
            ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
            // 从Fresco的磁盘缓存中读取已下载的图片
            BinaryResource resource = imagePipelineFactory.getMainFileCache()
                    .getResource(new SimpleCacheKey(Uri.parse(image).toString()));
            // No resource means the file is not cached yet, so the user is asked to retry.
            InputStream inputStream = resource != null ? resource.openStream() : null;
            if (inputStream != null) {
                View root = LayoutInflater.from(context).inflate(R.layout.popup_large_image, null);
                popup = new PopupWindow(root, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                CutPicView imageview = (CutPicView) root.findViewById(R.id.imageview);
                // The whole file is decoded at full size; if decoding fails, decodeStream yields
                // null and the view is left without a bitmap.
                imageview.setImageBitmap(BitmapFactory.decodeStream(inputStream));
                inputStream.close();
                root.findViewById(R.id.out).setOnClickListener(outsideClickListener);
                root.findViewById(R.id.imageview).setOnClickListener(outsideClickListener);
                popup.setBackgroundDrawable(new BitmapDrawable());
                popup.setOutsideTouchable(true);
                popup.setFocusable(true);
                popup.setAnimationStyle(android.R.style.Animation);
                popup.showAtLocation(root, Gravity.CENTER, 0, 0);
            } else {
                ToastUtil.showToast(context, "图片正在下载，请稍后重试");
            }
        } catch (Exception e) {
            // Any failure in the lookup, decode or popup setup is only logged; no toast or popup
            // is shown.
            e.printStackTrace();
        }
    }
}
