/*
 * Lets the user resolve a pending exception by photographing the vehicle and, when the checkbox is
 * ticked, correcting its plate number. It depends on PendingDetailActivity.currentItem being set
 * before it starts: that item names the cached photo file, prefills the plate and is sent with the
 * upload. A tap on the image opens the camera, onActivityResult hands the capture to ImagePicker
 * under the same file name, and the next button runs submit. submit builds the request,
 * validateInput fills it, and a success closes both this screen and the detail screen.
 */
package com.jalvania.tollinspection.function.pending;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.activity.BaseActivity;
import com.jalvania.tollinspection.cache.CacheConfig;
import com.jalvania.tollinspection.function.pending.model.Request_UpLoad;
import com.jalvania.tollinspection.models.BaseModel;
import com.jalvania.tollinspection.models.User;
import com.jalvania.tollinspection.receive.ActivityReceive;
import com.jalvania.tollinspection.tools.ToastUtil;
import com.jalvania.tollinspection.tools.annotations.PropertyStore;
import com.jalvania.tollinspection.tools.common.ImagePicker;
import com.jalvania.tollinspection.tools.http.BaseRequest;
import com.jalvania.tollinspection.tools.image.AskPopup;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

public class HandlerPendingActivity extends BaseActivity {

    @BindView(R.id.imgUserCarPicOne)
    SimpleDraweeView imageView;


    @BindView(R.id.imgUserCarPicOneDelete)
    ImageView deleteBtn;

    @BindView(R.id.checkbox)
    CheckBox checkBox;

    @BindView(R.id.edtTxtPlateNumber)
    EditText numEdit;


    /**
     * Derived from the current exception id and shared by capture, delete, validation and upload,
     * so each exception has its own photo file in the cache folder.
     */
    String tempImageName;

    /**
     * Recreated on each submit; validateInput writes the plate and photo path into it, so it must
     * be built before validateInput runs.
     */
    Request_UpLoad uploadRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handler_pending, "处理异常", true, 0, 0, null);
        ButterKnife.bind(this);
        // Reads the shared currentItem; for example, exception id 42 gives "tempName42.png".
        tempImageName = "tempName" + PendingDetailActivity.currentItem.getExceptionid() + ".png";

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Plate editing is allowed only while the checkbox is ticked.
                numEdit.setEnabled(isChecked);
            }
        });

        String plateNumber = PendingDetailActivity.currentItem.getExceptionPlateNumber();

        // The stored plate, if any, is prefilled so the user only edits it when it is wrong.
        if (!TextUtils.isEmpty(plateNumber)) {
            numEdit.setText(plateNumber);
        }
    }


    @OnClick({R.id.imgUserCarPicOne, R.id.imgUserCarPicOneDelete, R.id.btnNext})
    void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.imgUserCarPicOne:

                // Runtime camera permission applies only from API 23; below that the camera opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                    AndPermission.with(this).permission(Manifest.permission
                            .CAMERA).requestCode(101).callback(new PermissionListener() {

                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            // 101 matches the requestCode passed to requestCode above, so only
                            // this request's callback opens the camera.
                            if (requestCode == 101) {
                                ImagePicker.openCamera(HandlerPendingActivity.this, tempImageName);
                            }
                        }

                        // the camera is opened even when the permission is denied
                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            if (requestCode == 101) {
                                ImagePicker.openCamera(HandlerPendingActivity.this, tempImageName);
                            }
                        }
                    }).start();

                } else {
                    ImagePicker.openCamera(this, tempImageName);
                }


                break;
            case R.id.imgUserCarPicOneDelete:

                // Removes the cached photo so validateInput will again refuse to submit until a
                // new picture is taken.
                File file = new File(CacheConfig.getCacheFolderPath(this) + File.separator + tempImageName);

                if (file.exists()) {
                    file.delete();
                }

                // Clears the preview and its tag and hides the delete button, returning the screen
                // to its no-photo state.
                imageView.setImageResource(0);
                imageView.setTag("");
                deleteBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.btnNext:
                // Only the next button submits; the image and delete taps change just the local
                // photo.
                submit();
                break;
        }
    }


    /**
     * Returns false on the first failed check after showing a toast, and fills uploadRequest as a
     * side effect. The plate is checked only when the box is ticked, and only for emptiness; the
     * photo is always required. For example, ticked with an empty plate fails before the photo is
     * looked at.
     */
    boolean validateInput() {
        if (checkBox.isChecked()) {
            String plateNumber = numEdit.getText().toString();

            if (TextUtils.isEmpty(plateNumber)) {
                ToastUtil.showToast(this, "请输入正确的车牌号");
                return false;
            } else {
                uploadRequest.setExceptionidAlertPlateNumber(plateNumber);
            }
        }

        // The only proof a picture was taken is the file's existence, so a file left in the cache
        // from an earlier attempt for the same exception id also passes.
        File file = new File(CacheConfig.getCacheFolderPath(this), tempImageName);

        if (!file.exists()) {
            ToastUtil.showToast(this, "请拍摄车辆这个面照片");
            return false;
        } else {
            // Sends the full cache path of the photo.
            uploadRequest.setTollinspectionFile(CacheConfig.getCacheFolderPath(this) + File.separator + tempImageName);
        }

        return true;
    }

    /**
     * Validation runs after the request is built, so a failed check leaves an unsent request that
     * the next tap replaces.
     */
    void submit() {
        uploadRequest = new Request_UpLoad((User) PropertyStore.Get(this, new User()), PendingDetailActivity.currentItem, checkBox.isChecked());

        if (validateInput()) {
            showLoading("正在提交数据……");
            // The endpoint follows the checkbox: ticked posts to the plate-correction path,
            // unticked to the photo-only path, both with the same request object.
            new BaseRequest(this) {
                @Override
                public void Success(BaseModel m) {
                    HandlerPendingActivity.this.dismissLoading();

                    // On confirm, ActivityReceive finishes the detail screen before this one
                    // finishes, so the user lands back on the list.
                    AskPopup.show(HandlerPendingActivity.this, "异常处理成功", null, "确定", new AskPopup.AskListener() {
                        @Override
                        public void onAskAction() {
                            ActivityReceive.finish(HandlerPendingActivity.this, PendingDetailActivity.class);
                            HandlerPendingActivity.this.finish();
                        }
                    }, true);
                }

                @Override
                public void Executing() {

                }

                @Override
                public void Failure(String code, String err) {

                    // On failure the loading view is removed and the photo kept, so the user can
                    // tap next again to retry.
                    HandlerPendingActivity.this.dismissLoading();

                    ToastUtil.showToast(HandlerPendingActivity.this, "提交失败，请重试");
                }
            }.Post(
                    checkBox.isChecked() ? "http://api.example/OtcTollinspection/alertplatenumber"
                            : "http://api.example/OtcTollinspection/tollinspection_pic",

                    uploadRequest, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImagePicker receives the preview, the delete button and the same file name used when the
        // camera was opened, so the captured file and the one validated later match.
        ImagePicker.handlerCameraResult(this, requestCode, resultCode, data, imageView, deleteBtn, tempImageName);
    }
}
