/*
 * Foreground service that runs one screen mirror. onCreate takes a partial wake lock;
 * onStartCommand posts the notification, goes foreground and builds a MirrorThread from
 * HpplayCast's settings and the chosen cast device; onDestroy stops that mirror and then drops the
 * wake lock.
 */
package com.hpplay.mirr.mirr;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.ali.fixHelper;
import com.happly.link.R;
import com.hpplay.link.HpplayLinkControl;
import com.hpplay.mirr.HpplayCast;

public class ScreenCastService extends Service {
    protected static final String TAG = "ScreenCastService";
    private PowerManager.WakeLock mWakeLock;
    protected BroadcastReceiver myMessageEvtReceiver = null;
    private MirrorThread mirrorThread;

    static {
        fixHelper.fixfunc(new int[]{1012, 1013, 1014, 1015, 1016, 1017});
    }

    @Override
    public native IBinder onBind(Intent intent);

    @Override
    public void onCreate() {
        super.onCreate();
        // A partial wake lock keeps the CPU running with the screen off, so encoding and sending
        // go on; onDestroy releases it.
        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mWakeLock.acquire();
    }

    @Override
    /**
     * Runs in the foreground, as screen capture asks, and starts the mirror.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder notification = new Notification.Builder(this);
        // From API 26 a notification needs a channel, so one is created at low importance and the
        // builder is rebuilt for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            notification = new Notification.Builder(this, TAG);
        }
        notification.setSmallIcon(R.drawable.hpplay_tv).setContentTitle(getString(R.string.hpplay_mirroring));
        // From API 29 a service that uses MediaProjection must give that type when going
        // foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(1, notification.build());
        }
        startMirror();
        // START_NOT_STICKY: if the process is killed, the service is not restarted, so the mirror
        // does not resume.
        return START_NOT_STICKY;
    }

    @Override
    public native void onStart(Intent intent, int startId);

    public void startMirror() {
        HpplayCast cast = HpplayCast.getInstance();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width and height from HpplayCast win when positive, else the screen's pixels: cast width
        // 0 on a 1080-pixel-wide screen gives 1080.
        mirrorThread = new MirrorThread(cast.getBitRate(), metrics.densityDpi, this,
                HpplayLinkControl.getInstance().getCastDeviceInfo(), cast.getWidth() > 0 ? cast.getWidth() : metrics.widthPixels,
                cast.getHeight() > 0 ? cast.getHeight() : metrics.heightPixels);
        mirrorThread.startCapture();
    }

    @Override
    public void onDestroy() {
        if (mirrorThread != null) {
            // stopCapture does not wait for the mirror thread; it finishes its own cleanup and
            // reports DISCONNECT or FAIL.
            mirrorThread.stopCapture();
        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        super.onDestroy();
    }
}
