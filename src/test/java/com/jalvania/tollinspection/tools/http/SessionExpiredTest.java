/*
 * Robolectric test of a screen whose session has been replaced by a second login for the same job
 * number. Opening the fault list must show the expired popup with its message and send the logout
 * broadcast. The stored user must be marked logged out while keeping job number 1001, and the
 * popup's ok must lead to the login screen.
 */
package com.jalvania.tollinspection.tools.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.activity.LoginActivity;
import com.jalvania.tollinspection.function.fault.FaultListActivity;
import com.jalvania.tollinspection.models.User;

import org.junit.Test;

/** Job 14: a request answered with error_code "100" ends the session. */
public class SessionExpiredTest extends JobHarness {

    @Test
    public void staleSessionIsClearedAndTheOpenScreenOffersLogin() {
        logIn("1001", "123456");
        logInElsewhere("1001", "123456");
        FaultListActivity screen = open(FaultListActivity.class, new Intent());
        waitFor("expired popup", () -> latestPopup() != null && "登陆已过期".equals(popupText(R.id.title)));
        assertEquals("您的账号已经在另一台设备上登陆，请重新登陆！", popupText(R.id.msg));
        // The logout action must be among the broadcasts sent, not only shown in the popup.
        assertTrue(org.robolectric.Shadows.shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.jalvania.tollinspection.ACTION_OreadyLogout".equals(i.getAction())));
        User stored = storedUser();
        assertFalse(stored.isLogin());
        assertEquals("1001", stored.getJobNumber());

        clickPopup(R.id.ok);
        assertEquals(LoginActivity.class.getName(), nextScreen(screen));
    }
}
