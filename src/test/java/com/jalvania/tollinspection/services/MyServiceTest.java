/*
 * Robolectric test of the background service's repeating round. Once it is started while logged
 * in, it sets the push alias to the MD5 of the job number and posts getexception. Five seconds of
 * main-looper time later it posts again. After the stored user is cleared, the next round sets a
 * different alias and posts nothing, and the service is then destroyed.
 */
package com.jalvania.tollinspection.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.models.User;
import com.jalvania.tollinspection.tools.Md5Util;
import com.jalvania.tollinspection.tools.annotations.PropertyStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Job 15: the background service's five-second round. */
public class MyServiceTest extends JobHarness {

    /**
     * Latest line logged under the JPushInterface tag, holding the alias and tags last set. This
     * assumes at least one line exists.
     */
    static String lastAlias() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JPushInterface");
        return logs.get(logs.size() - 1).msg;
    }

    int posts() {
        // Number of getexception posts, one per round.
        return Collections.frequency(backend.calls, "/Tollinspection/getexception");
    }

    @Test
    public void setsHashedAliasAndPostsEveryFiveSecondsWhileLoggedIn() {
        logIn("1001", "123456");
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        waitFor("first post", () -> posts() == 1);
        waitForAnswers();
        assertEquals("alias=" + Md5Util.md5("1001") + " tags=null", lastAlias());

        // Advancing the looper clock by five seconds has to produce exactly one more post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("second post", () -> posts() == 2);
        waitForAnswers();

        // Storing an empty User ends the login. The next round then sets the alias seen below and
        // sends no third post.
        PropertyStore.Clear(app, new User());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("alias=123456 tags=null", lastAlias());
        assertEquals(2, posts());
        service.destroy();
        // A failed alias answer arriving after the service is gone is dropped.
        service.get().new AliasCallback().gotResult(6002, null, null);
    }
}
