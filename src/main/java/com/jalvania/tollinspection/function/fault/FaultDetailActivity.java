/*
 * Shows one device fault, fetched by the id passed in the "Extra_ID" intent extra, and lets staff
 * confirm it as handled. On create it binds views, reads the id and calls loadDetail. A successful
 * load fills the three labels, disables the submit button if the fault is already handled, and
 * swaps the tips view for the scroll view. A failed load turns the tips view into a tap-to-retry
 * prompt. Tapping submit asks for confirmation, posts the same user and fault id to a second
 * endpoint, and closes the screen once the success popup is acknowledged.
 */
package com.jalvania.tollinspection.function.fault;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.activity.BaseActivity;
import com.jalvania.tollinspection.function.fault.model.Item_Detail;
import com.jalvania.tollinspection.function.fault.model.Request;
import com.jalvania.tollinspection.models.BaseModel;
import com.jalvania.tollinspection.models.User;
import com.jalvania.tollinspection.tools.ToastUtil;
import com.jalvania.tollinspection.tools.annotations.PropertyStore;
import com.jalvania.tollinspection.tools.http.BaseRequest;
import com.jalvania.tollinspection.tools.image.AskPopup;
import com.jalvania.tollinspection.tools.image.TipPopup;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class FaultDetailActivity extends BaseActivity {

    @BindView(R.id.tips)
    TextView tips;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.submit)
    Button handler;

    /**
     * The order of these ids fixes the list indexes used in loadDetail: 0 is the type, 1 the lane
     * and 2 the time.
     */
    @BindViews({R.id.name, R.id.way, R.id.time})
    List<TextView> textViews;

    int faultId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_detail, "故障详情", true, 0, 0, null);
        ButterKnife.bind(this);

        // A missing extra leaves -1, which is still sent to the server as the fault id.
        faultId = getIntent().getIntExtra("Extra_ID", -1);
        loadDetail();

    }


    void loadDetail() {

        // Both requests send the User that PropertyStore returns for this context together with
        // faultId.
        new BaseRequest(this) {
            @Override
            public void Executing() {

            }

            @Override
            public void Success(BaseModel result) {

                // The response's data string is parsed by fastjson into an Item_Detail before any
                // label is filled.
                Item_Detail item_detail = JSONObject.parseObject(result.getData(), Item_Detail.class);

                setLabel(textViews.get(0), "", TextUtils.isEmpty(item_detail.getFaultTypeText()) ? "未知故障" : item_detail.getFaultTypeText());
                setLabel(textViews.get(1), "故障车道：", String.valueOf(item_detail.getFaultGateNumber()));
                setLabel(textViews.get(2), "故障时间：", item_detail.getFaultTime());

                // Only an already handled fault changes the button; otherwise it keeps its layout
                // look and stays clickable.
                if (item_detail.isIfReceive()) {

                    handler.setText("故障已处理");
                    handler.setClickable(false);
                    handler.setEnabled(false);
                    handler.setBackgroundResource(R.drawable.bg_grey_corners);
                }

                // The detail stays hidden behind the tips view until a load succeeds.
                scrollView.setVisibility(View.VISIBLE);
                tips.setVisibility(View.GONE);

            }

            @Override
            public void Failure(String code, String message) {

                // Failure only rewrites the tips view; the scroll view keeps its current
                // visibility.
                showTip("详情加载失败\n点击页面重试");

            }

        }.Post("https://service.tollinspection.example/OtcTollinspection/getfault", new Request((User) PropertyStore.Get(this, new User()), faultId), false);

    }


    /**
     * Each call re-arms the click: a tap shows a loading text, starts loadDetail again and turns
     * clicks off, so only the next failure, calling this again, makes the tips tappable.
     */
    void showTip(String message) {

        tips.setText(message);
        tips.setClickable(true);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tips.setText("加载中……");
                loadDetail();
                tips.setClickable(false);

            }
        });

    }


    /**
     * Null or empty text becomes a fixed placeholder after the label; for example, label "故障时间："
     * with an empty time shows that label followed by "暂无".
     */
    void setLabel(TextView textView, String label, String text) {

        textView.setText(label + (TextUtils.isEmpty(text) ? "暂无" : text));
    }


    @OnClick(R.id.submit)
    void handlerPending() {

        // The submit request is sent only from onTipOk, so dismissing the popup any other way
        // sends nothing.
        TipPopup.show(this, "提示", "是否已处理完毕该设备故障？", "还没有", "已完毕", new TipPopup.TipListener() {
            @Override
            public void onTipOk() {

                // The loading overlay shown here is dismissed on both success and failure, so
                // neither outcome leaves it on screen.
                showLoading("正在提交数据……");
                new BaseRequest(FaultDetailActivity.this) {
                    @Override
                    public void Executing() {
                    }

                    @Override
                    public void Success(BaseModel result) {

                        dismissLoading();
                        AskPopup.show(FaultDetailActivity.this, "异常处理成功！", null, "确定", new AskPopup.AskListener() {
                            @Override
                            public void onAskAction() {

                                // Closing the screen returns to FaultListActivity, whose onResume
                                // reloads page 1 and so shows the new status.
                                finish();
                            }

                        }, true);

                    }

                    @Override
                    public void Failure(String code, String message) {

                        dismissLoading();
                        // The server's message is shown unchanged and the screen stays open, so
                        // the user can tap submit again.
                        ToastUtil.showToast(FaultDetailActivity.this, message);
                    }

                }.Post("https://service.tollinspection.example/OtcTollinspection/receivefault", new Request((User) PropertyStore.Get(FaultDetailActivity.this, new User()), faultId), false);

            }
        }, false);

    }


}
