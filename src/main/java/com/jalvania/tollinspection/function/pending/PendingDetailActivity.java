/*
 * Shows one exception record fetched by the id in the launching intent and lets the user go on to
 * handle it. onCreate binds the views and calls loadDetail, which posts a Request. On success, the
 * parsed Item_Detail goes into the static currentItem and fills the three labelled rows, the
 * button and the capture image, and the scroll view replaces the tip. On failure, showTip turns
 * the tip into a tap-to-retry control that calls loadDetail again.
 */
package com.jalvania.tollinspection.function.pending;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.activity.BaseActivity;
import com.jalvania.tollinspection.function.pending.model.Item_Detail;
import com.jalvania.tollinspection.function.pending.model.Request;
import com.jalvania.tollinspection.models.BaseModel;
import com.jalvania.tollinspection.models.User;
import com.jalvania.tollinspection.tools.annotations.PropertyStore;
import com.jalvania.tollinspection.tools.common.ImagePicker;
import com.jalvania.tollinspection.tools.http.BaseRequest;
import com.jalvania.tollinspection.tools.image.LargeImagePopup;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PendingDetailActivity extends BaseActivity {

    @BindView(R.id.tips)
    TextView tips;
    /**
     * Sent unchanged in the detail request; it is -1 when the intent has no Extra_ID.
     */
    int exceptionId;
    /**
     * Static, so the last parsed detail outlives this activity instance; every successful load
     * replaces it.
     */
    public static Item_Detail currentItem;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.submit)
    Button handler;
    @BindView(R.id.layout_in)
    LinearLayout inLayout;
    @BindView(R.id.imgUserCarPicOne)
    SimpleDraweeView imageView;
    @BindViews({R.id.name, R.id.way, R.id.time})
    List<TextView> textViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_detail, "异常详情", true, 0, 0, null);
        ButterKnife.bind(this);
        exceptionId = getIntent().getIntExtra("Extra_ID", -1);
        loadDetail();
    }

    void loadDetail() {
        new BaseRequest(this) {
            @Override
            public void Success(BaseModel result) {
                currentItem = JSONObject.parseObject(result.getData(), Item_Detail.class);
                setLabeledText(textViews.get(0), "", currentItem.getExceptionCode1Text());
                setLabeledText(textViews.get(1), "异常车道：", String.valueOf(currentItem.getExceptionGateNumber()));
                setLabeledText(textViews.get(2), "异常时间：", currentItem.getExceptionTime());
                // Only a handled item changes the button: it is relabelled, disabled and greyed;
                // otherwise the layout's own state stays.
                if (currentItem.isIfReceive()) {
                    handler.setText("异常已处理");
                    handler.setClickable(false);
                    handler.setEnabled(false);
                    handler.setBackgroundResource(R.drawable.bg_grey_corners);
                }
                scrollView.setVisibility(View.VISIBLE);
                tips.setVisibility(View.GONE);
                final String path = currentItem.getCaptureFilePath();
                // The suffix test is case-sensitive, so "shot.jpg" loads while "shot.JPG",
                // "shot.jpeg" or a null or empty path hides the whole image row.
                if (TextUtils.isEmpty(path) || (!path.endsWith(".jpg") && !path.endsWith(".png"))) {
                    inLayout.setVisibility(View.GONE);
                } else {
                    ImagePicker.loadimage_new(PendingDetailActivity.this, imageView, path, null, null);
                    imageView.setClickable(true);
                    // The path is a final local, so a tap opens the image that was shown even
                    // after a later load replaces currentItem.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LargeImagePopup.showBigImage(PendingDetailActivity.this, path);
                        }
                    });
                }
                scrollView.setVisibility(View.VISIBLE);
                tips.setVisibility(View.GONE);
            }

            @Override
            public void Failure(String code, String msg) {
                showTip("详情加载失败\n点击页面重试");
            }

            @Override
            public void Executing() {

            }
        }.Post("http://service.tollinspection.example/OtcTollinspection/getexception", new Request((User) PropertyStore.Get(PendingDetailActivity.this, new User()), exceptionId), false);
    }

    /**
     * Each call replaces the tip's click listener. A tap shows a loading text, reruns loadDetail,
     * then makes the tip unclickable, so further taps do nothing until a later failure calls this
     * again.
     */
    void showTip(String content) {
        tips.setText(content);
        tips.setClickable(true);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tips.setText("加载中……");
                loadDetail();
                tips.setClickable(false);
            }
        });
    }

    /**
     * Only null or empty content gets the placeholder. The gate number passes through
     * String.valueOf, so gate 3 shows the label plus "3" and gate 0 shows "0", never the
     * placeholder.
     */
    void setLabeledText(TextView view, String label, String content) {
        view.setText(label + (TextUtils.isEmpty(content) ? "暂无" : content));
    }

    @OnClick(R.id.submit)
    void handler(View view) {
        startActivity(new Intent(this, HandlerPendingActivity.class));
    }
}
