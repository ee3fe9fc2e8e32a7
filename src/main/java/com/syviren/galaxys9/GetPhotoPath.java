/*
 * Resolves the Uri of a picked image to a filesystem path, returning null whenever it can't. A
 * file Uri gives its own path. A primary-volume external-storage document id is joined onto the
 * external storage directory. A media document id of type image becomes a MediaStore query by _ID.
 * Any other content Uri is queried as it stands for its DATA column. Null input, other schemes,
 * unresolved ids and failed or empty queries all give null.
 */
package com.syviren.galaxys9;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked image into the path of its file, so that uCrop can be given a file Uri.
 */
public class GetPhotoPath {

    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        Uri contentUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // A document id such as "primary:Pictures/pick.jpg" splits into "primary" and
            // "Pictures/pick.jpg", giving the external directory plus "/Pictures/pick.jpg". An id
            // on any other volume, or one with no part after the colon, returns null without a
            // query.
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return null;
        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // An id such as "image:42" is queried as _ID=42 on the external images table. Ids of
            // other media types return null.
            if (!"image".equals(split[0]) || split.length < 2) {
                return null;
            }
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            selectionArgs = new String[]{split[1]};
        }
        Cursor cursor = null;
        try {
            // For content Uris of other authorities, contentUri is still the original Uri and
            // selection is null, so the provider is asked for that Uri's row directly.
            cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // Any exception from the resolver or from getColumnIndexOrThrow when DATA is absent is
            // printed, and the method falls through to null.
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every exit, including the early return of the
            // found path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
