/*
 * Robolectric tests of BackgroundActivity, which is started with an index and a wpaperid extra and
 * shows that picture under a circle menu. Sub button 0 sets the picture as wallpaper, 1 offers it
 * as a contact photo, and 2 saves it. Most tests open the bundled photo2 asset, press buttons
 * through choose, and wait with AppStart.idleUntil until shows finds the expected text. Starts at
 * index 30 with the path of a file that doesn't exist drive the error branches. Glide is reset
 * before each test.
 */
package com.syviren.galaxys9;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hitomi.cmlibrary.CircleMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Target that the contact-photo and save actions are expected to copy photo2 into:
     * iPIC/photo2.jpg under external storage.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "iPIC/photo2.jpg");

    private BackgroundActivity start(int index, String wpaperid) {
        Intent intent = new Intent(app, BackgroundActivity.class).putExtra("index", index).putExtra("wpaperid", wpaperid);
        return Robolectric.buildActivity(BackgroundActivity.class, intent).setup().get();
    }

    private BackgroundActivity startPhoto2() {
        return start(2, "file:///android_asset/photos/photo2.jpg");
    }

    /** Taps the circle menu's main button, then sub button {@code index} if it is not negative. */
    private static void choose(BackgroundActivity activity, int index) {
        CircleMenu menu = (CircleMenu) activity.findViewById(R.id.circle_menu);
        // The menu's main button is its last child. The sub buttons come before it in order, so
        // indexes 0 to 2 pick the actions.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        if (index >= 0) {
            menu.getChildAt(index).performClick();
        }
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly.
     * Other view types and partial matches don't count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private byte[] photo2() throws Exception {
        try (InputStream in = app.getAssets().open("photos/photo2.jpg")) {
            // available() is taken as the asset's full length, and the assertion on the next line
            // checks that a single read filled the whole array.
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    @Before
    public void setUp() {
        // Glide is torn down so each test binds a fresh instance to its own application.
        AppStart.resetGlide();
    }

    @Test
    public void previewShowsThePictureUpFinishesAndBackClosesTheMenuFirst() throws Exception {
        BackgroundActivity activity = startPhoto2();
        ImageView picture = (ImageView) activity.findViewById(R.id.perIv);
        AppStart.idleUntil(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
        // Opening the menu makes the first back press only close it, without finishing. The second
        // back press then finishes the activity.
        choose(activity, -1);
        assertTrue(activity.circleMenu.isOpened());
        activity.onBackPressed();
        assertFalse(activity.circleMenu.isOpened());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = startPhoto2();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.mytoolbar);
        // Clicks every ImageButton child of the toolbar, which is where the navigation icon sits.
        // That click alone must finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setAsWallpaperSetsThePictureAtScreenSize() throws Exception {
        BackgroundActivity activity = startPhoto2();
        View root = activity.getWindow().getDecorView();
        choose(activity, 0);
        AppStart.idleUntil(() -> shows(root, "Set Wallpaper Ok !"));
        assertTrue(shows(root, "Set Wallpaper Ok !"));
        // The bitmap stored for the system wallpaper must match the activity's display metrics
        // exactly in both dimensions.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics screen = activity.dm;
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
        // A second press of the same sub button on the same activity is expected to report
        // "Successful !" instead.
        choose(activity, 0);
        AppStart.idleUntil(() -> shows(root, "Successful !"));
        assertTrue(shows(root, "Successful !"));
    }

    @Test
    public void contactPhotoOffersTheCopiedPictureThroughTheFileProvider() throws Exception {
        BackgroundActivity activity = startPhoto2();
        choose(activity, 1);
        assertArrayEquals(photo2(), Files.readAllBytes(saved.toPath()));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The picture is offered through a chooser started for result with request code 200. The
        // chooser wraps an ATTACH_DATA intent whose data is a FileProvider content Uri.
        assertEquals(200, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent attach = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
        assertEquals("com.syviren.galaxys9.fileprovider", attach.getData().getAuthority());
        assertEquals("image/jpg", attach.getType());
        // Reading the offered Uri back through the resolver yields the asset's byte count, so the
        // provider serves the copied file.
        try (InputStream offered = app.getContentResolver().openInputStream(attach.getData())) {
            assertEquals(photo2().length, offered.available());
        }

        // With a path of a file that doesn't exist, the action shows the "Error" toast and starts
        // nothing.
        BackgroundActivity custom = start(30, new File(saved.getParent(), "gone.jpg").getPath());
        choose(custom, 1);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(custom).getNextStartedActivityForResult());
    }

    @Test
    public void saveCopiesThePictureToExternalStorage() throws Exception {
        BackgroundActivity activity = startPhoto2();
        choose(activity, 2);
        assertArrayEquals(photo2(), Files.readAllBytes(saved.toPath()));
        View root = activity.getWindow().getDecorView();
        AppStart.idleUntil(() -> shows(root, "OK!"));
        assertTrue(shows(root, "OK!"));

        // Saving a file that doesn't exist must show "Error!" and never "OK!".
        BackgroundActivity custom = start(30, new File(saved.getParent(), "gone.jpg").getPath());
        View customRoot = custom.getWindow().getDecorView();
        choose(custom, 2);
        AppStart.idleUntil(() -> shows(customRoot, "Error!"));
        assertTrue(shows(customRoot, "Error!"));
        assertFalse(shows(customRoot, "OK!"));
    }
}
