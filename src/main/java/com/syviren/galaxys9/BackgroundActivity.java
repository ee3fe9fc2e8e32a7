/*
 * Full-screen preview of one wallpaper, taken from the starting intent's path and index, with a
 * circular menu of three actions. Item 0 loads the image as a screen-sized bitmap and sets it as
 * the system wallpaper through a single AsyncTask. Item 1 opens the system's "attach data" chooser
 * for a local copy of the image. Item 2 writes that local copy and reports whether the file
 * exists. getPicPath() resolves the local copy: for bundled indices it copies the asset to
 * external storage once and reuses it later. Otherwise it uses the original path.
 */
package com.syviren.galaxys9;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdListener;
import com.hitomi.cmlibrary.CircleMenu;
import com.hitomi.cmlibrary.OnMenuSelectedListener;
import com.hitomi.cmlibrary.OnMenuStatusChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BackgroundActivity extends AppCompatActivity {
    private static final String TAG = "BackgroundActivity";
    DisplayMetrics dm;
    int curindex;//点击的索引值
    String picPath;
    String sdPath;
    boolean isrun;//判断当前Activity
    RelativeLayout mRLayout;
    ImageView imageView;

    FloatingActionButton setingBT;
    WallpaperManager manager;
    CircleMenu circleMenu;
    AsyncTask asyncTask;

    Iinterstitial iinterstitial;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        Toolbar toolbar = findViewById(R.id.mytoolbar);
        toolbar.hideOverflowMenu();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRLayout = findViewById(R.id.activity_preview);
        mRLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

        // picPath is what Glide loads for the preview and the wallpaper, and it is the fallback
        // local path for indices of 30 or more.
        picPath = getIntent().getStringExtra(Constants.WP_ID_NAME);
        curindex = getIntent().getIntExtra("index",0);
        Log.d(TAG, "onCreate: " + curindex+picPath);
        imageView = findViewById(R.id.perIv);
        // Display-only load; the wallpaper path makes its own load sized to the screen.
        Glide.with(this).load(picPath).centerCrop().into(imageView);
        manager = WallpaperManager.getInstance(BackgroundActivity.this);
        circleMenu = findViewById(R.id.circle_menu);
        // Sub-menus are numbered in the order they are added, so index 0 is set-wallpaper, 1 is
        // attach, and 2 is save.
        circleMenu.setMainMenu(Color.parseColor("#CDCDCD"), R.mipmap.plus, R.mipmap.cancle)
                .addSubMenu(Color.parseColor("#009959"), R.drawable.settheme)
                .addSubMenu(Color.parseColor("#FFCC00"), R.drawable.lianxieren)
                .addSubMenu(Color.parseColor("#FF0099"), R.drawable.download)
                .setOnMenuSelectedListener(new OnMenuSelectedListener() {
                    @Override
                    public void onMenuSelected(int index) {
                        if (index==0){
                            // The SimpleTarget is sized to the display metrics read in onCreate,
                            // so the centre-cropped bitmap matches the screen in pixels.
                            Glide.with(BackgroundActivity.this).load(picPath).asBitmap().centerCrop().into(
                                    new SimpleTarget<Bitmap>(dm.widthPixels, dm.heightPixels) {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                            // An AsyncTask runs only once, so it is started only
                                            // while PENDING. While RUNNING a tap does nothing.
                                            // Once FINISHED, later taps just report the stored
                                            // outcome of that first run.
                                            if (asyncTask.getStatus()!= AsyncTask.Status.FINISHED&&asyncTask.getStatus()!= AsyncTask.Status.RUNNING){
                                                asyncTask.execute(resource);
                                            }else {
                                                if (asyncTask.getStatus() == AsyncTask.Status.FINISHED){
                                                    Object failed;
                                                    try {
                                                        // get() returns the finished task's result, which is
                                                        // null on success and the IOException on failure; an
                                                        // exception from get() itself is also counted as
                                                        // failure.
                                                        failed = asyncTask.get();
                                                    } catch (Exception e) {
                                                        failed = e;
                                                    }
                                                    Snackbar.make(imageView, failed == null ? "Successful !" : "Error!", Snackbar.LENGTH_SHORT).show();
                                                }
                                            }

                                        }
                                    }
                            );
                        } else if (index==1){
                            // getPicPath(false) may copy the asset to storage, but it suppresses
                            // the scan-complete snackbar that saving shows.
                            String selectPath = getPicPath(false);
                            if (selectPath!=null&&selectPath.length()>0){
                                File f = new File(selectPath);
                                if (f!=null&&f.exists()){
                                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                    Uri fileUri = Uri.fromFile(f);
                                    if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.N) {
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        fileUri = FileProvider.getUriForFile(BackgroundActivity.this,"com.syviren.galaxys9.fileprovider", f);
                                    }
                                    intent.setDataAndType(fileUri, "image/jpg");
                                    intent.putExtra("mimeType", "image/jpg");
                                    //fileUri就是要设置的图片uri
                                    startActivityForResult(Intent.createChooser(intent, "Selcet Contacts"), 200);
                                }else {
                                    Toast.makeText(BackgroundActivity.this, "Error", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(BackgroundActivity.this, "Error", Toast.LENGTH_LONG).show();
                            }
                        }else if (index==2){
                            // Success is judged by the file being on disk after getPicPath(true)
                            // returns, not by whether a copy happened in this call.
                            String savedPath = getPicPath(true);
                            boolean saved = savedPath != null && new File(savedPath).exists();
                            Snackbar.make(imageView, saved ? "OK!" : "Error!", Snackbar.LENGTH_LONG).show();

                        }
                    }
                }).setOnMenuStatusChangeListener(new OnMenuStatusChangeListener() {
            @Override
            public void onMenuOpened() {

            }

            @Override
            public void onMenuClosed() {

            }
        });
        // The menu callback reads this field only when an item fires, so assigning it after the
        // menu is built is enough.
        asyncTask = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] parms) {
                try {
                    // WallpaperManager.setBitmap does file and binder work, so it runs in
                    // doInBackground. An IOException is returned as the result, and null means
                    // success.
                    manager.setBitmap((Bitmap) parms[0]);
                } catch (IOException e) {
                    e.printStackTrace();
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs on the UI thread with the doInBackground result, so it can post the
                // snackbar.
                Snackbar.make(imageView, o == null ? "Set Wallpaper Ok !" : "Error!", Snackbar.LENGTH_SHORT).show();
                super.onPostExecute(o);
            }
        };
    }

    /**
     * Returns an absolute path to a local image file and stores it in sdPath. isSave only decides
     * whether the media-scan callback shows a confirmation.
     */
    String getPicPath(final boolean isSave){
        // Indices below 30 are treated as bundled assets named photos/photo<index>.jpg. For
        // example, index 5 becomes photo5.jpg inside the PHOTOS_SAVER_FILE folder on external
        // storage.
        if (curindex<30){
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + Constants.PHOTOS_SAVER_FILE);
            if(!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir.getPath(),"photo"+curindex+".jpg");
            // An existing copy is reused without being rewritten or scanned again, so repeated
            // saves of the same index skip the copy.
            if (file.exists()){
                sdPath = file.getAbsolutePath();
            }else{
                //利用InputStream读取assets中的图片并输出到SD卡目录下
                try (InputStream inset = getResources().getAssets().open("photos/photo"+curindex+".jpg");
                     FileOutputStream fout = new FileOutputStream(file)) {
                    // Copies in 1 KB chunks until read() reports no more bytes.
                    byte[] buf = new byte[1024];
                    int count = 0;
                    while ((count = inset.read(buf)) > 0) {
                        fout.write(buf, 0, count);
                    }
                    fout.flush();
                    sdPath = file.getAbsolutePath();
                    // Registers the new file with the media store so gallery apps can list it. The
                    // callback arrives later, after this method has already returned.
                    MediaScannerConnection.scanFile(this, new String[]{sdPath}, null
                            , new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                    if (isSave){
                                        Snackbar.make(imageView, "ok! " + sdPath, Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes a partly written file so the exists() check does not later take it
                    // for a good copy. sdPath is set only on success, so after a failure it keeps
                    // its earlier value.
                    file.delete();
                    Snackbar.make(imageView, "Error!", Snackbar.LENGTH_SHORT).show();
                }
            }
        }else{
            sdPath = picPath;
        }
        Log.d(TAG, "getPicPath: " + sdPath);
        return sdPath;
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, simply finishes this activity.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open circle menu is closed first, so back only leaves the screen when the menu is
        // shut.
        if (circleMenu.isOpened())
            circleMenu.closeMenu();
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows a progress dialog, attaches Ads_show to the interstitial, and starts loading. The
     * listener later decides whether to display the ad or just dismiss the dialog.
     */
    void showAd() {
        iinterstitial = new Iinterstitial(this);
        AlertDialog adAlertDialog = new AlertDialog.Builder(this).create();
        adAlertDialog.setTitle("Ads is Loading.....");
        adAlertDialog.setView(new ProgressBar(this));
        adAlertDialog.show();
        iinterstitial.interstitialAd.setAdListener(new Ads_show(adAlertDialog));
        iinterstitial.loadIinterstitial();
    }

    class Ads_show extends AdListener {
        final AlertDialog adAlertDialog;

        Ads_show(AlertDialog alertDialog) {
            this.adAlertDialog = alertDialog;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // The ad is shown only while the activity is flagged as running and the loading dialog
            // is still up, so a load that finishes after the dialog is gone is not displayed.
            if (isrun && adAlertDialog != null && adAlertDialog.isShowing()) {
                iinterstitial.interstitialAd.show();
                adAlertDialog.cancel();
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            if (isrun && adAlertDialog != null && adAlertDialog.isShowing()) {
                adAlertDialog.cancel();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Starts loading the next interstitial once the current one is dismissed.
            iinterstitial.loadIinterstitial();
        }
    }
}
