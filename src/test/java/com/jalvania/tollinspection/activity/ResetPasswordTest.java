/*
 * Walks the change-password screen, reached from the login screen's reset link, through each
 * missing or mismatched field until a matching pair opens the main menu.
 */
package com.jalvania.tollinspection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the change-password screen checks its four fields in order, then opens the main menu. */
public class ResetPasswordTest extends JobHarness {

    /**
     * Submits, checks the toast, and checks that the rejected submit opened nothing.
     */
    void submitAndExpect(ResetPasswordActivity screen, String toast) {
        click(screen, R.id.submit);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(screen));
    }

    @Test
    public void checksFieldsInOrderThenOpensMainMenu() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.resetPwd);
        assertEquals(ResetPasswordActivity.class.getName(), nextScreen(login));

        ResetPasswordActivity screen = open(ResetPasswordActivity.class, new Intent());
        // The checks run job number, old password, new password, then repeat, so each field filled
        // moves the toast on to the next one.
        submitAndExpect(screen, "请输入工号");
        ((EditText) screen.findViewById(R.id.jop_number)).setText("1001");
        submitAndExpect(screen, "请输入旧密码");
        ((EditText) screen.findViewById(R.id.password_old)).setText("123456");
        submitAndExpect(screen, "请输入新密码");
        ((EditText) screen.findViewById(R.id.password_new)).setText("abc123");
        submitAndExpect(screen, "请再次输入新密码");
        EditText again = screen.findViewById(R.id.password_new_again);
        // "abc12" against "abc123" fails the match even though every field is filled, and the
        // screen stays open.
        again.setText("abc12");
        submitAndExpect(screen, "两次输入的密码不一致，请重新输入");
        assertFalse(screen.isFinishing());

        again.setText("abc123");
        // Done on the repeat field submits; the main menu is opened with no wait for a backend
        // answer.
        again.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(MainActivity.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
    }
}
