/*
 * Entry points for getting a photo from the camera or the gallery into an ImageView, plus a
 * network image loader. openCamera and openChoicePic first check camera or storage access, and
 * otherwise show a popup that leads to the app's permission settings; they start the pickers with
 * request codes 100100 and 100101. Camera results pass through handlerCameraResult to
 * handlerCameraBack, which works synchronously on the calling thread, while gallery results go to
 * handlerAlbumBack, which hands the work to an AlbumImageTask thread. Both end with the bitmap in
 * the image view, its cache file path as the view's tag and a second view made visible.
 * loadimage_new shows a URL in a Fresco view and copies the loaded bytes into the cache folder.
 */
package com.jalvania.tollinspection.tools.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.activity.BaseActivity;
import com.jalvania.tollinspection.cache.CacheConfig;
import com.jalvania.tollinspection.tools.PermissionSettings;
import com.jalvania.tollinspection.tools.ToastUtil;
import com.jalvania.tollinspection.tools.image.AskPopup;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePicker {
    public static final void openCamera(final BaseActivity activity, String fileName) {
        if (ImagePicker.isCameraUseable()) {
            // No output URI is set, so the capture app returns its picture as the Bitmap extra
            // data that handlerCameraResult reads.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            activity.startActivityForResult(cameraIntent, 100100);
        } else {
            AskPopup.show(activity, "您已禁用摄像头权限，是否马上去授权？", "稍后再说", "马上设置", new AskPopup.AskListener() {
                @Override
                public void onAskAction() {
                    PermissionSettings.GoToSetting(activity);
                }
            }, false);
        }
    }

    public static final void openChoicePic(final BaseActivity activity, Fragment fragment) {
        if (FileUtils.checkWriteExternalPermission(activity)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Started from the fragment, so the result arrives in that fragment's onActivityResult
            // rather than the activity's.
            fragment.startActivityForResult(intent, 100101);
        } else {
            AskPopup.show(activity, "您已禁用存储权限，是否马上去授权？", "稍后再说", "马上设置", new AskPopup.AskListener() {
                @Override
                public void onAskAction() {
                    PermissionSettings.GoToSetting(activity);
                }
            }, false);
        }
    }

    /**
     * Tests availability by actually opening the camera and applying its parameters; the camera is
     * released on both paths so the capture app can open it afterwards.
     */
    public static boolean isCameraUseable() {
        boolean canUse = true;
        Camera mCamera = null;
        // only set when opening succeeded but a later step failed
        Camera failedCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
        } catch (Exception e) {
            canUse = false;
            failedCamera = mCamera;
        }
        if (failedCamera != null) {
            failedCamera.release();
        }
        return canUse;
    }

    public static void loadimage_new(BaseActivity activity, SimpleDraweeView draweeView, String url, String fileName, ImageView imageView) {
        // A one-frame animation of the loading drawable, set to loop, serves as the progress
        // image.
        AnimationDrawable drawable = new AnimationDrawable();
        Drawable frame1 = activity.getResources().getDrawable(R.drawable.imageloading);
        if (frame1 != null) {
            drawable.addFrame(frame1, 200);
            drawable.setOneShot(false);
        }
        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(activity.getResources());
        GenericDraweeHierarchy hierarchy = hierarchyBuilder
                .setProgressBarImage(drawable)
                .setFailureImage(R.drawable.icon_load_failure)
                .setRetryImage(R.drawable.icon_retry)
                .setFadeDuration(300)
                .build();

        // Tapping a failed image retries the load; the listener acts once the final image is set.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setTapToRetryEnabled(true)
                .setControllerListener(new ImageLoadListener(activity, url, fileName, imageView))
                .build();

        draweeView.setHierarchy(hierarchy);
        draweeView.setController(controller);
    }

    static class ImageLoadListener implements ControllerListener {
        Activity activity;
        String uri;
        String fileName;
        ImageView view;
        public ImageLoadListener(Activity activity, String uri, String fileName, ImageView imageView) {
            this.activity = activity;
            this.uri = uri;
            this.fileName = fileName;
            this.view = imageView;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {

        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            try {
                if (FileUtils.checkWriteExternalPermission(activity) && !TextUtils.isEmpty(fileName)) {
                    // The bytes come from Fresco's main disk cache, looked up by the URL string,
                    // and are copied to the cache folder under fileName, but only when the folder
                    // is writable and a file name is given. Any failure is printed and the view
                    // below is still shown.
                    BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(Uri.parse(uri).toString()));
                    try {
                        InputStream is = resource.openStream();
                        if (is != null) {
                            BitmapUtils.saveImage(activity, is, CacheConfig.getCacheFolderPath(activity), fileName);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {

        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {

        }

        @Override
        public void onRelease(String id) {

        }
    }

    public static void handlerCameraBack(BaseActivity activity, Bitmap sourceBitmap, ImageView resultImageView, ImageView imageResultView, String fileName) {
        try {
            activity.showLoading("正在处理图片，请稍候……");

            // Built separately from the File that checkAndCreateFile returns; both name the same
            // cache file, which later becomes the image view's tag.
            String filePath = CacheConfig.getCacheFolderPath(activity) + File.separator + fileName;

            File file = FileUtils.checkAndCreateFile(activity, CacheConfig.getCacheFolderPath(activity), fileName);
            FileOutputStream bos = new FileOutputStream(file);
            // The full camera bitmap is written first because compressImage reads from a file
            // path, not from a bitmap.
            sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.close();

            Bitmap bp = BitmapUtils.compressImage(activity, filePath);
            if (bp != null && !BitmapUtils.isEmpty(bp)) {
                // Overwrites the same file with the compressed bitmap and also stores it in
                // BitmapUtils.memoryCache under fileName.
                BitmapUtils.saveImage(activity, bp, CacheConfig.getCacheFolderPath(activity), fileName);
                resultImageView.setImageBitmap(bp);
                resultImageView.setTag(filePath);
                imageResultView.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showToast(activity, "图片为空");
            }

            activity.dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissLoading();
            ToastUtil.showToast(activity, "图片处理失败");
        }
    }

    /**
     * Hands a photo returned by the camera (request code 100100) on to handlerCameraBack.
     */
    public static void handlerCameraResult(BaseActivity activity, int requestCode, int resultCode, Intent data, ImageView resultImageView, ImageView imageResultView, String fileName) {
        if (requestCode == 100100 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK with no extras or an empty bitmap does nothing, and no loading dialog is
            // shown.
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap bitmap = (Bitmap) extras.get("data");
                if (!BitmapUtils.isEmpty(bitmap)) {
                    handlerCameraBack(activity, bitmap, resultImageView, imageResultView, fileName);
                }
            }
        }
    }

    public static void handlerAlbumBack(BaseActivity activity, Intent data, ImageView image, ImageView resultImageView, String fileName) {
        // The dialog stays up until the task's handler dismisses it; the task is constructed here,
        // so its handler binds to this thread.
        activity.showLoading("正在处理图片，请稍候……");
        new AlbumImageTask(activity, image, resultImageView, data, fileName).start();
    }
}
