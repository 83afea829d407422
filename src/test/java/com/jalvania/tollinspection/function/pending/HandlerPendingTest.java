/*
 * Robolectric tests of the lane-exception handling screen, opened over exception 5's detail after
 * a login. takePhoto grants the camera and feeds a 640x480 bitmap back as the camera result, then
 * checks that the image was written to the cache folder. submitAndConfirm sends the form, waits
 * for the success popup and confirms it, then returns the changed backend row. One test sends the
 * photo with a corrected plate, and the other sends the photo alone. The setup has to open the
 * detail screen before the handling screen, because submitAndConfirm expects both of them to be
 * finishing.
 */
package com.jalvania.tollinspection.function.pending;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.cache.CacheConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Job 9: handling a lane exception with a photo, with or without a corrected plate. */
public class HandlerPendingTest extends JobHarness {
    /**
     * Kept so that confirming the success popup can be shown to close the detail screen underneath
     * as well as the handling screen.
     */
    PendingDetailActivity detail;
    HandlerPendingActivity screen;

    @Before
    public void openHandling() {
        logIn("1001", "123456");
        detail = openDetail(PendingDetailActivity.class, 5);
        screen = open(HandlerPendingActivity.class, new Intent());
    }

    /**
     * CAMERA is granted before the tap, so the photo slot starts the camera for a result instead
     * of asking for permission. The bitmap is returned under the "data" extra. The saved
     * tempName5.png must not be empty, and the slot's delete badge must be visible afterwards.
     */
    File takePhoto() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(screen, R.id.imgUserCarPicOne);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        File saved = new File(CacheConfig.getCacheFolderPath(app), "tempName5.png");
        assertTrue(saved.length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgUserCarPicOneDelete).getVisibility());
        return saved;
    }

    /**
     * The answer arrives in the background, so this polls for the success popup instead of
     * asserting at once. It checks that the given path was called and that both screens finish on
     * ok. It returns index 4, the fifth row of the backend's exceptions array, which is read after
     * the call so that it carries the changed fields.
     */
    JSONObject submitAndConfirm(String path) {
        click(screen, R.id.btnNext);
        waitFor("success popup", () -> latestPopup() != null && latestPopup().isShowing() && "异常处理成功".equals(popupText(R.id.msg)));
        assertTrue(backend.calls.contains(path));
        clickPopup(R.id.ok);
        assertTrue(screen.isFinishing());
        assertTrue(detail.isFinishing());
        return backend.data.getJSONArray("exceptions").getJSONObject(4);
    }

    @Test
    public void newPlateGoesToAlertPlateNumberWithThePhoto() throws Exception {
        EditText plate = screen.findViewById(R.id.edtTxtPlateNumber);
        assertEquals("粤A10005", plate.getText().toString());
        assertFalse(plate.isEnabled());
        // Sending before any photo is taken is refused with a toast.
        click(screen, R.id.btnNext);
        assertEquals("请拍摄车辆这个面照片", ShadowToast.getTextOfLatestToast());

        File photo = takePhoto();
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the checkbox is what unlocks the plate field. An emptied plate is then refused
        // with its own toast, even though a photo is present.
        assertTrue(plate.isEnabled());
        plate.setText("");
        click(screen, R.id.btnNext);
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());

        plate.setText("粤A99999");
        JSONObject handled = submitAndConfirm("/OtcTollinspection/alertplatenumber");
        assertTrue(handled.getBooleanValue("ifReceive"));
        assertEquals("粤A99999", handled.getString("exceptionPlateNumber"));

        // Reopening id 5 shows the exception as handled. The kept bytes for id 5 equal the file
        // that takePhoto checked, so the saved PNG was sent unchanged.
        PendingDetailActivity again = open(PendingDetailActivity.class, new Intent().putExtra("Extra_ID", 5));
        waitFor("handled detail", () -> text(again, R.id.submit).equals("异常已处理"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.photos.get(5));
    }

    @Test
    public void photoAloneGoesToTollinspectionPic() {
        takePhoto();
        JSONObject handled = submitAndConfirm("/OtcTollinspection/tollinspection_pic");
        assertTrue(handled.getBooleanValue("ifReceive"));
        // Without the checkbox the plate stays as it was, and only the photo path is called.
        assertEquals("粤A10005", handled.getString("exceptionPlateNumber"));
    }
}
