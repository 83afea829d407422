/*
 * Robolectric tests of the paged lane-exception list, each run after a login. Pulling up appends
 * the next page, pulling down reloads page 1 alone, and a row opens its detail. The empty and
 * failed first loads show a tip that reloads on tap, while a failed later page only toasts. Scroll
 * position is set and the main looper idled before each drag, and the count of listexception
 * requests recorded by the backend tells a fresh reload apart from rows that were left over.
 */
package com.jalvania.tollinspection.function.pending;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.function.pending.model.Item;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** Job 7: the lane exceptions list, paged by pulling. */
public class PendingListTest extends JobHarness {

    @Before
    public void logInFirst() {
        logIn("1001", "123456");
    }

    /**
     * Number of listexception requests the backend has recorded so far, counted as duplicates in
     * its ordered call list.
     */
    int calls() {
        return Collections.frequency(backend.calls, "/OtcTollinspection/listexception");
    }

    @Test
    public void pullUpLoadsNextPagePullDownReloadsAndRowOpensDetail() {
        PendingActivity screen = open(PendingActivity.class, new Intent());
        View list = screen.findViewById(R.id.refreshLayout);
        waitFor("page 1", () -> list.getVisibility() == View.VISIBLE);
        ListView rows = screen.findViewById(R.id.refreshListview);
        assertEquals(10, rows.getAdapter().getCount());
        assertEquals("闯关车辆", rowText(rows, 0, R.id.typeName));
        assertEquals("车道：2", rowText(rows, 0, R.id.roadway));
        assertEquals("2026-12-01 08:04:00", rowText(rows, 0, R.id.time));
        assertEquals("未处理", rowText(rows, 0, R.id.stype));
        // The colour is read from a row view built fresh by the adapter, not from a view already
        // on screen.
        assertEquals(Color.RED, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.stype)).getCurrentTextColor());
        assertEquals("已处理", rowText(rows, 1, R.id.stype));
        assertEquals(Color.GREEN, ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.stype)).getCurrentTextColor());

        // Scrolling to the last of the 10 rows and letting the list settle comes first, so that
        // the upward drag counts as a pull-up at the list's end.
        rows.setSelection(9);
        ShadowLooper.idleMainLooper();
        drag(list, -400);
        // Page 2 adds a single row, making 11 in all. The first id stays 1 and the last becomes
        // 11, so the new page was appended after page 1 instead of replacing it.
        waitFor("page 2 merged", () -> rows.getAdapter().getCount() == 11);
        assertEquals(1, ((Item) rows.getAdapter().getItem(0)).getExceptionid());
        assertEquals(11, ((Item) rows.getAdapter().getItem(10)).getExceptionid());
        // Runs three seconds of delayed main-thread work, so the previous pull has settled before
        // the next drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        rows.setSelection(0);
        ShadowLooper.idleMainLooper();
        drag(list, 400);
        // This is the third request after page 1 and page 2. The count dropping back to 10 shows
        // that the reload replaced the merged rows instead of adding to them.
        waitFor("page 1 alone again", () -> calls() == 3 && rows.getAdapter().getCount() == 10);
        waitForAnswers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // After the reload a pull-up yields 11 rows again, so the refresh sent the paging back to
        // page 2 instead of page 3.
        rows.setSelection(9);
        ShadowLooper.idleMainLooper();
        drag(list, -400);
        waitFor("page 2 again", () -> rows.getAdapter().getCount() == 11);

        // Tapping position 0 must start the detail screen with that row's id, 1, in Extra_ID.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PendingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("Extra_ID", -1));
    }

    @Test
    public void noExceptionsShowTipThatReloadsOnTap() {
        JSONArray exceptions = backend.data.getJSONArray("exceptions");
        // A copy of the list, so the rows can be put back after the empty case.
        JSONArray all = (JSONArray) exceptions.clone();
        exceptions.clear();
        PendingActivity screen = open(PendingActivity.class, new Intent());
        waitFor("tip", () -> text(screen, R.id.tips).equals("尚无异常记录\n点击页面刷新"));

        exceptions.addAll(all);
        click(screen, R.id.tips);
        waitFor("page 1", () -> screen.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.tips).getVisibility());

        // With the rows removed, a direct refresh must empty an adapter that already shows rows,
        // not keep the old ones.
        exceptions.clear();
        waitForAnswers();
        screen.onRefresh(screen.findViewById(R.id.refreshLayout));
        ListView rows = screen.findViewById(R.id.refreshListview);
        waitFor("rows gone", () -> rows.getAdapter().getCount() == 0);
    }

    @Test
    public void failureShowsTipOnFirstPageAndToastsLater() {
        // A stale session makes the first page fail, which shows the tip. After a new login,
        // tapping the tip loads page 1.
        logInElsewhere("1001", "123456");
        PendingActivity screen = open(PendingActivity.class, new Intent());
        waitFor("tip", () -> text(screen, R.id.tips).equals("获取失败,点击重新获取"));

        logIn("1001", "123456");
        click(screen, R.id.tips);
        waitFor("page 1", () -> screen.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);

        // A failure on a later page only toasts and leaves the tip hidden, so the rows already
        // loaded stay in view.
        logInElsewhere("1001", "123456");
        screen.onLoadMore(screen.findViewById(R.id.refreshLayout));
        waitFor("toast", () -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.tips).getVisibility());
    }
}
