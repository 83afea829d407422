/*
 * Password-change form with four fields: a job number, the old password, and the new password
 * entered twice. Tapping submit, or using the Done action on the last field (which clicks submit),
 * runs onClick. onClick checks the fields in order and shows the first problem. When every check
 * passes, it opens MainActivity and closes this screen, so success depends only on these local
 * checks.
 */
package com.jalvania.tollinspection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.tools.ToastUtil;

public class ResetPasswordActivity extends BaseActivity implements TextView.OnEditorActionListener {


    EditText jobNumber;
    EditText oldPassword;
    EditText newPassword;
    EditText newPasswordAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password, "修改密码", true, 0, 0, null);
        jobNumber = (EditText) findViewById(R.id.jop_number);
        oldPassword = (EditText) findViewById(R.id.password_old);
        newPassword = (EditText) findViewById(R.id.password_new);
        newPasswordAgain = (EditText) findViewById(R.id.password_new_again);
        // Only the last field gets this listener, so the Done action on the earlier fields does
        // not submit.
        newPasswordAgain.setOnEditorActionListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    /**
     * Checks the fields from top to bottom and toasts only the first problem; returns true only
     * when all checks pass. A field counts as empty only at zero length, so a field of spaces
     * passes. The comparison is exact, so "abc" and "abc " count as different.
     */
    boolean validateInput() {
        boolean isOk = false;
        if (TextUtils.isEmpty(jobNumber.getText().toString())) {
            ToastUtil.showToast(this, "请输入工号");
        } else if (TextUtils.isEmpty(oldPassword.getText().toString())) {
            ToastUtil.showToast(this, "请输入旧密码");
        } else {
            String newPass = newPassword.getText().toString();
            if (TextUtils.isEmpty(newPass)) {
                ToastUtil.showToast(this, "请输入新密码");
            } else {
                String again = newPasswordAgain.getText().toString();
                if (TextUtils.isEmpty(again)) {
                    ToastUtil.showToast(this, "请再次输入新密码");
                } else if (!newPass.equals(again)) {
                    ToastUtil.showToast(this, "两次输入的密码不一致，请重新输入");
                } else {
                    isOk = true;
                }
            }
        }
        return isOk;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // performClick goes through the same onClick path as a tap, so validation stays in one
            // place; returning true consumes the action.
            findViewById(R.id.submit).performClick();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, then validation runs for every click routed to this activity.
        super.onClick(v);
        if (validateInput()) {
            startActivity(new Intent(this, MainActivity.class));
            // finish removes the form, so Back from MainActivity does not return to it.
            finish();
        }
    }
}
