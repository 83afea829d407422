/*
 * Static helpers for an Android client: posting tap-to-open notifications, checking phone-number
 * format and network state, loosening file permissions via a shell chmod before renaming, toggling
 * password visibility, reading the status bar height by reflection, playing a chime followed by
 * synthesized speech, and registering a push alias. The methods share no state. The only internal
 * dependency is reNameFile, which calls runCommand on the folder and then on the old file before
 * it renames anything.
 */
package com.jalvania.tollinspection.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalvania.tollinspection.R;
import com.iflytek.cloud.SpeechSynthesizer;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * 发送通知,跳转指定Activity<br>
     *
     * @param context        {@link Context}
     * @param id             通知ID
     * @param title          通知标题
     * @param text           通知内容
     * @param defaults       响声、震动等设置(1到4之间有效)<br>
     *                       响声：DEFAULT_SOUND<br>
     *                       震动：DEFAULT_VIBRATE<br>
     *                       呼吸：DEFAULT_LIGHTS
     * @param ongoing        可移除:false,不可移除:true
     * @param targetActivity 转向目标Activity
     * @param intent         点击后打开的Intent,为null时打开targetActivity
     */
    public static void sendActivityNotify(Context context, int id, String title, String text, int defaults,
                                          boolean ongoing, Class<?> targetActivity, Intent intent) {
        // 获取NotificationManager实例
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 实例化NotificationCompat.Builder
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);
        // 创建intent
        Intent notifyIntent = intent == null ? new Intent(context, targetActivity) : intent;
        // 点击后的意图
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 设置图标、标题、内容等属性
        nBuilder.setContentIntent(pendingIntent).setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.drawable.logo)).getBitmap()).setSmallIcon(R.drawable.logo).setContentTitle(title).setContentText(text).setTicker(text).setWhen(System.currentTimeMillis());
        // 默认
        if (defaults > 0 && defaults < 5) {
            // Only values 1 to 4 reach the builder. With the standard flags (sound 1, vibrate 2,
            // lights 4), 3 (sound plus vibrate) is applied, while 5 (sound plus lights) and -1
            // (DEFAULT_ALL) are ignored.
            nBuilder.setDefaults(defaults);
        }
        // 设置常驻
        if (ongoing) {
            // An ongoing notification cannot be swiped away, so the caller must cancel it by id.
            nBuilder.setOngoing(true);
        } else {
            // A removable notification disappears when the user taps it.
            nBuilder.setAutoCancel(true);
        }
        // Both the PendingIntent request code and the notify call use id. A later call with the
        // same id therefore replaces this notification, and FLAG_UPDATE_CURRENT refreshes the
        // extras of the stored intent.
        Notification notification = nBuilder.build();
        // 发送通知
        notifyManager.notify(id, notification);
    }

    /*
     *判断手机格式是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits beginning with 13, 15, 17 or 18. "13812345678" matches;
        // "14812345678" and the 10-digit "1381234567" do not.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
        // A null argument makes Pattern.matcher throw a NullPointerException.
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 判断网络连接是否可用
     *
     * @param context 上下文件环境
     * @return 网络可用，返回true；否则false。
     */
    public static boolean isHaveNet(Context context) {
        boolean netStatus = false;//网络状态
        ConnectivityManager conMag = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMag != null) {
            // Any network type counts, so a single CONNECTED entry is enough to return true.
            NetworkInfo[] networkInfos = conMag.getAllNetworkInfo();// 获取网络状态信息
            if (networkInfos == null || networkInfos.length <= 0) {
                // A missing manager or an empty list both yield false.
                return netStatus;
            }
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    netStatus = true;
                    break;
                }
            }
        }
        return netStatus;
    }

    /**
     * 对指定路径执行chmod 777
     *
     * @param command 文件路径
     * @return 命令执行成功返回true,否则返回false。
     */
    public static boolean runCommand(String command) {
        // Stays true unless exec or waitFor throws; the exit status from waitFor is not checked,
        // so a chmod that fails but does not throw still reports success.
        boolean result = true;
        String chmodCmd = "chmod 777 " + command;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(chmodCmd);
            process.waitFor();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * EditText设置密码明文显示 *
     */
    public static final void setPwdEditSeeOrNot(final EditText pwdEdit, CheckBox isSeeID_cb) {
        // Registering this listener replaces any listener already set on the checkbox.
        isSeeID_cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etextable = pwdEdit.getText();
                    // Changing the input type moves the cursor, so it is placed back after the
                    // last character.
                    Selection.setSelection(etextable, etextable.length());
                } else {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etextable = pwdEdit.getText();
                    Selection.setSelection(etextable, etextable.length());
                }
            }
        });
    }

    /**
     * 修改文件名 *
     */
    public static final boolean reNameFile(String commandPath, String oldFileName, String newFileName) {
        boolean result = false;
        File folder = new File(commandPath);
        // The results of runCommand are ignored; the rename proceeds based only on exists()
        // checks.
        AppUtils.runCommand(folder.getAbsolutePath());
        if (folder.exists()) {
            File oldFile = new File(folder, oldFileName);
            AppUtils.runCommand(oldFile.getAbsolutePath());
            if (oldFile.exists()) {
                File newFile = new File(folder, newFileName);
                // Returns false when the folder or the old file is missing, or when renameTo
                // fails.
                result = oldFile.renameTo(newFile);
            }
        }
        return result;
    }

    /**
     * 获得状态栏的高度
     *
     * @param context
     * @return *
     */
    public static final int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        try {
            // Reads the platform's internal dimen class to find the resource id. Any failure along
            // the way is caught and the method returns 0.
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            int resourceId = Integer
                    .parseInt(localClass.getField("status_bar_height")
                            .get(localObject).toString());
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    public static void say(Context context, String copyStr) {
        try {
            // The chime and the speech are independent: if the chime fails, the exception is
            // printed and speech still starts.
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.ding);
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each call creates its own player, which frees itself when playback finishes.
                    mp.release();
                }
            });
            player.prepare();
            player.start();
            // The descriptor is closed only after prepare, because the player reads from it until
            // then.
            afd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new synthesizer is created on every call with no listeners. Because start does not
        // block, speech begins while the chime may still be playing.
        SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(context, null);
        mTts.setParameter("voice_name", "xiaoyan");
        mTts.setParameter("speed", "50");
        mTts.setParameter("volume", "80");
        mTts.setParameter("engine_type", "cloud");
        mTts.startSpeaking(copyStr, null);
    }

    public static final void setAlias(Context context, String alias, TagAliasCallback callback) {
        // Passes null tags, so only the alias is requested; the result is reported through
        // callback.
        JPushInterface.setAliasAndTags(context.getApplicationContext(), alias, null, callback);
    }
}
