/*
 * Opens the vehicle screen for a plate after logging in and checks what it shows: plate and car
 * colour names, the blacklist marker, photos that open in a popup once cached, and the tips shown
 * for an unbound plate or a failed load. When a test needs other values, it edits the backend's
 * vehicle data before the screen opens.
 */
package com.jalvania.tollinspection.function.correct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.tools.CutPicView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 5: looking up a vehicle by its plate. */
public class CarMessageTest extends JobHarness {

    @Before
    public void logInFirst() {
        logIn("1001", "123456");
    }

    CarMessageActivity lookUp(String plate) {
        return open(CarMessageActivity.class, new Intent().putExtra("Key_CarNumber", plate));
    }

    @Test
    public void knownPlateShowsColoursPhotosAndBlacklistMarker() {
        // For a known plate the content shows and the tip line is GONE.
        CarMessageActivity screen = waitForContent(lookUp("粤B54321"));
        assertEquals(View.GONE, screen.findViewById(R.id.tips).getVisibility());
        assertEquals("粤B54321", text(screen, R.id.edtTxtPlateNumber));
        assertEquals("黄", text(screen, R.id.edtTxtNumberColor));
        assertEquals("红", text(screen, R.id.edtTxtCarColor));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.isBlackList).getVisibility());

        for (int n = 1; n <= 4; n++) {
            String photo = "http://service.example/files/car" + n + ".png";
            // Tapping a photo works only once it is in Fresco's disk cache, so all four are
            // awaited first.
            waitFor(photo, () -> inDiskCache(photo));
        }
        click(screen, R.id.imgUserCarPicOne);
        assertNotNull(latestPopup().getContentView().findViewById(R.id.imageview));
        assertTrue(latestPopup().getContentView().findViewById(R.id.imageview) instanceof CutPicView);
    }

    @Test
    public void plateWithoutBlacklistHidesMarker() {
        CarMessageActivity screen = waitForContent(lookUp("粤A12345"));
        assertEquals("蓝", text(screen, R.id.edtTxtNumberColor));
        assertEquals("白", text(screen, R.id.edtTxtCarColor));
        assertEquals(View.GONE, screen.findViewById(R.id.isBlackList).getVisibility());
    }

    @Test
    public void colourCodesOutsideTheTablesLeaveTheirFieldsEmpty() {
        JSONObject vehicle = backend.data.getJSONArray("vehicles").getJSONObject(0);
        // 4 and 13 are values the screen has no colour name for, so both fields stay empty.
        vehicle.put("plateBgcolour", 4);
        vehicle.put("vehicleColour", 13);
        CarMessageActivity screen = waitForContent(lookUp("粤A12345"));
        assertEquals("", text(screen, R.id.edtTxtNumberColor));
        assertEquals("", text(screen, R.id.edtTxtCarColor));
    }

    @Test
    public void tappingAPhotoNotInTheCacheAsksToRetry() {
        // This image is not in the cache when tapped, so the tap asks to retry instead of opening
        // a popup.
        backend.data.getJSONArray("vehicles").getJSONObject(0).put("userVehiclePicOne", "http://service.example/files/missing.png");
        CarMessageActivity screen = waitForContent(lookUp("粤A12345"));
        click(screen, R.id.imgUserCarPicOne);
        assertEquals("图片正在下载，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPlateShowsNotBoundTip() {
        CarMessageActivity screen = lookUp("粤Z00000");
        // Waits for the not-bound text; the content view stays GONE for a plate the backend does
        // not know.
        waitFor("tip", () -> text(screen, R.id.tips).startsWith("车牌号："));
        assertEquals("车牌号：粤Z00000的车辆为非OTC绑定车辆", text(screen, R.id.tips));
        assertEquals(View.GONE, screen.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void failedLoadShowsTipThatReloadsOnTap() {
        // Logging in elsewhere makes the stored session stale, so the first load fails.
        logInElsewhere("1001", "123456");
        CarMessageActivity screen = lookUp("粤A12345");
        waitFor("failure tip", () -> text(screen, R.id.tips).equals("详情加载失败\n点击页面重试"));

        logIn("1001", "123456");
        // After a fresh login, tapping the tip shows the loading text at once and then loads the
        // content.
        click(screen, R.id.tips);
        assertEquals("加载中……", text(screen, R.id.tips));
        waitForContent(screen);
    }
}
