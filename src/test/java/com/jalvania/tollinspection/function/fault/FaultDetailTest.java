/*
 * Opens fault details by id and checks the fields, the confirm popup before closing a fault, and
 * that a closed fault reopens as handled.
 */
package com.jalvania.tollinspection.function.fault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.R;

import org.junit.Before;
import org.junit.Test;

/** Job 11: a device fault's detail, and closing it. */
public class FaultDetailTest extends JobHarness {

    @Before
    public void logInFirst() {
        logIn("1001", "123456");
    }

    @Test
    public void closingAfterConfirmingMarksTheFaultHandled() {
        FaultDetailActivity screen = openDetail(FaultDetailActivity.class, 101);
        assertEquals("栏杆机故障", text(screen, R.id.name));
        assertEquals("故障车道：2", text(screen, R.id.way));
        assertEquals("故障时间：2026-12-01 09:03:00", text(screen, R.id.time));

        click(screen, R.id.submit);
        assertEquals("是否已处理完毕该设备故障？", popupText(R.id.msg));
        clickPopup(R.id.cancel);
        // Cancel sends no close request to the backend.
        assertFalse(backend.calls.contains("/OtcTollinspection/receivefault"));

        click(screen, R.id.submit);
        clickPopup(R.id.ok);
        // The success popup appears only after the backend answers, so it is awaited before its ok
        // finishes the screen.
        waitFor("success popup", () -> "异常处理成功！".equals(popupText(R.id.msg)));
        clickPopup(R.id.ok);
        assertTrue(screen.isFinishing());

        // The backend keeps the fault closed, so a reopened detail shows it handled with submit
        // disabled.
        FaultDetailActivity again = openDetail(FaultDetailActivity.class, 101);
        assertEquals("故障已处理", text(again, R.id.submit));
        assertFalse(again.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void faultWithoutTypeReadsUnknown() {
        // Fault 104 has no type and reads as unknown.
        assertEquals("未知故障", text(openDetail(FaultDetailActivity.class, 104), R.id.name));
    }
}
