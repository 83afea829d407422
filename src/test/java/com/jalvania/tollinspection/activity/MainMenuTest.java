/*
 * Covers the main menu reached after a stored login: its labels, the service it starts, the
 * two-press exit, and the confirm popups for clearing the cache and logging out. Every test starts
 * from the same setup, which stores a logged-in user, opens the menu with the job number and waits
 * for its upgrade-info request.
 */
package com.jalvania.tollinspection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.cache.CacheConfig;
import com.jalvania.tollinspection.models.User;
import com.jalvania.tollinspection.services.MyService;
import com.jalvania.tollinspection.tools.common.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 4, 12 and 13: the main menu, clearing the cache and logging out. */
public class MainMenuTest extends JobHarness {
    MainActivity menu;

    @Before
    public void openMenu() {
        // The backend reports version 1.0 before the menu opens and asks for upgrade info.
        backend.data.getJSONObject("version").put("version", "1.0");
        logIn("1001", "123456");
        menu = open(MainActivity.class, new Intent().putExtra("Extra_JobNumber", "1001"));
        // Waiting for this request keeps tests from acting before the menu has sent it.
        waitForCall("/App/req_otc_jc_upgrade_info");
    }

    @Test
    public void showsVersionAndJobNumberStartsServiceAndGoesHomeOnSecondBack() {
        assertEquals("当前版本：1.0", text(menu, R.id.version));
        assertEquals("工号：1001", text(menu, R.id.username));
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed: it only toasts and starts nothing.
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // A second press right away starts the home screen intent.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyWarnsAgain() throws InterruptedException {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A real sleep of 2100 ms, not looper idling, puts the second press just past the
        // two-second window, so it must only warn again.
        Thread.sleep(2100);
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void clearCacheRemovesCachedFilesAfterConfirming() {
        // One file in the app's cache folder and one image in Fresco's disk cache give the
        // clearing something to remove.
        File photo = FileUtils.checkAndCreateFile(app, CacheConfig.getCacheFolderPath(app), "tempName_1.png");
        String image = "http://service.example/files/car1.png";
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(image), null);
        waitFor("image in Fresco's disk cache", () -> inDiskCache(image));

        click(menu, R.id.clean);
        assertEquals("是否清除缓存文件？", popupText(R.id.msg));
        // Cancel leaves the file in place.
        clickPopup(R.id.cancel);
        assertTrue(photo.exists());

        click(menu, R.id.clean);
        clickPopup(R.id.ok);
        // The folder is already empty once the tap is handled, while Fresco's disk cache is
        // cleared in the background and has to be awaited.
        assertFalse(photo.exists());
        assertEquals(0, new File(CacheConfig.getCacheFolderPath(app)).list().length);
        waitFor("Fresco's disk cache cleared", () -> !inDiskCache(image));
    }

    @Test
    public void logoutClearsSessionKeepsJobNumberAndOpensLogin() {
        click(menu, R.id.logout);
        assertEquals("是否退出当前账号？", popupText(R.id.msg));
        clickPopup(R.id.ok);

        User stored = storedUser();
        // Logging out drops the login flag but keeps the job number, then opens the login screen
        // and finishes the menu.
        assertFalse(stored.isLogin());
        assertEquals("1001", stored.getJobNumber());
        assertEquals(LoginActivity.class.getName(), nextScreen(menu));
        assertTrue(menu.isFinishing());
    }
}
