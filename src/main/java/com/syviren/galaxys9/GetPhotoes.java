/*
 * Picks an image from device storage, crops it with uCrop to a 9:16 copy saved under external
 * storage, and hands the saved path to the registered UCropOk listener. createBitmap takes the
 * arguments of onActivityResult and branches on the request and result codes. A picked image
 * starts the crop, and a finished crop reports its path. A cancelled crop reopens the picker, and
 * a crop error shows a toast. setuCropOk must be called before a crop can finish, since uCropOk
 * starts out null.
 */
package com.syviren.galaxys9;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;

import java.io.File;

public class GetPhotoes {
    String TAG="GetPhotoes---";
    Activity context;
    Intent intent;
    FloatingActionButton custumBg;
    SharedPreferences.Editor editor;
    UCropOk uCropOk;

    public GetPhotoes(Activity myActivity, SharedPreferences.Editor editor) {
        this.context = myActivity;
        this.editor = editor;
        onCreate();
    }

    void onCreate(){
        // The intent is built once and reused when a crop is cancelled. Open-document with the
        // openable category and an image MIME filter limits the picker to images that can be
        // opened as streams.
        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
    }

    void createBitmap(int requestCode, int resultCode, Intent data){
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.PHOTOS_URI_REQUESTCODE && data != null) {
             Uri selectedImage = data.getData();
            // The output folder is created when missing; mkdir makes only this last level.
            File filed=new File(Environment.getExternalStorageDirectory()+"/"+Constants.PHOTOS_SAVER_FILE+"/");
            if (!filed.exists()){
                    filed.mkdir();
            }
            try {
                // The content URI is resolved to a real file path because uCrop is given a file
                // URI here; if no path can be resolved, the user is told as for a missing file.
                String sourcePath = GetPhotoPath.getImageAbsolutePath(context,selectedImage);
                File sourceFile = sourcePath == null ? null : new File(sourcePath); // 由原始URI转为源文件对象
                if(sourceFile!=null&&sourceFile.exists()){
                    Uri uri_source = Uri.fromFile(sourceFile);//源文件对象位置。
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

                    // A millisecond timestamp as the file name gives each crop its own file, so
                    // later crops do not overwrite earlier ones.
                    Uri uri_dests = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/"+Constants.PHOTOS_SAVER_FILE+"/"+System.currentTimeMillis()+".jpg"));
                    Log.d(TAG, "createBitmap: "+uri_dests.toString());
                    // The crop frame is fixed at 9:16 portrait and the output is capped at the
                    // screen's pixel size. uCrop returns to this activity with UCrop.REQUEST_CROP,
                    // which the next branches handle.
                    UCrop.of(uri_source, uri_dests)
                            .withAspectRatio(9, 16)
                            .withMaxResultSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
                            .start(context);
                }else {
                    Toast.makeText(context,"This image does not exist",Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP){
            // getOutput gives back the destination URI chosen above, and only its file path is
            // passed on.
            Uri resultUri = UCrop.getOutput(data);
            uCropOk.onNewPicPath(resultUri.getPath());
        } else if (resultCode == Activity.RESULT_CANCELED&& requestCode == UCrop.REQUEST_CROP) {// 裁剪没有完成时
            // Cancelling the crop sends the user back to choosing an image.
            context.startActivityForResult(intent, Constants.PHOTOS_URI_REQUESTCODE);
        }else if (resultCode == UCrop.RESULT_ERROR) {//裁剪出错时
            Toast.makeText(context,"Crop failed: "+UCrop.getError(data),Toast.LENGTH_LONG).show();
        }
    }
    public void setuCropOk(UCropOk uCropOk){
        this.uCropOk=uCropOk;
    }
    public interface UCropOk{
        void onNewPicPath(String path);
    }

}
