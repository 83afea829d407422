/*
 * Screen with two titles, chosen by whether a plate number arrives in the intent. When a plate is
 * given, the plate field is locked to it; otherwise the user types one. Tapping the photo asks for
 * camera permission on Android 6.0 and newer, then opens the camera through ImagePicker with a
 * file name built from the plate. onActivityResult hands the result back to ImagePicker together
 * with the image and delete views. Delete removes that file from the cache folder and clears the
 * preview, and Next shows a success toast and closes.
 */
package com.jalvania.tollinspection.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.cache.CacheConfig;
import com.jalvania.tollinspection.tools.ToastUtil;
import com.jalvania.tollinspection.tools.common.ImagePicker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

public class HandlerActivity extends BaseActivity {
    /**
     * Replaced in onCreate by the Key_CarNumber extra, which is null when the extra is absent.
     */
    String carNumber = "";
    /**
     * Listed order fixes the indexes: edits.get(0) is the plate field and edits.get(1) the colour
     * field.
     */
    @BindViews({R.id.edtTxtPlateNumber,R.id.edtTxtNumberColor})
    List<EditText> edits;
    @BindView(R.id.imgUserCarPicOne)
    SimpleDraweeView imageView;
    @BindView(R.id.imgUserCarPicOneDelete)
    ImageView deleteBtn;
    String tempImageName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carNumber = getIntent().getStringExtra("Key_CarNumber");
        setContentView(R.layout.activity_handler, TextUtils.isEmpty(carNumber)?"异常处理":"车辆信息校正", true, 0, 0, null);
        // Binding must follow setContentView, because the views exist only after inflation.
        ButterKnife.bind(this);
        if (!TextUtils.isEmpty(carNumber)){
            edits.get(0).setEnabled(false);
            edits.get(0).setText(carNumber);
        }
        // Shared by the camera call, the delete step and onActivityResult, so all three point at
        // one cache file; with plate X it is tempName_X.png, and with no extra it is
        // tempName_null.png.
        tempImageName = "tempName_"+carNumber+".png";

    }


    @OnClick({R.id.btnNext, R.id.imgUserCarPicOne, R.id.imgUserCarPicOneDelete})
    void onSubmit(View V) {
        switch (V.getId()) {
            case R.id.imgUserCarPicOne:
                // Runtime permission requests apply only from Android 6.0 (M); older versions open
                // the camera directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    AndPermission.with(this).permission(Manifest.permission.CAMERA).requestCode(101).callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            // 101 matches the requestCode set on this request.
                            if (requestCode == 101) {
                                ImagePicker.openCamera(HandlerActivity.this, tempImageName);
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // The camera opens on denial as well, so the flow continues either
                            // way.
                            if (requestCode == 101) {
                                ImagePicker.openCamera(HandlerActivity.this, tempImageName);
                            }
                        }
                    }).start();
                }else{
                    ImagePicker.openCamera(HandlerActivity.this,tempImageName);
                }
                break;
            case R.id.imgUserCarPicOneDelete:
                // Built from CacheConfig's folder path plus the same temp name, so it targets the
                // photo file.
                File file = new File(CacheConfig.getCacheFolderPath(this) + File.separator + tempImageName);
                if (file.exists()){
                    file.delete();
                }
                imageView.setImageResource(0);
                imageView.setTag("");
                // The delete button is hidden once there is no photo left to delete.
                deleteBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.btnNext:
                // Next reads neither field nor the photo; it only toasts and closes.
                ToastUtil.showToast(this,"处理成功");
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request code; ImagePicker gets the views and the
        // file name for the photo.
        ImagePicker.handlerCameraResult(this, requestCode, resultCode, data, imageView, deleteBtn, tempImageName);
    }
}
