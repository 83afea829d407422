/*
 * Loads the device fault list ten rows a page: the list stays hidden until page 1 arrives, a pull
 * up appends page 2, a refresh goes back to page 1 alone, a row opens its detail, and a failed
 * first page shows a tip that reloads on tap.
 */
package com.jalvania.tollinspection.function.fault;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.function.fault.model.Item;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Job 10: the device faults list, paged by pulling. */
public class FaultListTest extends JobHarness {

    @Before
    public void logInFirst() {
        logIn("1001", "123456");
    }

    @Test
    public void pullUpLoadsNextPageAndRowOpensDetail() {
        FaultListActivity screen = open(FaultListActivity.class, new Intent());
        View list = screen.findViewById(R.id.refreshLayout);
        waitFor("page 1", () -> list.getVisibility() == View.VISIBLE);
        ListView rows = screen.findViewById(R.id.refreshListview);
        // Row 0 is unhandled, row 2 handled, and row 3 has no type.
        assertEquals(10, rows.getAdapter().getCount());
        assertEquals("栏杆机故障", rowText(rows, 0, R.id.typeName));
        assertEquals("车道：2", rowText(rows, 0, R.id.roadway));
        assertEquals("未处理", rowText(rows, 0, R.id.stype));
        assertEquals("已处理", rowText(rows, 2, R.id.stype));
        assertEquals("未知故障", rowText(rows, 3, R.id.typeName));

        // Selecting the last row and idling puts the list at its end, so dragging 400 pixels up
        // pulls for more.
        rows.setSelection(9);
        ShadowLooper.idleMainLooper();
        drag(list, -400);
        waitFor("page 2 merged", () -> rows.getAdapter().getCount() == 11);
        assertEquals(101, ((Item) rows.getAdapter().getItem(0)).getDevicefaultid());
        // Page 2 adds one row after the ten, keeping the order from 101 to 111.
        assertEquals(111, ((Item) rows.getAdapter().getItem(10)).getDevicefaultid());

        // Every answer arrives before each direct refresh or load-more call, so no earlier request
        // is still pending.
        waitForAnswers();
        screen.onRefresh(screen.findViewById(R.id.refreshLayout));
        // Refresh replaces the rows with page 1 instead of appending.
        waitFor("page 1 alone again", () -> rows.getAdapter().getCount() == 10);
        waitForAnswers();
        screen.onLoadMore(screen.findViewById(R.id.refreshLayout));
        waitFor("page 2 again", () -> rows.getAdapter().getCount() == 11);

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaultDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("Extra_ID", -1));

        // With the backend's faults emptied, a refresh leaves no rows.
        backend.data.getJSONArray("faults").clear();
        waitForAnswers();
        screen.onRefresh(screen.findViewById(R.id.refreshLayout));
        waitFor("rows gone", () -> rows.getCount() == 0);
    }

    @Test
    public void failedFirstPageShowsTipThatReloadsOnTap() {
        // A stale session makes the first page fail.
        logInElsewhere("1001", "123456");
        FaultListActivity screen = open(FaultListActivity.class, new Intent());
        waitFor("tip", () -> text(screen, R.id.tips).equals("获取失败,,点击重新获取"));

        logIn("1001", "123456");
        click(screen, R.id.tips);
        waitFor("page 1", () -> screen.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
    }
}
