/*
 * Keeps the list of wallpaper image locations in the app's private SharedPreferences, stored as a
 * JSON array of one-key objects under Constants.WP_LIST. getWpBgIds reads the list back and seeds
 * thirty bundled asset images on its first call. setWpBgIds writes a whole list back with commit.
 * Each read clears and refills the same wpBgIds instance it returns, so a caller holding that list
 * sees it change.
 */
package com.syviren.galaxys9;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRecApps {
    String TAG="GetRecApps-----:";
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    List<String> wpBgIds=new ArrayList<>();//存放bg路径

    public GetRecApps(Context context) {
        this.context = context;
        preferences=context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        editor=preferences.edit();
    }

    public List<String> getWpBgIds() {
        wpBgIds.clear();
        String  temp=preferences.getString(Constants.WP_LIST,null);
        // With nothing stored, asset URIs photo0 to photo29 are returned and also persisted, so
        // every later call takes the else branch.
        if (temp==null){//第一次添加
            JSONArray jsonArrayitem=new JSONArray();
            for (int i=0;i<30;i++){
                JSONObject jsonObject=new JSONObject();
                try {
                    wpBgIds.add("file:///android_asset/photos/photo"+i+".jpg");
                    Log.d(TAG, "getWpBgIds: "+"file:///android_asset/photos/photo"+i+".jpg");
                    jsonObject.put(Constants.WP_ID_NAME,"file:///android_asset/photos/photo"+i+".jpg");
                    jsonArrayitem.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            editor.putString(Constants.WP_LIST,jsonArrayitem.toString());
            editor.commit();
        }else {
            JSONArray jsonArrays=null;
            try {
                // Each element must be an object with the Constants.WP_ID_NAME key. A parse error
                // ends the loop, keeping the entries read so far.
                jsonArrays=new JSONArray(temp);
                for (int i=0;i<jsonArrays.length();i++){
                    wpBgIds.add(jsonArrays.getJSONObject(i).getString(Constants.WP_ID_NAME));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return wpBgIds;
    }

    public void setWpBgIds(List<String>  wpBgIds) {
        // The whole list is serialized in order on each call and replaces the stored array.
        JSONArray jsonArrays=new JSONArray();
        for (int i=0;i<wpBgIds.size();i++){
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put(Constants.WP_ID_NAME,wpBgIds.get(i));
                jsonArrays.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        editor.putString(Constants.WP_LIST,jsonArrays.toString());
        // commit writes synchronously, so a getWpBgIds right after this sees the new list.
        editor.commit();
    }
    public interface LoadFinish{
         void loadFinish(ArrayList<Bean> finishItems);
    }
}
