/*
 * Tests the custom-background flow. The picker returns a content Uri, GetPhotoPath resolves it to
 * a file, and uCrop crops that file to 9:16. MainActivity then appends the crop to the grid and
 * keeps it across a restart. Separate tests cover each Uri case of GetPhotoPath directly, plus
 * MainActivity's handling of a cancelled crop and of picks whose file is missing or can't be
 * resolved.
 */
package com.syviren.galaxys9;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomWallpaperTest {
    /**
     * An external-storage document Uri whose id is "primary:Pictures/pick.jpg". GetPhotoPath maps
     * it to Pictures/pick.jpg under external storage, the file the first test writes.
     */
    private static final Uri PICKED = Uri.parse(
            "content://com.android.externalstorage.documents/document/primary%3APictures%2Fpick.jpg");

    @Before
    public void setUp() {
        AppStart.resetGlide();
    }

    @Test
    public void pickedImageIsCropped9to16AndStaysInTheGrid() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/pick.jpg");
        picture.getParentFile().mkdirs();
        // The 600 by 800 source is 3:4, so the 9:16 check below can only pass if the crop really
        // changed the shape.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.custumBg).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The picker's request code, 111. The returned data carries PICKED, as a document picker
        // would.
        assertEquals(111, picker.requestCode);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(PICKED));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The crop input is a Uri whose path is the real file, which shows the content Uri was
        // resolved before cropping.
        assertEquals(picture.getPath(), ((Uri) crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        UCropView cropView = (UCropView) cropper.findViewById(com.yalantis.ucrop.R.id.ucrop);
        // The crop menu item is pressed only after uCrop has loaded the image, since cropping
        // before then has no bitmap to work on.
        AppStart.idleUntil(() -> cropView.getCropImageView().getDrawable() != null);
        cropper.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        // The crop is written in the background, and the activity finishes with its result once
        // the file is saved.
        AppStart.idleUntil(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // 30 bundled pictures plus the new crop, which sits at position 30.
        assertEquals(31, main.myBGSAdapter.getItemCount());
        String cropped = main.myBGSAdapter.myvBgs.get(30);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "iPIC").getPath(), new File(cropped).getParent());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, size);
        assertEquals("image/jpeg", size.outMimeType);
        // Width over height must be within 0.01 of 0.5625. For example, a 450 by 800 crop, the
        // largest 9:16 area of the source, gives exactly 0.5625.
        assertEquals(9f / 16f, (float) size.outWidth / size.outHeight, 0.01f);
        DisplayMetrics screen = main.getResources().getDisplayMetrics();
        assertTrue(size.outWidth <= screen.widthPixels && size.outHeight <= screen.heightPixels);

        // A fresh MainActivity reads its list from preferences, so the crop's path must have been
        // persisted, not just held in the adapter.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(31, restarted.myBGSAdapter.getItemCount());
        assertEquals(cropped, restarted.myBGSAdapter.myvBgs.get(30));
    }

    @Test
    public void pickedUriResolvesToItsFilePathOrNull() {
        Context app = RuntimeEnvironment.getApplication();
        Uri image = null;
        for (String name : new String[]{"a.jpg", "b.jpg"}) {// the second, so that only its id finds it
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            image = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        String data;
        try (Cursor cursor = app.getContentResolver().query(image, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            data = cursor.getString(0);
        }
        // A plain media content Uri is queried as it stands, with no selection.
        assertEquals(data, GetPhotoPath.getImageAbsolutePath(app, image));
        // The media document form "image:<id>" must reach the same row through the _ID selection.
        assertEquals(data, GetPhotoPath.getImageAbsolutePath(app, Uri.parse(
                "content://com.android.providers.media.documents/document/image%3A" + ContentUris.parseId(image))));
        assertEquals("/sdcard/a.jpg", GetPhotoPath.getImageAbsolutePath(app, Uri.parse("file:///sdcard/a.jpg")));
        // No provider answers this authority, so there is no row and the result is null.
        assertNull(GetPhotoPath.getImageAbsolutePath(app, Uri.parse("content://com.example.none/pictures/1")));
        // An https Uri is neither file nor content, so null comes back before any query.
        assertNull(GetPhotoPath.getImageAbsolutePath(app, Uri.parse("https://example.com/a.jpg")));
    }

    @Test
    public void cancelledCropReopensThePickerAndAMissingOrUnresolvedFileIsReported() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A cancelled crop reopens the document picker under request code 111.
        main.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(111, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());

        // PICKED's file isn't created in this test, and the second Uri resolves to nothing. Each
        // pick shows the missing-image toast, so there are two toasts and no crop is started.
        main.onActivityResult(111, Activity.RESULT_OK, new Intent().setData(PICKED));
        main.onActivityResult(111, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.none/pictures/1")));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("This image does not exist", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
