/*
 * Base class for the app's screens. It sets the slide transitions and measures the display size
 * into static fields the first time any screen is created. Its extended setContentView builds a
 * shared title bar around each layout. Each instance registers an ActivityReceive from onCreate to
 * onDestroy, and a CheckUpdate receiver only while resumed, so both must stay paired with their
 * unregister calls. Title-bar clicks go through onClick to onTitleLeftClick and
 * onTitleReightClick, which subclasses override. The listener callbacks let a broadcast close one
 * screen or all of them, or raise a single re-login prompt.
 */
package com.jalvania.tollinspection.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.receive.ActivityReceive;
import com.jalvania.tollinspection.tools.LoadingDialog;
import com.jalvania.tollinspection.tools.image.TipPopup;
import com.jalvania.tollinspection.tools.update.CheckUpdate;

public class BaseActivity extends Activity implements View.OnClickListener,ActivityReceive.ActivityListener{

    /**
     * Static, so the size is measured once per process and shared by every subclass; zero means
     * not measured yet.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    ActivityReceive activityReceive;
    /**
     * Created with the instance but registered only between onResume and onPause.
     */
    CheckUpdate.CheckUpdateReceiver checkUpdateReceiver = new CheckUpdate.CheckUpdateReceiver();
    /**
     * Null whenever no loading dialog exists; showLoading creates it and dismissLoading clears it.
     */
    public LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Measured only while either dimension is still zero, so later screens reuse the first
        // values instead of measuring again.
        if(screenWidth == 0 || screenHeight == 0 ){
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        // Registered here and unregistered in onDestroy, so the listener callbacks below reach
        // this screen for its whole life.
        activityReceive = new ActivityReceive(this,this);
        activityReceive.register();
    }

    /**
     * 封装Content View，统一设置Title必要信息
     */
    public void setContentView(int layoutResID,String titleText, boolean showBack, int imageLeftResID, int imageResID,String titleRightText) {
        // Inflated with no parent; title, titleText and back are used unconditionally, so the
        // layout must contain them, while the other title ids are looked up only when their
        // argument asks for them.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        View title = view.findViewById(R.id.title);

        // Bar height scales with screen width: a width of 1080 and a resource integer of 8 give a
        // 135-pixel bar.
        title.getLayoutParams().height = screenWidth/getResources().getInteger(R.integer.about_title_height_integer);
        ((TextView)view.findViewById(R.id.titleText)).setText(TextUtils.isEmpty(titleText) ? "收费稽查":titleText);
        // INVISIBLE rather than GONE, so the back area keeps its space in the layout.
        view.findViewById(R.id.back).setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        ImageView image = (ImageView) view.findViewById(R.id.titleImage_right);
        // Zero means no right image; the right image area gets a click listener only when an image
        // is set.
        if(imageResID != 0){
            image.setVisibility(View.VISIBLE);
            image.setImageResource(imageResID);
            view.findViewById(R.id.titleImage_right_layout).setOnClickListener(this);
        }
        if(imageLeftResID != 0){
            ((ImageView)view.findViewById(R.id.titleImage_left)).setImageResource(imageLeftResID);
            view.findViewById(R.id.back).setOnClickListener(this);
        }
        if(!TextUtils.isEmpty(titleRightText)){
            view.findViewById(R.id.titleText_right).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.titleText_right)).setText(titleRightText);
            view.findViewById(R.id.rightRela).setOnClickListener(this);
        }
        // Back becomes clickable when it is shown or given a left image; with neither, it stays
        // invisible and gets no listener here.
        if(showBack || imageLeftResID != 0){
            view.findViewById(R.id.back).setOnClickListener(this);
        }

        // Passes the built view to the platform's setContentView(View), not to this overload.
        setContentView(view);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Reverse slide animations, paired with the forward ones set in onCreate.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // Must match the registerReceiver in onResume; unregistering a receiver that isn't
        // registered throws IllegalArgumentException.
        unregisterReceiver(checkUpdateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(checkUpdateReceiver,new IntentFilter("com.jalvania.otc.GetUpdateMessageSuccess"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityReceive.unregister();
    }

    /**
     * Static, so one expired-login prompt is shared by all screens; it is reset to null when the
     * user confirms.
     */
    static PopupWindow dialog;
    @Override
    public void onMyFinish(String name) {
        if("ALL".equals(name)){
            finish();
        }else{
            String thisName = getClass().getName();
            if(thisName.equals(name)){
                finish();
            }
        }
    }

    @Override
    public void onMyRefresh(String value) {

    }

    @Override
    public void onMyLoginSuccess() {

    }

    @Override
    public void onNetWorkConnect() {

    }

    @Override
    public void onImageLoadOver(String name) {

    }

    @Override
    public void onAlreadyLogout() {
        // Several screens can receive the same logout event; this static check lets only the first
        // one show the prompt.
        if (dialog == null){
            dialog = TipPopup.show(BaseActivity.this, "登陆已过期", "您的账号已经在另一台设备上登陆，请重新登陆！", "", "重新登录", new TipPopup.TipListener() {
                @Override
                public void onTipOk() {
                    // Cleared before opening login, so a later logout can prompt again.
                    dialog = null;
                    startActivity(new Intent(BaseActivity.this,LoginActivity.class));
                }
            },true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                onTitleLeftClick();
                break;
            case R.id.titleImage_right_layout:
            case R.id.rightRela:
                onTitleReightClick();
                break;
        }
    }

    public void onTitleLeftClick(){
        finish();
    }
    public void onTitleReightClick(){

    }

    public void showLoading(String title) {
        // An existing dialog is reused and the new title is ignored; a new dialog is built only
        // when none exists and the title is non-empty.
        if (loadingDialog == null && !TextUtils.isEmpty(title)) {
            loadingDialog = new LoadingDialog(this, title);
        }
        // Back and outside touches can't close it, so only dismissLoading does.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets the next showLoading build a fresh dialog with its own
            // title.
            loadingDialog = null;
        }
    }
}
