/*
 * Installs an audio file as the phone's default ringtone by copying it into the app's private
 * files directory under the fixed name "ringtone". It deletes the MediaStore row that points at
 * that private path, copies the bytes, inserts a new row flagged only as a ringtone, and passes
 * the new row's URI to the system as the default ringtone. Because the name never changes, each
 * call overwrites the previous copy.
 */
package com.ss.zcl.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RingtoneManager {

    private Context context;
    private final String RINGTONE_FILE_NAME = "ringtone";

    public RingtoneManager(Context context) {
        this.context = context;
    }

    public void setRingtone(String name, String path) {
        // This is the same file that openFileOutput(RINGTONE_FILE_NAME, …) writes below, so
        // filePath names the copy and not the source path.
        File file = new File(context.getFilesDir(), RINGTONE_FILE_NAME);

        String filePath = file.getAbsolutePath();
        System.out.println("dstFilePath = " + filePath);

        // getContentUriForPath chooses the internal or external audio table from the path, and
        // both the query and the insert use that table.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        String where = "_data = ?";
        String[] selectionArgs = new String[]{filePath};
        Cursor cursor = context.getContentResolver().query(uri, null, where, selectionArgs, null);
        // Counts as existing only with exactly one match; two or more matching rows are treated as
        // absent and are not deleted.
        boolean exists = cursor.getCount() == 1;
        System.out.println("exists same ? " + exists);
        cursor.close();
        if (exists) {
            // 如果存在，就删除这一条
            context.getContentResolver().delete(uri, where, selectionArgs);
        }

        // 复制文件到 /data/data 下面
        try {
            InputStream is = new FileInputStream(path);
            // World-readable mode lets the media provider and the system ringtone player open a
            // file in app-private storage.
            OutputStream os = context.openFileOutput(RINGTONE_FILE_NAME, Context.MODE_WORLD_READABLE);
            byte[] buffer = new byte[10 * 1024];
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                os.write(buffer, 0, len);
            }
            is.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // 然后添加到系统的ringtone里面去
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, filePath);
        values.put(MediaStore.MediaColumns.TITLE, name);
        // Read after the copy, so the size is that of the new content.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        Uri newUri = context.getContentResolver().insert(uri, values);

        android.media.RingtoneManager.setActualDefaultRingtoneUri(context, android.media.RingtoneManager.TYPE_RINGTONE, newUri);
    }
}
