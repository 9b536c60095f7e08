/*
 * Marks an existing audio file, in place and without copying it, as the default ringtone. It
 * builds ringtone-only MediaStore values for the path, then looks up rows whose DATA column equals
 * that path. With several matches it deletes them all and inserts one row, with exactly one it
 * updates that row, and with none or a null cursor it inserts a row. Whichever row results, its
 * URI is passed to the system as the default ringtone.
 */
package com.ss.zcl.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import totem.util.LogUtil;

public class SetRingUtil {

    public static void setRingtone(Context context, String path, String name) {
        File file = new File(path);

        String filePath = file.getAbsolutePath();

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, filePath);
        values.put(MediaStore.MediaColumns.TITLE, name);
        // File.length() is 0 when the path does not exist, and the row is still written.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, "");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);


        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        LogUtil.d("uri is " + uri);
        Uri newUri = null;

        ContentResolver cr = context.getContentResolver();
        String selectionMimeType = MediaStore.MediaColumns.DATA + " = ?";
        String[] selectionArgs = new String[]{filePath};
        Cursor cursor = cr.query(uri, null, selectionMimeType, selectionArgs, null);

        if (cursor != null) {
            // Moving to the first row is what lets the single-match branch read that row's _id.
            cursor.moveToFirst();
            if (cursor.getCount() > 1) {
                int result = cr.delete(uri, selectionMimeType, selectionArgs);
                LogUtil.d("delete " + result + " items");

                newUri = cr.insert(uri, values);
                LogUtil.d("add a new item");
            } else if (cursor.getCount() == 1) {
                int result = cr.update(uri, values, selectionMimeType, selectionArgs);
                LogUtil.d("update " + result + " items");

                // The row's URI is the table URI with its _id appended; for example, an _id of 42
                // gives the table URI followed by "/42".
                newUri = ContentUris.withAppendedId(uri, cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
            } else {
                newUri = cr.insert(uri, values);
                LogUtil.d("add a new item");
            }
            cursor.close();
        } else {
            newUri = cr.insert(uri, values);
            LogUtil.d("add a new item");
        }

        android.media.RingtoneManager.setActualDefaultRingtoneUri(context, android.media.RingtoneManager.TYPE_RINGTONE, newUri);
    }

}
