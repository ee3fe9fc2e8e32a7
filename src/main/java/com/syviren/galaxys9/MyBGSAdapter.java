/*
 * Shows the stored wallpaper list as image tiles loaded with Glide and opens BackgroundActivity
 * for a tapped tile, showing an interstitial ad first on every other tap. The list comes from
 * GetRecApps at construction, and addItem appends to it and persists the full list. A tap stores
 * its position in the shared index field. Both goWPinfo and the ad listener read that field, so
 * when the ad closes, the activity opens on the tapped item. startLiveWallpaperPreview does not
 * use the list.
 */
package com.syviren.galaxys9;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;

import java.util.List;

public class MyBGSAdapter extends RecyclerView.Adapter<MyBGSAdapter.MyViewHolder> {

    Activity context;
    String TAG="MyBGSAdapter---";

    public List<String> myvBgs;
     /**
      * Position of the last tapped tile, read later by the ad listener when the ad closes.
      */
     int index;
    GetRecApps getRecApps;
    Iinterstitial iinterstitial;
    /**
     * Alternates between 0 and 1; 0 means the next tap tries to show an ad.
     */
    int adcount=0;
    AdListener adListener=new InterstitialAdListener();
    public MyBGSAdapter(){
        super();
    }

    public MyBGSAdapter(Activity context,GetRecApps getRecApps,Iinterstitial iinterstitial) {
        this.iinterstitial=iinterstitial;
        this.getRecApps=getRecApps;
        this.context = context;
        // This is the same list instance that getWpBgIds returns, so further reads on that
        // GetRecApps refill it.
        this.myvBgs = getRecApps.getWpBgIds();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.page_bg_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: "+myvBgs.get(position));
        Glide.with(context).load(myvBgs.get(position)).centerCrop().into(holder.bg);
    }

    @Override
    public int getItemCount() {
        return myvBgs.size();
    }

    public void addItem(String newPicPath){
        // The item goes at the end, only that new position is notified, and then the whole list is
        // saved.
        myvBgs.add(newPicPath);
        notifyItemInserted(myvBgs.size()-1);
        getRecApps.setWpBgIds(myvBgs);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView bg;
        public MyViewHolder(View itemView) {
            super(itemView);
            bg=itemView.findViewById(R.id.main_bg_item_iv);
            bg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position reflects inserts made after this holder was bound.
            index=getAdapterPosition();
            goWPinfo();
        }
    }

    // Tries to show an interstitial on every second opening of a wallpaper
    void goWPinfo() {
        iinterstitial.interstitialAd.setAdListener(adListener);
        // Trace: on the first tap adcount is 0, so an ad is shown or loaded and adcount becomes 1.
        // On the second tap 1+1 makes 2, which resets it to 0, and the wallpaper opens directly.
        if (adcount != 0) {
            adcount=adcount + 1;
            if (adcount ==2){
                adcount=0;
            }
            Intent intent = new Intent(context, BackgroundActivity.class);
            intent.putExtra("index", index);
            intent.putExtra(Constants.WP_ID_NAME, myvBgs.get(index));
            context.startActivity(intent);
        } else {
            if (iinterstitial.interstitialAd.isLoaded()) {
                adcount +=1;
                // Opening the wallpaper is left to onAdClosed, so the ad is not covered.
                iinterstitial.interstitialAd.show();
            } else {
                // If no ad is ready, one is loaded for a later tap and the wallpaper opens now.
                // The counter still advances, so the next tap skips the ad.
                adcount+=1;
                iinterstitial.loadIinterstitial();
                Intent intent = new Intent(context, BackgroundActivity.class);
                intent.putExtra("index", index);
                intent.putExtra(Constants.WP_ID_NAME, myvBgs.get(index));
                context.startActivity(intent);
            }
        }

    }

    /*****
     * Opens the live wallpaper preview for the given component, or the chooser if unavailable.
     */
    public void startLiveWallpaperPreview(Context mContext, String packageName, String classFullName) {
        Intent intent;
        ComponentName component = new ComponentName(packageName, classFullName);
        // Below Jelly Bean only the generic chooser is launched. From Jelly Bean on, the change
        // intent names the given component directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {//jelly_bean
            intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        } else {
            intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
        }
        // A null result means no activity handles the intent, so the generic chooser is opened
        // instead.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        } else {
            mContext.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        }
    }
    class InterstitialAdListener extends AdListener{
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // A new ad is loaded for the next ad tap before the wallpaper at index is opened.
            iinterstitial.loadIinterstitial();
            Intent intent = new Intent(context, BackgroundActivity.class);
            intent.putExtra("index", index);
            intent.putExtra(Constants.WP_ID_NAME, myvBgs.get(index));
            context.startActivity(intent);
        }
    }
}
