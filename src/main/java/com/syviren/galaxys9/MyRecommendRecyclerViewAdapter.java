/*
 * Lists recommended apps as cards, each with a drawable background and a title, and opens a store
 * page for the tapped card. backgrounds and recommendTitle are parallel arrays indexed by adapter
 * position. The item count follows backgrounds only, so recommendTitle needs at least as many
 * entries. Taps on the image, the download label or the card all go to one handler, which picks
 * the URI by position.
 */
package com.syviren.galaxys9;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class MyRecommendRecyclerViewAdapter extends RecyclerView.Adapter<MyRecommendRecyclerViewAdapter.ItemViewHolder> {
    Context context;
    /**
     * Drawable resource ids, which Glide loads by id.
     */
    int[] backgrounds;
    String[] recommendTitle;
    LayoutInflater mLayoutInflater;
    /**
     * Shared by every holder and set again on each click before the intent is built.
     */
    Uri uri;

    public MyRecommendRecyclerViewAdapter(Context context, int[] backgrounds, String[] recommendTitle) {
        this.context = context;
        this.backgrounds = backgrounds;
        this.recommendTitle = recommendTitle;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.recomend_list_itme,parent,false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Glide.with(context).load(backgrounds[position]).centerCrop().into(holder.recommend_bg_item_iv);
        holder.recommend_appname_tv.setText(recommendTitle[position]);
    }

    @Override
    public int getItemCount() {
        // A null backgrounds array gives an empty list.
        return backgrounds == null ? 0 : backgrounds.length;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView recommend_bg_item_iv;
        TextView recommend_appname_tv,download_tv;
        CardView recommend_Cv1;

        public ItemViewHolder(View itemView) {
            super(itemView);
            recommend_bg_item_iv = itemView.findViewById(R.id.recommend_bg_item_iv);
            recommend_appname_tv = itemView.findViewById(R.id.recommend_appname_tv);
            download_tv = itemView.findViewById(R.id.download_tv);
            recommend_Cv1 = itemView.findViewById(R.id.recommend_Cv1);
            // All three views share one listener, so tapping any part of a card does the same
            // thing.
            recommend_bg_item_iv.setOnClickListener(this);
            download_tv.setOnClickListener(this);
            recommend_Cv1.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Positions 0 to 5 each map to a fixed store address.
            switch (getAdapterPosition()) {
                case 0:
                    uri=Uri.parse("https://play.google.com/store/apps/details?id=com.brmobile.kirakira");
                    break;
                case 1:
                    uri=Uri.parse("https://play.google.com/store/apps/details?id=com.lockscreens9.galaxys9");
                    break;
                case 2:
                    uri=Uri.parse("https://play.google.com/store/apps/details?id=com.s9.launcher.theme");
                    break;
                case 3:
                    uri=Uri.parse("https://play.google.com/store/apps/details?id=com.camera.galaxyx");
                    break;
                case 4:
                    uri=Uri.parse("https://play.google.com/store/apps/details?id=com.camera.galaxyx");
                    break;
                case 5:
                    uri=Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio");
                    break;
            }
            // An https ACTION_VIEW goes to whichever app handles it. Checking resolveActivity
            // first means nothing happens when no app can handle it, instead of startActivity
            // throwing.
            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
            if (intent.resolveActivity(context.getPackageManager())!=null){
                context.startActivity(intent);
            }
        }
    }
}
