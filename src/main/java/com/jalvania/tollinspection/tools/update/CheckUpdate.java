/*
 * Checks a server for a newer app version, asks the user, downloads the APK with a progress
 * notification, verifies it and launches the system installer. GetUpdateMessage POSTs on a worker
 * thread, parses the reply into an UpDate, compares versions and broadcasts the result;
 * CheckUpdateReceiver then shows the popup or an up-to-date toast, and the popup's OK button
 * installs a valid cached APK or downloads one through ApkDownloader. The steps share static
 * fields (cacheDir, apkFileName, hasNewVersion, the notification objects), which GetUpdateMessage
 * fills, so it must run before any later step. isDownloading marks one check–prompt–download cycle
 * as busy.
 */
package com.jalvania.tollinspection.tools.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.tools.AppUtils;
import com.jalvania.tollinspection.tools.ToastUtil;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

public class CheckUpdate {

    /**
     * Set true when a check starts and cleared on each path that ends the cycle: no usable reply,
     * no newer version, popup closed without OK, a cached APK installed, or a download finished or
     * failed.
     */
    static boolean isDownloading = false;//是否正在下载
    static String cacheDir;//文件缓存路径，应用数据目录下的apkCache
    static Context appContext;
    static String apkFileName;//apk文件名
    static String currentVersion;//当前版本
    static boolean manualCheck;//是否手动更新
    /**
     * Written by the check thread before the broadcast is sent and read by CheckUpdateReceiver to
     * choose between the popup and the up-to-date toast.
     */
    static boolean hasNewVersion;
    final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");//时间模式样式
    final static DecimalFormat sizeFormat = new DecimalFormat("0.00");
    /**
     * Length reported for the current download; it is the divisor for the percent and the progress
     * bar, and is used only after being checked to be positive.
     */
    static int totalSize;
    static NotificationManager notificationManager;//通知管理器
    static NotificationCompat.Builder notificationBuilder;
    static String packageName;
    static PendingIntent installIntent;
    /**
     * Id of the popup view clicked most recently, read by the popup's dismiss listener; -1 means
     * no click has happened.
     */
    static int lastClickedId = -1;
    /**
     * Last whole percent pushed to the notification, reset to 0 at the start of each download.
     */
    static int lastPercent = 0;

    /*获取服务器更新信息消息*/
    public static final void GetUpdateMessage(final Context context, boolean manualCheck) {
        CheckUpdate.manualCheck = manualCheck;//是否为手动更新
        appContext = context.getApplicationContext();
        // The parent of the app's files directory is its data directory, so the cache is the
        // apkCache folder beside files.
        cacheDir = context.getFilesDir().getParent() + File.separator + "apkCache";
        currentVersion = UpDate.getAppVersionName(context);
        // During a running cycle a manual check only toasts; an automatic check goes on and starts
        // another request.
        if (isDownloading && manualCheck) {
            ToastUtil.showToast(context, "正在更新中，请稍候……");
        } else {
            if (manualCheck)
                ToastUtil.showToast(context, "开始检测更新……");
            // Set before the thread starts so a second manual check arriving meanwhile is turned
            // away.
            isDownloading = true;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        URL url = new URL("http://service.example/App/req_otc_jc_upgrade_info");
                        HttpURLConnection client = (HttpURLConnection) url.openConnection();
                        client.setDoInput(true); //允许输入流
                        client.setDoOutput(true);//允许输出流
                        client.setConnectTimeout(10000);//连接限时
                        client.setReadTimeout(20000);//读数据限时
                        client.setRequestMethod("POST");
                        client.setUseCaches(false);//禁用缓存
                        client.setRequestProperty("Charset", "utf-8");//设置编码
                        client.setRequestProperty("Content-Type", "application/json");//设置数据类型为JSON
                        client.connect();
                        // The whole response body is read line by line into one string, dropping
                        // line breaks, before it is parsed as JSON.
                        BufferedReader buffer = new BufferedReader(new InputStreamReader(client.getInputStream()));
                        String line = "", result = "";
                        while ((line = buffer.readLine()) != null) {
                            result += line;
                        }
                        buffer.close();
                        UpDate up = JSONObject.parseObject(result, UpDate.class);
                        // A reply without a download URL or version ends the cycle silently, even
                        // for a manual check.
                        if (up == null || TextUtils.isEmpty(up.getApk_url()) || TextUtils.isEmpty(up.getVersion())) {
                            isDownloading = false;
                            return;
                        }
                        // For a server version of 2.3.1 the file is otc2.3.1.apk, so a later check
                        // for the same version finds the same file that isApkValid inspects.
                        apkFileName = "otc" + up.getVersion() + ".apk";
                        hasNewVersion = (compareVersions(up.getVersion(), currentVersion) > 0);//判断服务器获取的最新版本是否大于本地应用版本
                        // The UpDate travels as a Serializable extra; only a receiver registered
                        // for this action sees it.
                        Intent intent = new Intent(Extra_GetUpdateMessageSuccessString);
                        intent.putExtra(Extra_UpdateMsg, up);
                        context.sendBroadcast(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        isDownloading = false;
                    }
                }
            }.start();
        }
    }

    /**
     * Shows a full-screen popup with the new version and its description; the outside area, OK and
     * cancel views all share one PopupClickListener.
     */
    private static void showUpdatePopup(Context context, UpDate update) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_update, null);
        TextView tvVersion = (TextView) contentView.findViewById(R.id.versionName);
        tvVersion.setText("版  本  号：" + update.getVersion());
        TextView tvContent = (TextView) contentView.findViewById(R.id.update_content);
        tvContent.setText(update.getDesc());
        PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only an OK click leaves the flag set, because the download or install it started
                // ends the cycle itself.
                if (lastClickedId == -1 || lastClickedId == R.id.outside || lastClickedId == R.id.cancel)
                    isDownloading = false;
            }
        });
        PopupClickListener listener = new PopupClickListener(context, update, popupWindow);
        contentView.findViewById(R.id.outside).setOnClickListener(listener);
        contentView.findViewById(R.id.ok).setOnClickListener(listener);
        contentView.findViewById(R.id.cancel).setOnClickListener(listener);
    }

    /*准备通知*/
    final static void prepareNotification(Context context) {
        if (TextUtils.isEmpty(packageName))
            packageName = context.getPackageName();
        if (notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationBuilder == null)
            notificationBuilder = new NotificationCompat.Builder(context);
        if (installIntent == null) {
            Intent installIntent = new Intent();
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(new File(cacheDir + File.separator + apkFileName)), "application/vnd.android.package-archive");
            CheckUpdate.installIntent = PendingIntent.getActivity(context, 10099, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /*安装，本地没有有效的安装包时先下载*/
    private static void downloadOrInstall(Context context, UpDate update) {
        // A cached APK that passes the signature check is installed at once with no download.
        if (isApkValid(context, apkFileName)) {
            isDownloading = false;
            installApk(context, apkFileName);
        } else {
            prepareNotification(context);
            downloadApk(context, update, apkFileName);
        }
    }

    /**
     * Bound to the Looper of the thread that first initializes CheckUpdate, so the failure toast
     * requested by worker threads is shown there.
     */
    final static Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.showToast(appContext, "新版本下载失败，请重新检测更新！");
                default:
                    break;
            }
        }
    };

    /*下载Apk */
    static void downloadApk(final Context context, UpDate update, final String fileName) {
        // The callback arrives on ApkDownloader's handler thread, so the stream is read on a new
        // thread.
        ApkDownloader.Get(update.getApk_url(), new ApkDownloader.DownloadCallback() {
            @Override
            public void onGetBack(final InputStream inputStream, final int contentLength) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // A null stream means ApkDownloader could not connect.
                            if (inputStream == null) {
                                toastHandler.sendEmptyMessage(0);
                                isDownloading = false;
                                return;
                            }
                            totalSize = contentLength;
                            lastPercent = 0;
                            // An unknown length (-1) or an empty body counts as a failed download.
                            if (totalSize > 0) {
                                FileOutputStream fos = new FileOutputStream(new File(cacheDir + File.separator + fileName));
                                BufferedInputStream bis = new BufferedInputStream(inputStream);
                                int length = 0;
                                byte[] bytes = new byte[1024];
                                int temp = 0;
                                while ((temp = bis.read(bytes)) != -1) {
                                    fos.write(bytes, 0, temp);
                                    length += temp;
                                    // Multiplying as long keeps length * 100 from overflowing an
                                    // int on files over about 21 MB; for 512000 of 1024000 bytes
                                    // this gives 51200000 / 1024000 = 50.
                                    int p = (int) (length * 100L / totalSize);
                                    // Refreshing only when the whole percent rises limits the
                                    // notification to about one update per percent.
                                    if (p - lastPercent >= 1) {//每增加1%更新一次
                                        updateNotificationProgress(length);
                                        lastPercent = p;
                                    }
                                }
                                isDownloading = false;
                                fos.close();
                                bis.close();
                                inputStream.close();
                                // Every other file in the cache folder is removed, keeping only
                                // the APK just written.
                                deleteOldApks();
                                // The file is installed only if its package name and signatures
                                // match the running app; otherwise it is deleted and the failure
                                // toast shown.
                                if (hasAppSignature(context, cacheDir + File.separator + fileName)) {
                                    installApk(context, fileName);
                                } else {
                                    new File(cacheDir + File.separator + fileName).delete();
                                    toastHandler.sendEmptyMessage(0);
                                }
                            } else {
                                toastHandler.sendEmptyMessage(0);
                                isDownloading = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastHandler.sendEmptyMessage(0);
                            isDownloading = false;
                        }
                    }
                }.start();
            }
        });

    }

    /*逐段按数字比较版本号，如1.10大于1.9*/
    static int compareVersions(String version, String other) {
        // Returns a positive, zero or negative difference of the first unequal part; missing parts
        // count as 0, so 1.2 and 1.2.0 compare equal.
        String[] parts = version.split("\\."), otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int diff = versionPart(parts, i) - versionPart(otherParts, i);
            if (diff != 0)
                return diff;
        }
        return 0;
    }

    static int versionPart(String[] parts, int i) {
        // Non-digit characters are stripped, so a part 3-beta counts as 3 and a part with no
        // digits as 0; a part with too many digits for an int makes parseInt throw
        // NumberFormatException.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /*更新通知栏*/
    static void updateNotificationProgress(int val) {

        // A new RemoteViews is built on every call and replaces the previous notification content.
        RemoteViews remoteView = new RemoteViews(packageName, R.layout.notify_update);
        // At 0 bytes only the time and an empty bar are shown, which avoids a 0% text.
        if (val > 0) {
            remoteView.setTextViewText(R.id.percent, (val * 100L / totalSize) + "%");
            remoteView.setTextViewText(R.id.size, sizeFormat.format((val / 1024.0 / 1024.0)) + "M/" + sizeFormat.format((totalSize / 1024.0 / 1024.0)) + "M");
            // The finished title appears only when the bytes read equal the reported length
            // exactly.
            if (val == totalSize) {
                remoteView.setTextViewText(R.id.title, "新版本下载完毕");
            }
        }
        remoteView.setTextViewText(R.id.time, timeFormat.format(new Date()));
        remoteView.setProgressBar(R.id.progress, totalSize, val, false);
        notificationBuilder.setContentIntent(installIntent)
                .setSmallIcon(R.drawable.logo)
                .setContent(remoteView)
                .setAutoCancel(true)
                .setTicker("OTC新版本下载");
        Notification notification = notificationBuilder.build();
        // The fixed id makes each call replace the same notification instead of adding a new one.
        notificationManager.notify(10099, notification);
    }


    /*apk文件是否合法*/
    static boolean isApkValid(Context context, String fileName) {
        // Returns true only when the APK file already exists and passes hasAppSignature. A missing
        // folder or file is created (the file empty) with its path passed to AppUtils.runCommand,
        // and false is returned; any exception also gives false.
        boolean isValid = false;
        try {
            File cacheFolder = new File(cacheDir);
            if (!cacheFolder.exists()) {
                cacheFolder.mkdirs();
                AppUtils.runCommand(cacheFolder.getAbsolutePath());
                File apkFile = new File(cacheFolder, fileName);
                apkFile.createNewFile();
                AppUtils.runCommand(apkFile.getAbsolutePath());
            } else {
                File apkFile = new File(cacheFolder, fileName);
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                    AppUtils.runCommand(apkFile.getAbsolutePath());
                } else {
                    if (hasAppSignature(context, cacheDir + File.separator + fileName))
                        isValid = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /*安装包与当前应用包名及签名一致*/
    private static boolean hasAppSignature(Context context, String path) {
        // The archive must parse, carry signatures and have the running app's package name, and
        // the installed app's signature set must equal the archive's, compared as sets so order
        // does not matter.
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName))
            return false;
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0)
                return false;
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /*安装Apk*/
    static void installApk(Context context, String fileName) {
        // Opens the system installer on the file URI of the APK in cacheDir;
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(cacheDir + File.separator + fileName)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /*删除旧的APK*/
    static void deleteOldApks() {
        // Deletes each regular file in cacheDir whose name differs from apkFileName; folders are
        // left in place.
        File cacheFolder = new File(cacheDir);
        File[] files = cacheFolder.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.exists() && file.isFile() && !apkFileName.equals(file.getName())) {
                file.delete();
            }
        }
    }

    static class PopupClickListener implements View.OnClickListener {

        UpDate updateInfo;
        PopupWindow popupWindow;
        Context context;

        public PopupClickListener(Context context, UpDate update, PopupWindow window) {
            this.context = context;
            this.popupWindow = window;
            this.updateInfo = update;
        }

        @Override
        public void onClick(View v) {
            // Recorded before dismiss() runs so the dismiss listener can tell an OK click from a
            // cancel.
            lastClickedId = v.getId();
            switch (v.getId()) {
                case R.id.outside:
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.ok:
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // Without a network the popup stays open and only a toast is shown.
                        if (AppUtils.isHaveNet(context)) {
                            popupWindow.dismiss();
                            ToastUtil.showToast(context, "开始下载新版本……");
                            downloadOrInstall(context, updateInfo);
                        } else {
                            ToastUtil.showToast(context, "请开启您的网络！");
                        }
                    }
                    break;
                case R.id.cancel:
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * The same action string is used for the broadcast and the receiver's IntentFilter, so both
     * must stay equal.
     */
    final private static String Extra_GetUpdateMessageSuccessString = "com.jalvania.otc.GetUpdateMessageSuccess";
    final private static String Extra_UpdateMsg = "Extra_UpdateMsg";

    public static class CheckUpdateReceiver extends BroadcastReceiver {

        /**
         * The caller keeps the returned receiver for UnRegister and must register it before the
         * check's broadcast is sent; otherwise no popup or toast follows and nothing in this cycle
         * clears isDownloading.
         */
        public final static CheckUpdateReceiver Register(Context context) {
            CheckUpdateReceiver receiver = new CheckUpdateReceiver();
            context.registerReceiver(receiver, new IntentFilter(Extra_GetUpdateMessageSuccessString));
            return receiver;
        }

        public final void UnRegister(Context context) {
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            UpDate up = (UpDate) intent.getSerializableExtra(Extra_UpdateMsg);
            if (Extra_GetUpdateMessageSuccessString.equals(action)) {
                // Reads the static flag set by the check thread rather than a value carried in the
                // intent.
                if (hasNewVersion) {
                    showUpdatePopup(context, up);
                } else {
                    if (CheckUpdate.manualCheck)
                        ToastUtil.showToast(context, "已经是最新版本！");
                    isDownloading = false;
                }
            }

        }
    }

}
