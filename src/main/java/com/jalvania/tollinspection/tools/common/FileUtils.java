/*
 * File-system helpers for external storage and the app cache folder. checkAndCreateFile makes sure
 * a directory and an empty file exist, passing each path to AppUtils.runCommand, and the save and
 * probe code in this package builds on it. checkWriteExternalPermission uses it to test for write
 * access by opening a temp file, and the remaining methods report mount state and storage size or
 * rename a file.
 */
package com.jalvania.tollinspection.tools.common;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.jalvania.tollinspection.cache.CacheConfig;
import com.jalvania.tollinspection.tools.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    public static final boolean isUsable() {
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
    }

    /**
     * Returns null instead of throwing when any step fails, so callers must check the result; an
     * existing file is reused as it is.
     */
    public static File checkAndCreateFile(Context context, String path, String fileName) {
        File file = null;
        try {
            File file1 = new File(path);
            if (!file1.exists()) {
                file1.mkdirs();
            }
            AppUtils.runCommand(path);
            file = new File(file1, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            AppUtils.runCommand(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    public static final String getExternalStorageDirectory() {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        return path;
    }

    public static boolean reNameFile(String path, String oldName, String newName) {
        File oldFile = new File(path, oldName);
        File newFile = new File(path, newName);
        if (oldFile.exists()) {
            // False when the old file is missing, otherwise whatever renameTo reports.
            return oldFile.renameTo(newFile);
        } else {
            return false;
        }
    }

    /**
     * Result is in kilobytes and 0 when storage is not mounted; type 0 gives the total and any
     * other type the free space, e.g. 1,000,000 free blocks of 4096 bytes give 4,000,000.
     */
    public static final long getSDCardSize(int type) {
        long sd_size = 0;
        if (isUsable()) {
            StatFs sf = new StatFs(getExternalStorageDirectory());
            long bc = sf.getBlockCount();
            long bs = sf.getBlockSize();
            long ba = sf.getAvailableBlocks();
            switch (type) {
                case 0:
                    // 返回SD卡大小
                    sd_size = bc * bs / 1024;
                    break;
                case 1:
                    // 可用空间
                    sd_size = ba * bs / 1024;
                    break;
                default:
                    sd_size = ba * bs / 1024;
                    break;
            }
        }
        return sd_size;
    }

    public static boolean checkWriteExternalPermission(Activity activity) {
        boolean permission = false;
        try {
            // Opening a stream on temp.txt in the cache folder is the probe; any failure,
            // including a null file, leaves the result false.
            File tmpFile = FileUtils.checkAndCreateFile(activity, CacheConfig.getCacheFolderPath(activity), "temp.txt");
            if (tmpFile != null) {
                FileOutputStream out = new FileOutputStream(tmpFile);
                if (out != null) {
                    permission = true;
                    out.close();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return permission;
    }
}
