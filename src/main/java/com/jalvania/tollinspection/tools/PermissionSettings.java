/*
 * Sends the user to this app's page in the system settings, where permissions can be granted by
 * hand.
 */
package com.jalvania.tollinspection.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionSettings {
    /**
     * 打开本应用的系统设置页面，以便用户手动授权
     */
    public static void GoToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
