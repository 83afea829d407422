package com.jalvania.tollinspection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.models.User;
import com.jalvania.tollinspection.tools.annotations.PropertyStore;

public class WellComeActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellcome);

        // Created on the main thread, so the message is handled there. After 1500 ms the stored
        // User's login flag picks the next screen, unless the user has left the splash already.
        // finish() drops the splash from the back stack.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isFinishing()) {
                    return;
                }
                if (((User) PropertyStore.Get(WellComeActivity.this, new User())).isLogin()) {
                    startActivity(new Intent(WellComeActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(WellComeActivity.this, LoginActivity.class));
                }
                finish();
            }
        }.sendEmptyMessageDelayed(0, 1500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Replaces the default transition with a fade while this screen is leaving.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
