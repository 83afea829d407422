/*
 * Follows a correction from the vehicle screen: its correcting button opens the handler screen
 * with the plate locked, the first photo slot takes a camera picture that is saved under the
 * plate's name and can be deleted, and next finishes the screen with a success toast.
 */
package com.jalvania.tollinspection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.jalvania.tollinspection.JobHarness;
import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.cache.CacheConfig;
import com.jalvania.tollinspection.function.correct.CarMessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 6: vehicle correction from the vehicle screen, with a photo from the camera. */
public class VehicleCorrectionTest extends JobHarness {

    @Test
    public void photoFromCameraIsSavedShownAndDeletedThenNextCloses() {
        logIn("1001", "123456");
        CarMessageActivity car = waitForContent(open(CarMessageActivity.class, new Intent().putExtra("Key_CarNumber", "粤A12345")));
        click(car, R.id.correcting);
        Intent correcting = shadowOf(car).getNextStartedActivity();
        // The plate travels in the intent to the handler screen, where its field is filled and
        // disabled.
        assertEquals(HandlerActivity.class.getName(), correcting.getComponent().getClassName());

        HandlerActivity screen = open(HandlerActivity.class, correcting);
        assertEquals("粤A12345", text(screen, R.id.edtTxtPlateNumber));
        assertFalse(screen.findViewById(R.id.edtTxtPlateNumber).isEnabled());

        // With camera permission granted, the photo tap goes straight to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(screen, R.id.imgUserCarPicOne);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // The camera's answer carries a 640 by 480 bitmap in its "data" extra.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // The photo is written to the cache folder as "tempName_" plus the plate plus ".png", and
        // the image view's tag holds that path.
        File saved = new File(CacheConfig.getCacheFolderPath(app), "tempName_粤A12345.png");
        assertTrue(saved.length() > 0);
        assertEquals(saved.getPath(), screen.findViewById(R.id.imgUserCarPicOne).getTag());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgUserCarPicOneDelete).getVisibility());

        click(screen, R.id.imgUserCarPicOneDelete);
        assertFalse(saved.exists());
        // Delete removes the file and hides its button as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.imgUserCarPicOneDelete).getVisibility());

        click(screen, R.id.btnNext);
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
