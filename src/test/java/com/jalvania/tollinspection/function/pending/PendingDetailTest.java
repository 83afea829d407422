/*
 * Robolectric tests of the screen that shows one lane exception, each run after a login. The first
 * test checks the labelled fields and the capture image: it waits for the capture to reach the
 * disk cache, then a tap shows it in a popup, and submit leads to the handling screen. The second
 * checks the fallback text for an empty time, the greyed submit of a handled row, and the image
 * area hidden when there is no capture. The third checks that a failed load shows a tip, and that
 * tapping the tip loads again.
 */
package com.jalvania.tollinspection.function.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.R;

import org.junit.Before;
import org.junit.Test;

/** Job 8: one lane exception's detail. */
public class PendingDetailTest extends JobHarness {

    @Before
    public void logInFirst() {
        logIn("1001", "123456");
    }

    @Test
    public void showsLabelsAndCaptureThenOpensHandling() {
        PendingDetailActivity screen = openDetail(PendingDetailActivity.class, 1);
        assertEquals("闯关车辆", text(screen, R.id.name));
        assertEquals("异常车道：2", text(screen, R.id.way));
        assertEquals("异常时间：2026-12-01 08:04:00", text(screen, R.id.time));
        // A successful load leaves the failure tip hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tips).getVisibility());

        // Waits until the capture URL is in the disk cache, so the tap below finds the image
        // already loaded.
        waitFor("capture", () -> inDiskCache("http://service.example/files/capture.png"));
        click(screen, R.id.imgUserCarPicOne);
        assertTrue(latestPopup().isShowing());
        assertTrue(latestPopup().getContentView().findViewById(R.id.imageview).isShown());

        click(screen, R.id.submit);
        assertEquals(HandlerPendingActivity.class.getName(), nextScreen(screen));
    }

    @Test
    public void emptyFieldsReadNoneAndHandledOneIsGreyedOut() {
        // Blanks the time of the second backend row before opening id 2, so the detail has to fall
        // back to its "none" text.
        backend.data.getJSONArray("exceptions").getJSONObject(1).put("exceptionTime", "");
        PendingDetailActivity screen = openDetail(PendingDetailActivity.class, 2);
        assertEquals("异常时间：暂无", text(screen, R.id.time));
        assertEquals("异常已处理", text(screen, R.id.submit));
        assertFalse(screen.findViewById(R.id.submit).isEnabled());

        PendingDetailActivity withoutCapture = openDetail(PendingDetailActivity.class, 3);
        assertEquals(View.GONE, withoutCapture.findViewById(R.id.layout_in).getVisibility());
    }

    @Test
    public void failedLoadShowsTipThatReloadsOnTap() {
        // A login elsewhere makes this session stale, so the first load fails. Logging in again
        // before the tap lets the reload succeed.
        logInElsewhere("1001", "123456");
        PendingDetailActivity screen = open(PendingDetailActivity.class, new Intent().putExtra("Extra_ID", 1));
        waitFor("tip", () -> text(screen, R.id.tips).equals("详情加载失败\n点击页面重试"));

        logIn("1001", "123456");
        click(screen, R.id.tips);
        waitForContent(screen);
        assertEquals("闯关车辆", text(screen, R.id.name));
    }
}
