package com.hpplay.mirr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import com.hpplay.callback.MirrorStateCallBack;
import com.hpplay.link.HpplayLinkActivity;
import com.hpplay.link.HpplayLinkControl;
import com.hpplay.mirr.mirr.ScreenCastService;

/**
 * Mirrors the screen to the connected device through ScreenCastService: asks for the screen
 * capture permission, keeps what it gave, and tells the MirrorStateCallBack how the mirror goes.
 * One mirror at a time, so one instance per process.
 */
public class HpplayCast {
    /** The request code of the screen capture permission, as startMirrorResult receives it. */
    public static final int REQUEST_CODE = 7100;
    /** The mirror's states, as MirrorStateCallBack hears them. */
    public static final int START = 1, SUCCESS = 2, FAIL = 3, DISCONNECT = 4;

    private static HpplayCast instance;
    private Activity activity;
    private MirrorStateCallBack callBack;
    private int width, height, bitRate;
    private Intent permission;
    private MediaProjection projection;
    private boolean mirroring;

    public static synchronized HpplayCast getInstance() {
        if (instance == null) {
            instance = new HpplayCast();
        }
        return instance;
    }

    /**
     * Mirrors at width x height and bitRate (0 for the screen's size and 4 Mbit/s); asks activity
     * for the permission unless one was given and not used yet.
     */
    public void startMirror(Activity activity, MirrorStateCallBack callBack, int width, int height, int bitRate) {
        this.activity = activity;
        this.callBack = callBack;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate > 0 ? bitRate : 4000000;
        if (permission != null) {
            start();
        } else {
            MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
        }
    }

    /** The permission's answer: refused fails the mirror, given starts it. */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || activity == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            onMirrorState(FAIL);
            return;
        }
        permission = data;
        projection = null;
        start();
    }

    /** With a connected device the mirror service starts; without one, the window to pick it opens. */
    private void start() {
        if (HpplayLinkControl.getInstance().isConnect()) {
            activity.startService(new Intent(activity, ScreenCastService.class));
        } else {
            activity.startActivity(new Intent(activity, HpplayLinkActivity.class));
        }
    }

    public void stopMirror() {
        if (activity != null) {
            activity.stopService(new Intent(activity, ScreenCastService.class));
        }
        mirroring = false;
    }

    public boolean isMirroring() {
        return mirroring;
    }

    /** The capture that the permission gave; making it uses the permission up. */
    public MediaProjection getProjection(Context context) {
        if (projection == null && permission != null) {
            MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            projection = manager.getMediaProjection(Activity.RESULT_OK, permission);
            permission = null;
        }
        return projection;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitRate() {
        return bitRate;
    }

    /**
     * Keeps the mirror's state and tells the callback, on the main thread. A mirror that ended
     * leaves no capture: the next one asks again.
     */
    public void onMirrorState(int state) {
        if (state != START) {
            mirroring = state == SUCCESS;
        }
        if (state == FAIL || state == DISCONNECT) {
            permission = null;
            projection = null;
        }
        if (callBack == null) {
            return;
        }
        if (state == START) {
            callBack.onStartMirror();
        } else if (state == SUCCESS) {
            callBack.onSuccessMirror();
        } else if (state == FAIL) {
            callBack.onFailMirror();
        } else {
            callBack.onDisConnectMirror();
        }
    }
}
