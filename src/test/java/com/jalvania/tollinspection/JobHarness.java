package com.jalvania.tollinspection;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jalvania.tollinspection.activity.BaseActivity;
import com.jalvania.tollinspection.models.BaseModel;
import com.jalvania.tollinspection.models.User;
import com.jalvania.tollinspection.tools.ToastUtil;
import com.jalvania.tollinspection.tools.annotations.PropertyStore;
import com.jalvania.tollinspection.tools.http.BaseRequest;
import com.jalvania.tollinspection.tools.http.HashUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

import tollbackend.TollBackend;

/**
 * Runs the app under Robolectric against the backend stand-in. Each test starts as a fresh
 * install: the statics a new process would not have are cleared and the backend's data reloaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobHarness {
    protected TollBackend backend;
    protected Application app;

    @Before
    public void freshInstall() throws Exception {
        backend = TollBackend.start();
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PropertyStore.class, "file", null);
        ReflectionHelpers.setStaticField(BaseActivity.class, "dialog", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "toast", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastMessage", null);
        inFlight().clear();
    }

    /** The next test starts with no answer of this one still on its way. */
    @After
    public void finishRequests() {
        waitForAnswers();
    }

    static Map<?, ?> inFlight() {
        return ReflectionHelpers.getStaticField(BaseRequest.class, "pendingUrls");
    }

    /** Logs in on the backend and stores the answer as LoginActivity does. */
    protected User logIn(String jobNumber, String password) {
        User user = JSONObject.parseObject(logInElsewhere(jobNumber, password).getData(), User.class);
        user.setPassword(password);
        PropertyStore.Save(app, user);
        return user;
    }

    /** Logs in from another device, which makes the stored session stale. */
    protected BaseModel logInElsewhere(String jobNumber, String password) {
        JSONObject login = new JSONObject();
        login.put("jobNumber", jobNumber);
        login.put("password", HashUtil.SHA1(password));
        return JSONObject.parseObject(JSONObject.toJSONString(backend.answer("/TollInspection/login", login, null)), BaseModel.class);
    }

    protected static User storedUser() {
        return (User) PropertyStore.Get(RuntimeEnvironment.getApplication(), new User());
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(app, screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until done holds, while the network and Fresco work in the background. */
    protected static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Opens a detail screen for the id and waits until it shows what it loaded. */
    protected <T extends Activity> T openDetail(Class<T> screen, int id) {
        return waitForContent(open(screen, new Intent().putExtra("Extra_ID", id)));
    }

    /** Waits until the screen's loaded content (its scrollView) is shown. */
    protected static <T extends Activity> T waitForContent(T screen) {
        waitFor("content", () -> screen.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Waits until the app has its answers to all the requests it sent. */
    protected static void waitForAnswers() {
        waitFor("answers", () -> inFlight().isEmpty());
    }

    protected void waitForCall(String path) {
        waitFor(path, () -> backend.calls.contains(path));
    }

    /** Whether Fresco's main disk cache holds the image, where LargeImagePopup reads it. */
    protected static boolean inDiskCache(String url) {
        return Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(url));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String rowText(ListView rows, int position, int id) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    /** Taps a view and lets the frame pass (ButterKnife ignores a second tap within one frame). */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Drags a finger dy pixels down (or up, when negative) across the view. */
    protected static void drag(View view, float dy) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int step = 1; step <= 20; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, 100, 300 + dy * step / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 300, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static String popupText(int id) {
        return ((TextView) latestPopup().getContentView().findViewById(id)).getText().toString();
    }

    protected static void clickPopup(int id) {
        View button = latestPopup().getContentView().findViewById(id);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
