/*
 * Drives the login screen against the backend: a done action on the password field logs in, stores
 * the user and opens the main menu, while empty fields, a wrong password or no network end in a
 * toast with nothing stored or opened. Answers arrive on background threads, so results that
 * depend on the backend are awaited with waitFor, while the field checks and the network check are
 * asserted right after the tap.
 */
package com.jalvania.tollinspection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.models.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 2: logging in against the backend. */
public class LoginTest extends JobHarness {

    @Test
    public void doneLogsInStoresTheUserAndOpensMainMenu() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.jop_number)).setText("1001");
        EditText password = login.findViewById(R.id.password);
        password.setText("123456");
        // The keyboard's done action on the password field submits the same way the login button
        // does.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The login screen finishing is the sign that the answer arrived and the main menu was
        // started.
        waitFor("main menu", () -> login.isFinishing());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1001", main.getStringExtra("Extra_JobNumber"));
        User stored = storedUser();
        assertTrue(stored.isLogin());
        assertEquals("张伟", stored.getRealName());
        // The stored user file must not hold the plain password or the plain value of getLastXid.
        String file = new String(Files.readAllBytes(new File(app.getFilesDir(), "location.dll").toPath()), StandardCharsets.UTF_8);
        assertFalse(file.contains("123456"));
        assertFalse(file.contains(stored.getLastXid()));

        // A second login screen fills both fields from the stored user.
        LoginActivity again = open(LoginActivity.class, new Intent());
        assertEquals("1001", text(again, R.id.jop_number));
        assertEquals("123456", text(again, R.id.password));
    }

    @Test
    public void emptyFieldsAndWrongPasswordToast() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.login);
        assertEquals("请输入工号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.jop_number)).setText("1001");
        click(login, R.id.login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Both empty-field checks stop before any request reaches the backend.
        assertFalse(backend.calls.contains("/TollInspection/login"));

        ((EditText) login.findViewById(R.id.password)).setText("111111");
        click(login, R.id.login);
        waitFor("wrong password toast", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextScreen(login));
        assertFalse(storedUser().isLogin());
    }

    @Test
    public void withoutNetworkLoginToasts() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // With the default network inactive the screen refuses before sending anything, so the
        // toast is already there without waiting.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        ((EditText) login.findViewById(R.id.jop_number)).setText("1001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        click(login, R.id.login);
        assertEquals("您的网络不可用", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(login));
        assertFalse(backend.calls.contains("/TollInspection/login"));
    }
}
