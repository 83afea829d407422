/*
 * Robolectric tests of the update check that the main menu starts, each run after a login. A newer
 * version on the server shows a popup whose ok fetches the APK with a progress notification, and
 * the run ends in the failure toast with the saved APK removed. A missing APK toasts the failure
 * and clears CheckUpdate.isDownloading. Versions are compared numerically. Cancel leaves the APK
 * unrequested, and an equal version shows no popup. Every check is started through openMenu, so
 * its answer is not lost before the receiver exists.
 */
package com.jalvania.tollinspection.tools.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 17: the update check the main menu runs. */
public class CheckUpdateTest extends JobHarness {

    @Before
    public void logInFirst() {
        logIn("1001", "123456");
    }

    /**
     * Opens the main menu with the backend held until the menu has resumed: the check starts in
     * onCreate and its answer is taken by a receiver registered in onResume, and the stand-in on
     * this machine can answer sooner than a real network.
     */
    void openMenu() {
        synchronized (backend) {
            open(MainActivity.class, new Intent());
        }
    }

    PopupWindow updatePopup() {
        openMenu();
        // The update popup is told apart from other popups by having a versionName view.
        waitFor("update popup", () -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.versionName) != null);
        return latestPopup();
    }

    @Test
    public void newerVersionDownloadsWithProgressAndAnUnsignedApkIsDeleted() {
        PopupWindow popup = updatePopup();
        assertEquals("版  本  号：2.0", popupText(R.id.versionName));
        assertEquals("1. 修复若干问题\n2. 提升稳定性", popupText(R.id.update_content));

        clickPopup(R.id.ok);
        assertFalse(popup.isShowing());
        assertEquals("开始下载新版本……", ShadowToast.getTextOfLatestToast());
        // The APK path is requested and notification 10099 is posted, yet the run ends with the
        // failure toast and no otc2.0.apk left under apkCache.
        waitFor("signature refused", () -> "新版本下载失败，请重新检测更新！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.calls.contains("/files/tollinspection-2.0.apk"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getNotification(10099) != null);
        assertFalse(new File(app.getFilesDir().getParent(), "apkCache/otc2.0.apk").exists());
    }

    @Test
    public void aFailedDownloadToastsAndEndsTheUpdate() {
        // Pointing apk_url at a file the backend does not have makes the download fail.
        backend.data.getJSONObject("version").put("apk_url", "http://service.example/files/missing.apk");
        updatePopup();
        clickPopup(R.id.ok);
        waitFor("failure toast", () -> "新版本下载失败，请重新检测更新！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CheckUpdate.isDownloading);
    }

    @Test
    public void versionsCompareByNumberNotText() {
        // With 1.9 installed and 1.10 on the server, a text comparison would rank "1.10" below
        // "1.9", because '1' comes before '9'. Compared numerically, 10 is greater than 9, so the
        // popup appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        backend.data.getJSONObject("version").put("version", "1.10");
        updatePopup();
        assertEquals("版  本  号：1.10", popupText(R.id.versionName));
    }

    @Test
    public void cancelClosesThePopupAndAnEqualVersionShowsNone() {
        PopupWindow popup = updatePopup();
        clickPopup(R.id.cancel);
        assertFalse(popup.isShowing());
        assertFalse(backend.calls.contains("/files/tollinspection-2.0.apk"));

        // With the server's version set to 1.0, the check still starts, because isDownloading goes
        // true. Once the flag clears, the latest popup is the same object as before, so no new
        // popup was shown.
        backend.data.getJSONObject("version").put("version", "1.0");
        PopupWindow before = latestPopup();
        openMenu();
        assertTrue(CheckUpdate.isDownloading);
        waitFor("update check answered", () -> !CheckUpdate.isDownloading);
        assertEquals(before, latestPopup());
    }
}
