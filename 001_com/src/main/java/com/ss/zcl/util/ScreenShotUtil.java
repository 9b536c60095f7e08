/*
 * Saves a JPEG snapshot of an activity's content view, for example as a picture to share. It draws
 * the view into its drawing cache, or falls back to the share_logo drawable when no cache bitmap
 * is available, scales anything taller than 730 pixels down to that height while keeping the
 * aspect ratio, and writes the result at quality 100. It returns false if any step throws.
 */
package com.ss.zcl.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.ss.zcl.Constants;
import com.ss.zcl.R;

import java.io.File;
import java.io.FileOutputStream;

import totem.util.LogUtil;

public class ScreenShotUtil {

    public static final String SHARE_PIC_FILE_PATH = Constants.Directorys.CACHE + "share_pic.jpg";


    /**
     * Returns SHARE_PIC_FILE_PATH on every call, so successive saves overwrite one file.
     */
    public static String getRandomScrenBitmapFilePath() {
        String path = SHARE_PIC_FILE_PATH;
        return path;
    }


    public static boolean saveScreenBitmap(Activity activity, String filePath) {
        boolean result = true;
        try {
            long time = System.currentTimeMillis();
            File file = new File(filePath);

            if (file.getParentFile() != null) {
                // The result of mkdirs is ignored; a missing directory shows up as an exception
                // from FileOutputStream and a false result.
                file.getParentFile().mkdirs();
            }
            View v = activity.findViewById(android.R.id.content);
            // The cache must be built before getDrawingCache can return a bitmap.
            v.buildDrawingCache();

            Bitmap src = v.getDrawingCache();
            Bitmap bitmap = src;
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_logo);
            }

            // Only bitmaps taller than 730 are scaled. A 1080x1920 bitmap gives width 730 / 1920 *
            // 1080 = 410, so the output is 410x730.
            int height = 730;
            int width = (int) ((float) height / bitmap.getHeight() * bitmap.getWidth());

            Bitmap out = bitmap;
            if (bitmap.getHeight() > height) {
                out = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            FileOutputStream os = new FileOutputStream(filePath);
            out.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();

            // The cache is discarded only after compress has finished reading the bitmap.
            v.destroyDrawingCache();

            // When no scaling happened, out is the cache bitmap itself, which destroyDrawingCache
            // may already have recycled; the check avoids recycling it twice.
            if (!out.isRecycled()) {
                out.recycle();
            }

            long finish = System.currentTimeMillis();
            LogUtil.d("save screen bitmap spend time " + (finish - time) + "ms");
        } catch (Exception e) {
            LogUtil.w(e);
            result = false;
        }

        return result;
    }
}
