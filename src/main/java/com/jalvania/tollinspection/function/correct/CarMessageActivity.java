/*
 * Shows a vehicle's details for a plate number passed in the "Key_CarNumber" extra. onCreate fills
 * the plate field and posts the stored user and the plate to the check endpoint. The answer either
 * fills three text fields, four photos and a blacklist marker, or replaces the details with a tip.
 * A failed request shows a tip that reloads when tapped. The correcting button forwards the same
 * plate to HandlerActivity.
 */
package com.jalvania.tollinspection.function.correct;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.activity.BaseActivity;
import com.jalvania.tollinspection.activity.HandlerActivity;
import com.jalvania.tollinspection.cache.CacheConfig;
import com.jalvania.tollinspection.function.correct.model.Blacklist;
import com.jalvania.tollinspection.function.correct.model.CarMessage;
import com.jalvania.tollinspection.models.BaseModel;
import com.jalvania.tollinspection.models.User;
import com.jalvania.tollinspection.tools.annotations.PropertyStore;
import com.jalvania.tollinspection.tools.common.ImagePicker;
import com.jalvania.tollinspection.tools.http.BaseRequest;
import com.jalvania.tollinspection.tools.image.LargeImagePopup;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CarMessageActivity extends BaseActivity {

    /**
     * Index 0 is the plate, 1 the plate colour, 2 the vehicle colour; loadCarMessage relies on
     * this order.
     */
    @BindViews({R.id.edtTxtPlateNumber, R.id.edtTxtNumberColor, R.id.edtTxtCarColor})
    List<EditText> edits;

    @BindView(R.id.correcting)
    Button correcting;
    /**
     * Indexes 0 to 3 hold pictures one to four, in the order loadCarMessage fills them.
     */
    @BindViews({R.id.imgUserCarPicOne, R.id.imgUserCarPicTwo, R.id.imgUserCarPicThree, R.id.imgUserCarPicFour})
    List<SimpleDraweeView> imageViews;

    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.isBlackList)
    ImageView isBlackList;

    /**
     * Replaced in onCreate by the extra, which is null when the extra is absent.
     */
    String carNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_message, "车辆信息", true, 0, 0, null);
        ButterKnife.bind(CarMessageActivity.this);

        carNumber = getIntent().getStringExtra("Key_CarNumber");
        // When the plate is empty, the field stays blank until the server answers.
        if (!TextUtils.isEmpty(carNumber)) {
            edits.get(0).setText(carNumber);
        }
        loadCarMessage();
    }

    void loadCarMessage() {
        // The stored User goes with the plate into the CarMessage that is posted.
        User user = (User) PropertyStore.Get(CarMessageActivity.this, new User());
        new BaseRequest(CarMessageActivity.this) {
            @Override
            public void Executing() {

            }

            @Override
            public void Success(BaseModel baseModel) {

                CarMessage carMessage = JSONObject.parseObject(baseModel.getData(), CarMessage.class);

                // An empty plate in the parsed answer means the vehicle is not OTC-bound. That is
                // shown as a tip with no retry, since it is a valid answer.
                if (TextUtils.isEmpty(carMessage.getPlateNumber())) {
                    showTip("车牌号：" + carNumber + "的车辆为非OTC绑定车辆", false);
                } else {
                    // Swaps the tip back for the details, which is needed when an earlier failure
                    // showed the tip.
                    tips.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    edits.get(0).setText(carMessage.getPlateNumber());
                    // Both colour codes index CacheConfig's arrays; a code outside them leaves the
                    // field empty.
                    int plateColour = carMessage.getPlateBgcolour(), carColour = carMessage.getVehicleColour();
                    edits.get(1).setText(plateColour >= 0 && plateColour < CacheConfig.plateColors.length ? CacheConfig.plateColors[plateColour] : "");
                    edits.get(2).setText(carColour >= 0 && carColour < CacheConfig.carColors.length ? CacheConfig.carColors[carColour] : "");

                    ImagePicker.loadimage_new(CarMessageActivity.this, imageViews.get(0), carMessage.getUserVehiclePicOne(), null, null);
                    ImagePicker.loadimage_new(CarMessageActivity.this, imageViews.get(1), carMessage.getUserVehiclePicTwo(), null, null);
                    ImagePicker.loadimage_new(CarMessageActivity.this, imageViews.get(2), carMessage.getUserVehiclePicThree(), null, null);
                    ImagePicker.loadimage_new(CarMessageActivity.this, imageViews.get(3), carMessage.getUserVehiclePicFour(), null, null);

                    // Each view opens the same URL it was loaded from, at full size.
                    setImageClickListener(imageViews.get(0), carMessage.getUserVehiclePicOne());
                    setImageClickListener(imageViews.get(1), carMessage.getUserVehiclePicTwo());
                    setImageClickListener(imageViews.get(2), carMessage.getUserVehiclePicThree());
                    setImageClickListener(imageViews.get(3), carMessage.getUserVehiclePicFour());

                    List<Blacklist> lists = carMessage.getBlackList();
                    // The marker shows when the list has at least one entry; null and empty both
                    // hide it.
                    if (lists == null || lists.isEmpty()) {
                        isBlackList.setVisibility(View.GONE);
                    } else {
                        isBlackList.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void Failure(String msg, String data) {
                // Only this failure path offers a retry on tap.
                showTip("详情加载失败\n点击页面重试", true);
            }
        }.Post("https://service.tollinspection.example/tollinspection/checknumber"
                , new CarMessage(user, carNumber), false);
    }

    /**
     * The URL is captured as final per call, so each view opens its own picture.
     */
    void setImageClickListener(SimpleDraweeView imageView, final String imageUrl) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LargeImagePopup.showBigImage(CarMessageActivity.this, imageUrl);
            }
        });
    }

    /**
     * Always hides the details and shows msg. When retryable is true, a tap starts one reload and
     * then turns clicking off so repeated taps do not send duplicate requests.
     */
    void showTip(String msg, boolean retryable) {
        tips.setText(msg);
        tips.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        if (retryable) {
            tips.setClickable(true);
            tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // loadCarMessage only starts the request, so clicking is turned off right
                    // away. A later failure calls showTip again, which makes the tip clickable
                    // once more.
                    tips.setText("加载中……");
                    loadCarMessage();
                    tips.setClickable(false);
                }
            });
        }
    }


    @OnClick(R.id.correcting)
    void correcting(View view) {
        // Passes the plate from the extra, not the one returned by the server.
        Intent intent = new Intent(this, HandlerActivity.class);
        intent.putExtra("Key_CarNumber", carNumber);
        startActivity(intent);
    }
}
