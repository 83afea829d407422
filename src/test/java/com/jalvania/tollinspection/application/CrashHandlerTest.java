/*
 * Feeds an exception straight to the app's default uncaught-exception handler and checks that it
 * writes one crash log to external storage, then ends the process with status 1, which a security
 * manager turns into an exception the test can catch.
 */
package com.jalvania.tollinspection.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.jalvania.tollinspection.JobHarness;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

/** Job 18: an uncaught exception leaves a crash log and ends the process. */
public class CrashHandlerTest extends JobHarness {

    /** Lets everything but ending the JVM, which it turns into an exception the test catches. */
    static class NoExit extends SecurityManager {
        /**
         * Allowing every permission lets the manager be installed and removed again.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void uncaughtExceptionWritesCrashLogThenEndsTheProcess() throws Exception {
        // Mounted external storage gives the handler somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);

        System.setSecurityManager(new NoExit());
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the process should end");
        } catch (SecurityException exit) {
            assertEquals("exit 1", exit.getMessage());
        } finally {
            // The manager is removed even when an assertion fails, so later tests can exit
            // normally.
            System.setSecurityManager(null);
        }

        File[] logs = new File(Environment.getExternalStorageDirectory(), "OTC/collapse_logs").listFiles();
        assertEquals(1, logs.length);
        // The name is "crash-", four digits, five dash-led two-digit groups, a dash and a number.
        assertTrue(logs[0].getName().matches("crash-\\d{4}(-\\d{2}){5}-\\d+\\.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        // The log holds the version name and the exception's own text.
        assertTrue(log.contains("versionName=1.0"));
        assertTrue(log.contains("java.lang.IllegalStateException: boom"));
    }
}
