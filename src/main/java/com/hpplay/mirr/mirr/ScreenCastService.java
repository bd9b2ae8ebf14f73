package com.hpplay.mirr.mirr;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.ali.fixHelper;

/**
 * Every lifecycle callback here is native. mWakeLock is private and never assigned in Java, so
 * only those methods can set it.
 */
public class ScreenCastService extends Service {
    protected static final String TAG = "ScreenCastService";
    private PowerManager.WakeLock mWakeLock;
    protected BroadcastReceiver myMessageEvtReceiver = null;

    static {
        // Runs once when the class loads, before onCreate or any other method of the service.
        fixHelper.fixfunc(new int[]{1012, 1013, 1014, 1015, 1016, 1017});
    }

    @Override
    public native IBinder onBind(Intent intent);

    @Override
    public native void onCreate();

    @Override
    public native int onStartCommand(Intent intent, int flags, int startId);

    @Override
    public native void onStart(Intent intent, int startId);

    public native void startMirror();

    @Override
    public native void onDestroy();
}
