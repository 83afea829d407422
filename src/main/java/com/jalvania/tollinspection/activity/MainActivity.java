/*
 * Home screen after login. It shows the app version and the stored job number, checks for an
 * update, and starts MyService each time it resumes. Its buttons open the pending and fault lists,
 * or ask for a plate number in a popup and pass it to CarMessageActivity. Other buttons clear the
 * image cache folder and Fresco caches after confirmation, or log out by clearing the stored User
 * and returning to LoginActivity. Back must be pressed twice within two seconds, and then it goes
 * to the home screen instead of finishing this one.
 */
package com.jalvania.tollinspection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.cache.CacheConfig;
import com.jalvania.tollinspection.function.correct.CarMessageActivity;
import com.jalvania.tollinspection.function.fault.FaultListActivity;
import com.jalvania.tollinspection.function.pending.PendingActivity;
import com.jalvania.tollinspection.models.User;
import com.jalvania.tollinspection.services.MyService;
import com.jalvania.tollinspection.tools.ToastUtil;
import com.jalvania.tollinspection.tools.annotations.PropertyStore;
import com.jalvania.tollinspection.tools.image.TipPopup;
import com.jalvania.tollinspection.tools.popup.edit.EditPopup;
import com.jalvania.tollinspection.tools.update.CheckUpdate;
import com.jalvania.tollinspection.tools.update.UpDate;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

public class MainActivity extends BaseActivity {

    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.username)
    TextView jobNumber;
    /**
     * Filled from the extra LoginActivity sets; the on-screen job number comes from the stored
     * User instead.
     */
    String jobNumberExtra = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobNumberExtra = getIntent().getStringExtra("Extra_JobNumber");

        setContentView(R.layout.activity_main,"收费稽查",false,0,0,null);
        ButterKnife.bind(this);
        version.setText("当前版本："+UpDate.getAppVersionName(this));
        // Reads the User that LoginActivity saved on success.
        User user = (User) PropertyStore.Get(MainActivity.this,new User());
        jobNumber.setText("工号："+user.getJobNumber());
        // Runs once per creation of this screen, not on every resume.
        CheckUpdate.GetUpdateMessage(this,false);
    }


    @OnClick({R.id.searchCar, R.id.pending, R.id.fault,R.id.clean,R.id.logout})
    void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.pending:
                startActivity(new Intent(this,PendingActivity.class));
                break;
            case R.id.fault:
                startActivity(new Intent(this,FaultListActivity.class));
                break;
            case R.id.searchCar:
                // The entered text is passed on as the Key_CarNumber extra.
                EditPopup.show(this, null, null, new EditPopup.EditListener() {
                    @Override
                    public void onGetMsg(String msg) {
                        Intent intent = new Intent(MainActivity.this, CarMessageActivity.class);
                        intent.putExtra("Key_CarNumber", msg);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.clean:
                TipPopup.show(MainActivity.this, "提示", "是否清除缓存文件？", "取消", "确定", new TipPopup.TipListener() {
                    @Override
                    public void onTipOk() {
                        // listFiles returns null when the folder is missing or unreadable, hence
                        // the check; only direct children are deleted, and a non-empty subfolder's
                        // delete fails.
                        File[] files = new File(CacheConfig.getCacheFolderPath(MainActivity.this)).listFiles();
                        if (files != null) {
                            for (File file : files) {
                                file.delete();
                            }
                        }
                        // Also clears Fresco's memory and disk caches, so already-loaded images
                        // are dropped too.
                        Fresco.getImagePipeline().clearCaches();
                    }
                },false);
                break;
            case R.id.logout:
                TipPopup.show(MainActivity.this, "提示", "是否退出当前账号？", "取消", "确定", new TipPopup.TipListener() {
                    @Override
                    public void onTipOk() {
                        // The stored user is cleared before login opens, and this screen finishes
                        // so Back can't return to it.
                        PropertyStore.Clear(MainActivity.this,new User());
                        startActivity(new Intent(MainActivity.this,LoginActivity.class));
                        finish();
                    }
                },false);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume; repeated starts reach the same running service.
        startService(new Intent(this, MyService.class));
    }

    /**
     * Starts at 0, so the first Back press always shows the toast.
     */
    private long lastBackPressTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            // Example: a press at 10000 ms stores that time, a press at 11500 ms (1500 apart) goes
            // home, and a press at 12500 ms after that shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000){
                ToastUtil.showToast(MainActivity.this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            }else{
                // Opens the launcher home screen and leaves this activity in place rather than
                // finishing it.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            // Consumes Back, so the default finish never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
