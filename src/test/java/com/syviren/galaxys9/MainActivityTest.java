/*
 * Robolectric tests of the splash screen and the main screen. On first start, the 30 bundled asset
 * pictures are seeded into the "wpaperlist" preference as JSON. A stored list is read back,
 * including one that is corrupt part-way. An interstitial is shown on every second wallpaper
 * opening. A recommended card opens its store link only when some activity can handle it. The live
 * wallpaper preview falls back to the chooser. start idles the main looper after setup so posted
 * work has run before any assertion.
 */
package com.syviren.galaxys9;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file named after the package, which GetRecApps reads and writes; the tests
     * seed or inspect "wpaperlist" in it directly.
     */
    private final SharedPreferences preferences = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View item(Activity activity, int list, int position) {
        // findViewHolderForAdapterPosition only finds items that are laid out, so callers use
        // positions near the start of each list.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Before
    public void setUp() {
        AppStart.resetGlide();
    }

    @Test
    public void splashRevealsIconThenNameThenStartsMain() {
        FullscreenActivity splash = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        View icon = splash.findViewById(R.id.icon);
        View name = splash.findViewById(R.id.name);
        // At 900 ms neither view is shown. By 1100 ms both are shown. By 1900 ms MainActivity has
        // been started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(View.INVISIBLE, icon.getVisibility());
        assertEquals(View.INVISIBLE, name.getVisibility());
        // Under Robolectric the transition set ends at once, and its end reveals the name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartSeedsAndShowsTheBundledPictures() throws Exception {
        MainActivity activity = start();
        assertEquals(30, activity.myBGSAdapter.getItemCount());
        JSONArray stored = new JSONArray(preferences.getString("wpaperlist", null));
        assertEquals(30, stored.length());
        // Each entry is an object with a wpaperid key, and entry i holds photo<i>.jpg, so grid
        // positions match the asset numbers 0 to 29.
        assertEquals("file:///android_asset/photos/photo29.jpg", stored.getJSONObject(29).getString("wpaperid"));
        ImageView first = (ImageView) item(activity, R.id.main_bg_rv, 0).findViewById(R.id.main_bg_item_iv);
        AppStart.idleUntil(() -> first.getDrawable() != null);
        assertNotNull(first.getDrawable());
    }

    @Test
    public void laterStartShowsTheStoredList() {
        new GetRecApps(app).setWpBgIds(Arrays.asList("file:///android_asset/photos/photo3.jpg", "/sdcard/iPIC/1.jpg"));
        assertEquals(Arrays.asList("file:///android_asset/photos/photo3.jpg", "/sdcard/iPIC/1.jpg"), start().myBGSAdapter.myvBgs);
    }

    @Test
    public void storedListCorruptPartWayKeepsTheEntriesBeforeTheFault() {
        preferences.edit().putString("wpaperlist", "[{\"wpaperid\":\"a\"},{\"wpaperid\":\"b\"},{\"other\":1},{\"wpaperid\":\"c\"}]").commit();
        // Parsing stops at the first object without wpaperid. "a" and "b" before it are kept, and
        // "c" after it is dropped.
        assertEquals(Arrays.asList("a", "b"), new GetRecApps(app).getWpBgIds());
    }

    @Test
    public void everySecondOpeningOfAWallpaperGoesThroughTheAd() {
        MainActivity activity = start();
        final AdListener appListener = activity.myBGSAdapter.adListener;
        final int[] adsClosed = {0};
        // The wrapper counts closed ads but still calls the app's own listener, so an opening that
        // goes through the ad still starts BackgroundActivity.
        activity.myBGSAdapter.adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                adsClosed[0]++;
                appListener.onAdClosed();
            }
        };
        ShadowActivity shadow = shadowOf(activity);
        // Tap 0 goes through an ad (1), tap 1 opens directly (still 1), and tap 2 goes through an
        // ad again (2). After each tap, exactly one activity must have started.
        int[] expectedAds = {1, 1, 2};
        for (int tap = 0; tap < 3; tap++) {
            item(activity, R.id.main_bg_rv, tap).findViewById(R.id.main_bg_item_iv).performClick();
            assertEquals(expectedAds[tap], adsClosed[0]);
            Intent opened = shadow.getNextStartedActivity();
            assertEquals(BackgroundActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(tap, opened.getIntExtra("index", -1));
            assertEquals("file:///android_asset/photos/photo" + tap + ".jpg", opened.getStringExtra("wpaperid"));
            assertNull(shadow.getNextStartedActivity());
        }
    }

    @Test
    public void recommendedCardOpensItsStoreLinkWhenSomethingCanOpenIt() {
        MainActivity activity = start();
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.main_recommend_rv)).getAdapter().getItemCount());
        View card = item(activity, R.id.main_recommend_rv, 1);
        assertEquals(app.getResources().getStringArray(R.array.recommend_titles)[1],
                ((TextView) card.findViewById(R.id.recommend_appname_tv)).getText().toString());
        card.findViewById(R.id.download_tv).performClick();
        // Nothing can open an https view intent yet, so the download button starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        // Once an activity handles https views, clicking the card itself opens its store link.
        card.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lockscreens9.galaxys9", opened.getDataString());
    }

    @Test
    public void liveWallpaperPreviewOpensTheComponentOrTheChooser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MyBGSAdapter().startLiveWallpaperPreview(activity, "com.example.live", "com.example.live.Wallpaper");
        // No activity handles ACTION_CHANGE_LIVE_WALLPAPER yet, so the live wallpaper chooser is
        // opened instead.
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        ComponentName preview = new ComponentName("com.example.picker", "com.example.picker.Preview");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(preview);
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(preview, filter);
        new MyBGSAdapter().startLiveWallpaperPreview(activity, "com.example.live", "com.example.live.Wallpaper");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        // Once a preview activity exists, the intent names the requested wallpaper component in
        // its extra.
        assertEquals(new ComponentName("com.example.live", "com.example.live.Wallpaper"),
                started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
