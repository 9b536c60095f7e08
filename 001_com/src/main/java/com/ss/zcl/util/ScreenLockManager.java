/*
 * Keeps the screen on and bright through a single wake lock held by a lazily created singleton.
 * lock releases any lock it already holds before it creates and acquires a new one, and unLock
 * releases it; failures are logged and shown to the user as a short toast.
 */
package com.ss.zcl.util;

import android.content.Context;
import android.os.PowerManager;
import android.widget.Toast;

import com.ss.zcl.App;

public class ScreenLockManager {
    private static ScreenLockManager instance;
    private PowerManager.WakeLock wakeLock;

    public static ScreenLockManager getInstance() {
        if (instance == null) {
            instance = new ScreenLockManager();
        }
        return instance;
    }

    public void lock() {
        // Releasing first stops repeated lock calls from leaving an earlier wake lock held with
        // nothing referring to it.
        unLock();
        try {
            PowerManager powerManager = (PowerManager) App.getCurrentApp().getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time instead of only keeping it
            // on if it is already lit.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(App.getCurrentApp(), "加锁失败！", Toast.LENGTH_SHORT).show();
        }
    }

    public void unLock() {
        try {
            if (wakeLock != null) {
                // The field is cleared only after release succeeds; if release throws, the
                // reference stays for a later unLock.
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(App.getCurrentApp(), "释放锁失败！", Toast.LENGTH_SHORT).show();
        }

    }
}
