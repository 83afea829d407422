/*
 * Installs itself as the process-wide handler for uncaught exceptions. When a thread dies with an
 * exception, handleException collects the app version and Build fields into deviceInfo, appends
 * the stack traces, logs the text and writes it to a crash file on external storage.
 * uncaughtException then kills the process. getmem_SELF is a separate helper that reports memory
 * figures for this app's processes.
 */
package com.jalvania.tollinspection.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jalvania.tollinspection.tools.common.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    /**
     * Set by the first getInstance call; later calls return it unchanged and ignore their context.
     */
    private static CrashHandler instance = null;

    //记录设备信息
    private Map<String,String> deviceInfo = new HashMap<String, String>();

    //系统默认的异常处理（默认情况下，系统会弹出强制关闭的对话框）
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Context from the first getInstance call, used for package info, the push registration lookup
     * and the memory query.
     */
    private Context context;

    //用于格式化时间
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Private, so instances come only from getInstance.
     */
    private CrashHandler(){

    }

    /**
     * Only the first call creates the handler and installs it as the default.
     */
    public static CrashHandler getInstance(Context context){
        if(instance == null){
            instance = new CrashHandler();
            instance.init(context);
        }
        return instance;
    }

    private void init(Context context){
        this.context = context;
        // The previous handler must be read before it is replaced, otherwise it would be lost and
        // could not be delegated to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 自定义全局异常处理办法
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so delegation to the previous
        // handler happens only then. Every real exception ends with the process being killed,
        // which skips the system's force-close dialog.
        if (!handleException(ex) && defaultHandler != null) {
            //如果用户没处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        }else{
            // The log and file were written synchronously in handleException, so they exist before
            // the process ends here.
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    //自定义错误处理，收集错误信息并保存到文件
    private boolean handleException(Throwable ex){
        if(ex == null){
            return false;
        }else{
            //启动一个带消息循环的线程
            new Thread(){
                @Override
                public void run() {
                    Looper.prepare();
                    Looper.loop();
                }
            }.start();

            //收集设备信息 包括版本 硬件 生产厂商
            collectDeviceInfo(context);
            //保存日志文件
            saveCrashInfo(ex);
        }
        return true;
    }

    //获取设备信息
    public void collectDeviceInfo(Context context){
        try{
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(pi != null){
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName",versionName);
                deviceInfo.put("versionCode",versionCode);
            }
        }catch (PackageManager.NameNotFoundException e){
            Log.e("CrashHandler","an error occured when collect package info",e);
        }

        Field[] fields = Build.class.getDeclaredFields();
        for(Field field : fields){
            try{
                field.setAccessible(true);
                deviceInfo.put(field.getName(),field.get(null).toString());

            }catch (Exception e){
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     * @return 返回文件名称
     */
    private String saveCrashInfo(Throwable ex){
        // The text is one key=value line per device entry, in HashMap order, followed by the
        // exception's trace and then each cause's trace in turn.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        Log.e("CrashHandler",sb.toString());

        if(JPushInterface.getRegistrationID(context)!=null){

        }


        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name has the form crash-yyyy-MM-dd-HH-mm-ss-<millis>.log; the millisecond part
            // keeps two crashes within the same second apart.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            // The file is written only when external storage is mounted. Otherwise the name is
            // still returned but no file exists; null comes back only when writing throws.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = FileUtils.getExternalStorageDirectory() + File.separator + "OTC" + File.separator + "collapse_logs";
                File dir = new File(path);
                if (!dir.exists()) {
                    // mkdirs creates both the OTC and collapse_logs folders when they are missing.
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + File.separator + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
        }
        return null;
    }


    //获取本应用各进程的内存占用信息
    public  String getmem_SELF() {

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = mActivityManager.getRunningAppProcesses();
        StringBuffer sbAppMemory = new StringBuffer();
        for (ActivityManager.RunningAppProcessInfo appProcInfo : procList) {
            // Matches every process whose name contains the package name, so sub-processes named
            // after the package also match. Each query passes one pid, so memoryInfo[0] is that
            // process, with figures in kilobytes. Returns an empty string when nothing matches.
            if (appProcInfo.processName.indexOf(context.getPackageName()) != -1) {
                int[] myMempid = new int[]{appProcInfo.pid};
                Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(myMempid);


                sbAppMemory.append(" proccess Name:").append(appProcInfo.processName);
                sbAppMemory.append("\n pid:").append(appProcInfo.pid);
                sbAppMemory.append("\n dalvikPrivateDirty:").append(memoryInfo[0].dalvikPrivateDirty);
                sbAppMemory.append("\n dalvikPss:").append(memoryInfo[0].dalvikPss);
                sbAppMemory.append("\n dalvikSharedDirty:").append(memoryInfo[0].dalvikSharedDirty);
                sbAppMemory.append("\n nativePrivateDirty:").append(memoryInfo[0].nativePrivateDirty);
                sbAppMemory.append("\n nativePss:").append(memoryInfo[0].nativePss);
                sbAppMemory.append("\n nativeSharedDirty:").append(memoryInfo[0].nativeSharedDirty);
                sbAppMemory.append("\n otherPrivateDirty:").append(memoryInfo[0].otherPrivateDirty);
                sbAppMemory.append("\n otherPss:").append(memoryInfo[0].otherPss);
                sbAppMemory.append("\n otherSharedDirty:").append(memoryInfo[0].otherSharedDirty);
                sbAppMemory.append("\n TotalPrivateDirty:").append(memoryInfo[0].getTotalPrivateDirty());

                sbAppMemory.append("\n TotalPss:").append(memoryInfo[0].getTotalPss());
                sbAppMemory.append("\n TotalSharedDirty:").append(memoryInfo[0].getTotalSharedDirty());
            }
        }


        return sbAppMemory.toString();
    }
}
