/*
 * Main screen with a three-column grid of wallpapers from MyBGSAdapter, a horizontal row of
 * recommended apps, and a button that opens the picker held by GetPhotoes. Every activity result
 * is handed to GetPhotoes.createBitmap. When a crop finishes, its path arrives through the UCropOk
 * callback and is appended to the grid. The loaded interstitial is passed into the grid adapter,
 * and GetRecApps' editor is passed to GetPhotoes, so both parts persist through the same
 * preferences.
 */
package com.syviren.galaxys9;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MainActivity extends AppCompatActivity {
    // In the order of the store links in MyRecommendRecyclerViewAdapter.onClick
    static final int[] RECOMMEND_BGS = {R.drawable.recommend0, R.drawable.recommend1, R.drawable.recommend2,
            R.drawable.recommend3, R.drawable.recommend4, R.drawable.recommend5};
    Iinterstitial iinterstitial;
    MyBGSAdapter myBGSAdapter;
    GetPhotoes getPhotoes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        iinterstitial = new Iinterstitial(this);
        iinterstitial.loadIinterstitial();
        GetRecApps getRecApps = new GetRecApps(this);
        myBGSAdapter = new MyBGSAdapter(this, getRecApps, iinterstitial);
        RecyclerView bgList = findViewById(R.id.main_bg_rv);
        bgList.setLayoutManager(new GridLayoutManager(this, 3));
        bgList.setAdapter(myBGSAdapter);

        RecyclerView recommendList = findViewById(R.id.main_recommend_rv);
        recommendList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendList.setAdapter(new MyRecommendRecyclerViewAdapter(this, RECOMMEND_BGS,
                getResources().getStringArray(R.array.recommend_titles)));

        // The callback is set right after construction, before the button can start the picker, so
        // a crop result always has a listener.
        getPhotoes = new GetPhotoes(this, getRecApps.editor);
        getPhotoes.setuCropOk(new GetPhotoes.UCropOk() {
            @Override
            public void onNewPicPath(String path) {
                myBGSAdapter.addItem(path);
            }
        });
        findViewById(R.id.custumBg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(getPhotoes.intent, Constants.PHOTOS_URI_REQUESTCODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No filtering happens here: every result, including cancelled ones and unrelated request
        // codes, reaches createBitmap.
        getPhotoes.createBitmap(requestCode, resultCode, data);
    }
}
