/*
 * Holds one update record parsed from the server's JSON by fastjson (download URL, description,
 * importance, version) and is Serializable so CheckUpdate can pass it as an Intent extra; it also
 * offers a lookup of the installed app's version name.
 */
package com.jalvania.tollinspection.tools.update;

import android.content.Context;

import java.io.Serializable;

public class UpDate implements Serializable {
    String apkUrl;
    String desc;
    String importance;
    String version;

    /**
     * Returns the installed package's versionName, or null when the lookup throws.
     */
    public static final String getAppVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getApk_url() {
        return apkUrl;
    }

    public void setApk_url(String apk_url) {
        this.apkUrl = apk_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
