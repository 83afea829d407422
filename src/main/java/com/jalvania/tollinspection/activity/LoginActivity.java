/*
 * Login screen. It pre-fills the job number and password from the stored User and checks that both
 * are entered. It then posts the job number and the SHA-1 of the password, and on success stores
 * the returned user and opens MainActivity with the job number. Pressing Done on the password
 * keyboard acts like tapping login. Request errors show as toasts, and the progress popup is
 * dismissed on every outcome.
 */
package com.jalvania.tollinspection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.models.BaseModel;
import com.jalvania.tollinspection.models.User;
import com.jalvania.tollinspection.tools.ToastUtil;
import com.jalvania.tollinspection.tools.annotations.PropertyStore;
import com.jalvania.tollinspection.tools.http.BaseRequest;
import com.jalvania.tollinspection.tools.http.HashUtil;
import com.jalvania.tollinspection.tools.image.ExecutingPopup;
import com.alibaba.fastjson.JSONObject;

public class LoginActivity extends BaseActivity implements TextView.OnEditorActionListener {
    EditText jobNumberEdit;
    EditText passwordEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after BaseActivity.onCreate, so it replaces the forward animation set there and
        // this screen slides in from the left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // No back button on the login title.
        setContentView(R.layout.activity_login,"登录",false,0,0,null);
        jobNumberEdit = (EditText) findViewById(R.id.jop_number);
        passwordEdit = (EditText) findViewById(R.id.password);
        passwordEdit.setOnEditorActionListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.resetPwd).setOnClickListener(this);
        // Checked against null, since no user may be stored yet.
        User user = (User) PropertyStore.Get(LoginActivity.this,new User());
        if (user != null){
            String jobNumber = user.getJobNumber();
            if (!TextUtils.isEmpty(jobNumber)){
                jobNumberEdit.setText(jobNumber);
            }
            String pwd = user.getPassword();
            if (!TextUtils.isEmpty(pwd)){
                passwordEdit.setText(pwd);
            }
        }
        // Focus jumps to the password when a job number is already filled in.
        if (!TextUtils.isEmpty(jobNumberEdit.getText().toString())){
            passwordEdit.requestFocus();
        }
    }

    /**
     * Checks the job number first; on the first empty field it shows a toast and returns null.
     */
    User collectLoginInput(){
        User user = new User();
        String jobNumber = jobNumberEdit.getText().toString();
        if (TextUtils.isEmpty(jobNumber)){
            ToastUtil.showToast(LoginActivity.this,"请输入工号");
            return null;
        }
        user.setJobNumber(jobNumber);

        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)){
            ToastUtil.showToast(LoginActivity.this,"请输入密码");
            return null;
        }
        // Only the hash is sent; the typed text stays in the field.
        user.setPassword(HashUtil.SHA1(password));

        return user;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // performClick goes through onClick, so the same checks run as for a tap.
            findViewById(R.id.login).performClick();
            return true;
        }
        // Returning false lets other editor actions take their normal course.
        return false;
    }

    void login(User user){
        // Shown before the request and dismissed in Success, in its catch, and in Failure.
        final PopupWindow dialog = ExecutingPopup.show(LoginActivity.this,"正在登录中……");
        BaseRequest baseRequest = new BaseRequest(this){
            @Override
            public void Success(BaseModel obj) {
                try{
                    // Parsing can throw; the catch below dismisses the popup and reports failure.
                    User data = JSONObject.parseObject(obj.getData(),User.class);
                    // The stored user keeps the typed text rather than the hash, and onCreate puts
                    // it back into the password field next time.
                    data.setPassword(passwordEdit.getText().toString());
                    PropertyStore.Save(LoginActivity.this,data);
                    dialog.dismiss();
                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                    intent.putExtra("Extra_JobNumber",data.getJobNumber());
                    startActivity(intent);
                    // Finished so Back from the main screen doesn't return here.
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtil.showToast(LoginActivity.this,"登录失败");
                }

            }

            @Override
            public void Failure(String errCode, String errMsg) {
                dialog.dismiss();
                ToastUtil.showToast(LoginActivity.this,errMsg);
            }
            @Override
            public void Executing(){
                ToastUtil.showToast(LoginActivity.this,"正在为您登录，请稍候片刻……");
            }
        };
        // The request's outcome arrives in the Success, Failure and Executing callbacks above.
        baseRequest.Post("http://service.example/TollInspection/login",user,false);
    }

    @Override
    public void onClick(View view) {
        // super runs first so title-bar clicks keep their routing.
        super.onClick(view);
        switch (view.getId()){
            case R.id.login:
                User user = collectLoginInput();
                if (user != null){
                    login(user);
                }
                break;
            case R.id.resetPwd:
                startActivity(new Intent(LoginActivity.this,ResetPasswordActivity.class));
                break;
        }
    }
}
