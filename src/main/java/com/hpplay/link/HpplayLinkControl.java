/*
 * Single entry point to the casting SDK, reached through getInstance. initHpplayLink must run
 * first: it stores the application context and, given a non-empty key, lifts the gate that
 * refused() checks. Until then, browsing, connecting, mirroring and the device window are refused
 * with a log line. Browsing runs through DeviceFinder and DeviceManager, connection and player
 * commands through CastSessionManager, and mirroring through HpplayCast. showHpplayWindow opens
 * HpplayLinkActivity and keeps the play callback for it to fetch, while dismissHpplayWindow closes
 * that window through its static listener.
 */
package com.hpplay.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.ConnetStateCallBack;
import com.hpplay.callback.HpplayDeviceCallBack;
import com.hpplay.callback.HpplayWindowPlayCallBack;
import com.hpplay.callback.MirrorStateCallBack;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.callback.ReversedCallBack;
import com.hpplay.device.DeviceManager;
import com.hpplay.device.LeLinkLog;
import com.hpplay.discovery.DeviceFinder;
import com.hpplay.mirr.HpplayCast;

import java.util.List;

/**
 * 投屏连接主类
 */
public class HpplayLinkControl {
    private static final String TAG = "HpplayLinkControl";
    /**
     * The bit of a device's announced features that says it takes text barrage (web push).
     */
    private static final long FEATURE_WEB_PUSH = 1L << 4;

    private DeviceFinder mDeviceFinder;

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static HpplayLinkControl mHpplayLink = null;

    /**
     * Application context from initHpplayLink; null until that runs, and used by setCastDevice to
     * connect.
     */
    private Context mContext;

    /**
     * Device last passed to setCastDevice and cleared by closeHpplayLink; isHasWebPush reads its
     * features.
     */
    private CastDeviceInfo mCastDeviceInfo;

    /**
     * Set by the first startMirror that passes the key gate. Until then the mirror result and stop
     * calls do nothing, and getMirrState reports false.
     */
    private HpplayCast mHpplayCast;

    private CastSessionManager mSessionManager;

    /**
     * Push video only; together with ONLY_MIRROR and ALL_PUSH, this decides which tabs
     * HpplayLinkActivity builds.
     */
    public static final int ONY_PUSH_VIDEO = 1;

    /**
     * 只推送镜像
     */
    public static final int ONLY_MIRROR = 2;

    /**
     * 推送镜像和视频
     */
    public static final int ALL_PUSH = -1;

    /**
     * Read by HpplayLinkActivity only when the window is given a URL.
     */
    private int mTypePush = ALL_PUSH;

    /**
     * Starts true, so every gated call is refused until initHpplayLink receives a non-empty key; a
     * null or empty key keeps it true.
     */
    private boolean isKeyNotOpen = true;

    /**
     * 即刻推送播放页面回调
     */
    private HpplayWindowPlayCallBack mHpplayWindowPlayCallBack;

    static {
        fixHelper.fixfunc(new int[]{424, 425, 426, 427, 428, 429, 430, 431, 432, 433, 434, 435, 436, 437, 438, 439, 440,
                441, 442, 443, 444, 445, 446, 447, 448, 449, 450, 451, 452, 453, 454, 455, 456, 457, 458, 459, 460, 461,
                462, 463, 464, 465, 466, 467, 468});
    }

    public HpplayLinkControl() {
        mSessionManager = CastSessionManager.getInstance();
    }

    /**
     * Synchronized so that two threads making the first call at once cannot each create an
     * instance.
     */
    public static synchronized HpplayLinkControl getInstance() {
        if (mHpplayLink == null) {
            mHpplayLink = new HpplayLinkControl();
        }
        return mHpplayLink;
    }

    public Context getContext() {
        return mContext;
    }

    public void setReversedCallBack(ReversedCallBack reversedCallBack) {
        mSessionManager.setReversedCallBack(reversedCallBack);
    }

    public int getPushType() {
        return mTypePush;
    }

    /**
     * 设置推送内容
     * @param pushType 整型,取值为ONY_PUSH_VIDEO、ONLY_MIRROR、ALL_PUSH
     */
    public void setPushType(int pushType) {
        mTypePush = pushType;
    }

    public void initHpplayLink(Context context, String idAndKey) {
        // Keeps the application context rather than the caller's, so this long-lived singleton
        // does not hold on to an Activity.
        mContext = context.getApplicationContext();
        isKeyNotOpen = TextUtils.isEmpty(idAndKey);
        LeLinkLog.logInfo(TAG, "initHpplayLink, key given: " + !isKeyNotOpen);
    }

    /**
     * 判断是否建立连接
     * @return  true 建立，false 未建立
     */
    public boolean isConnect() {
        return mSessionManager.isConnected();
    }

    /**
     * debug开关
     * @param isDebug
     */
    public void setDebug(boolean isDebug) {
        LeLinkLog.setDebugEnabled(isDebug);
    }

    /**
     * True, with a log line, while initHpplayLink has not been given a key.
     */
    private boolean refused(String call) {
        if (isKeyNotOpen) {
            LeLinkLog.logError(TAG, call + " refused: initHpplayLink has not been given a key");
        }
        return isKeyNotOpen;
    }

    public void startBrowseDevice(Context context, HpplayDeviceCallBack deviceLinkerListener) {
        if (refused("startBrowseDevice")) {
            return;
        }
        // Stops the finder from any earlier call before replacing it, so only the newest one keeps
        // searching.
        stopBrowseDevice();
        mDeviceFinder = new DeviceFinder(context, deviceLinkerListener);
    }

    public List<CastDeviceInfo> getBrowseDeviceList() {
        return DeviceManager.getInstance().getDevices();
    }

    public void setCastDevice(CastDeviceInfo castDeviceInfo, ConnetStateCallBack connectCallBack) {
        if (refused("setCastDevice")) {
            return;
        }
        mCastDeviceInfo = castDeviceInfo;
        // Tells DeviceManager the device's position in the current browse list; a device not in
        // that list gives -1 from indexOf.
        DeviceManager.getInstance().selectDevice(getBrowseDeviceList().indexOf(castDeviceInfo));
        // Uses mContext from initHpplayLink; the gate above means this line only runs after a key
        // was given there.
        mSessionManager.connect(mContext, castDeviceInfo, connectCallBack);
    }

    public CastDeviceInfo getCastDeviceInfo() {
        return mCastDeviceInfo;
    }

    public void stopBrowseDevice() {
        if (mDeviceFinder != null) {
            mDeviceFinder.stopSearch();
        }
    }

    /**
     * Mirrors the screen at screenWidth x screenHeight with bit rate rate to the connected TV, or
     * to the TV picked in the device window when none is. context asks for the screen capture
     * permission; its onActivityResult hands the answer to startMirrorResult.
     */
    public void startMirror(Activity context,
                               MirrorStateCallBack mirrorCallBack,
                               int screenWidth,
                               int screenHeight,
                               int rate) {
        if (refused("startMirror")) {
            return;
        }
        // Keeps HpplayCast's shared instance so that startMirrorResult, stopMirror and
        // getMirrState can reach it later.
        mHpplayCast = HpplayCast.getInstance();
        mHpplayCast.startMirror(context, mirrorCallBack, screenWidth, screenHeight, rate);
    }

    public void startMirror(Activity context, MirrorStateCallBack mirrorCallBack) {
        // Zero width, height and rate are passed through unchanged.
        startMirror(context, mirrorCallBack, 0, 0, 0);
    }

    /**
     * Connects to castInfo and mirrors to it.
     */
    public void startMirror(Activity context, MirrorStateCallBack mirrorCallBack, CastDeviceInfo castInfo, ConnetStateCallBack connectStateCallBack) {
        // The connect request is issued before mirroring starts. Each of the two calls checks the
        // key gate itself, so without a key each logs its own refusal.
        setCastDevice(castInfo, connectStateCallBack);
        startMirror(context, mirrorCallBack);
    }

    public void startMirrorResult(int requestCode, int resultCode, Intent data) {
        // With no earlier startMirror there is no cast object, and the result is dropped.
        if (mHpplayCast != null) {
            mHpplayCast.onResult(requestCode, resultCode, data);
        }
    }

    public void stopMirror() {
        if (mHpplayCast != null) {
            mHpplayCast.stopMirror();
        }
    }

    public boolean getMirrState() {
        // False both before any startMirror and while HpplayCast reports it is not mirroring.
        return mHpplayCast != null && mHpplayCast.isMirroring();
    }

    /**
     * This method and the control and web push methods that follow pass their arguments unchanged
     * to the session manager, along with the caller's refreshInterface and expectState.
     */
    public void setPlayControl(RefreshUIInterface refreshInterface, int expectState, boolean isPause) {
        mSessionManager.setPlayControl(refreshInterface, expectState, isPause);
    }

    public void setPlayRateControl(RefreshUIInterface refreshInterface, int expectState, int rate) {
        mSessionManager.setPlayRate(refreshInterface, expectState, rate);
    }

    public void setPlayVolume(RefreshUIInterface refreshInterface, int expectState, int volume) {
        mSessionManager.setVolume(refreshInterface, expectState, volume);
    }

    /**
     * This overload takes a boolean, so it sets mute rather than a volume level.
     */
    public void setPlayVolume(RefreshUIInterface refreshInterface, int expectState, boolean isMute) {
        mSessionManager.setMute(refreshInterface, expectState, isMute);
    }

    /**
     * position is sent as the start position; setPlayVideo sends no position.
     */
    public void setPlayVideoPosition(RefreshUIInterface refreshInterface, int expectState, String videoUrl, int position) {
        mSessionManager.playVideo(refreshInterface, expectState, videoUrl, position);
    }

    public void setPlayVideo(RefreshUIInterface refreshInterface, int expectState, String videoUrl) {
        mSessionManager.playVideo(refreshInterface, expectState, videoUrl);
    }

    public void setStopVideo(RefreshUIInterface refreshInterface, int expectState) {
        mSessionManager.stopVideo(refreshInterface, expectState);
    }

    public void setWebPushAlpha(RefreshUIInterface refreshInterface, int expectState, int alpha) {
        mSessionManager.setWebPushAlpha(refreshInterface, expectState, alpha);
    }

    public void setWebPushOverlap(RefreshUIInterface refreshInterface, int expectState, boolean isOverlap) {
        mSessionManager.setWebPushOverlap(refreshInterface, expectState, isOverlap);
    }

    public void setWebPushIsBottom(RefreshUIInterface refreshInterface, int expectState, boolean isBottom) {
        mSessionManager.setWebPushIsBottom(refreshInterface, expectState, isBottom);
    }

    public void setWebPushMaxLine(RefreshUIInterface refreshInterface, int expectState, int line) {
        mSessionManager.setWebPushMaxLine(refreshInterface, expectState, line);
    }

    public void setWebPushSize(RefreshUIInterface refreshInterface, int expectState, int fontsize) {
        mSessionManager.setWebPushSize(refreshInterface, expectState, fontsize);
    }

    public void setWebPushSpeed(RefreshUIInterface refreshInterface, int expectState, float speed) {
        mSessionManager.setWebPushSpeed(refreshInterface, expectState, speed);
    }

    public void setWebPushVisibility(RefreshUIInterface refreshInterface, int expectState, boolean isVisibility) {
        mSessionManager.setWebPushVisibility(refreshInterface, expectState, isVisibility);
    }

    public void setWebPushPlay(RefreshUIInterface refreshInterface, int expectState, boolean isPlay) {
        mSessionManager.setWebPushPlay(refreshInterface, expectState, isPlay);
    }

    /**
     * The single and list forms go to overloads of the same session method; the User and Other
     * names choose sendUserWebPush or sendOtherWebPush.
     */
    public void sendUserSingleBeantoJSon(RefreshUIInterface refreshInterface, int expectState, WebPushInfo info, int showtime) {
        mSessionManager.sendUserWebPush(refreshInterface, expectState, info, showtime);
    }

    public void sendUserBeantoJSon(RefreshUIInterface refreshInterface, int expectState, List<WebPushInfo> webPushInfo, int showtime) {
        mSessionManager.sendUserWebPush(refreshInterface, expectState, webPushInfo, showtime);
    }

    public void sendOtherSingleBeantoJSon(RefreshUIInterface refreshInterface, int expectState, WebPushInfo info, int showtime) {
        mSessionManager.sendOtherWebPush(refreshInterface, expectState, info, showtime);
    }

    public void sendOtherBeantoJSon(RefreshUIInterface refreshInterface, int expectState, List<WebPushInfo> webPushInfo, int showtime) {
        mSessionManager.sendOtherWebPush(refreshInterface, expectState, webPushInfo, showtime);
    }

    /**
     * 判断设备是否支持文字弹幕推送
     * @return true 支持，false 不支持
     */
    public boolean isHasWebPush() {
        // Masks the features with bit 4. Example: features 19 (binary 10011) AND 16 gives 16, so
        // true; features 15 gives 0, so false. With no device set the result is false.
        return mCastDeviceInfo != null && (mCastDeviceInfo.getFeatures() & FEATURE_WEB_PUSH) != 0;
    }

    public void dismissHpplayWindow() {
        // The callback exists only between HpplayLinkActivity's onCreate and onDestroy, so with no
        // window open this does nothing.
        if (HpplayLinkActivity.callback != null) {
            HpplayLinkActivity.callback.onCallback();
        }
    }

    public HpplayWindowPlayCallBack getHpplayWindowPlayCallBack() {
        return mHpplayWindowPlayCallBack;
    }

    /**
     * The device window for mirroring only.
     */
    public void showHpplayWindow(Activity activity, HpplayWindowPlayCallBack callBack) {
        // A null URL makes the window mirror-only, and a width of 0 keeps its layout width.
        showHpplayWindow(activity, null, 0, callBack);
    }

    /**
     * The device window, windowWidth pixels wide (0 leaves its own width); the TV picked there
     * plays imgUrl, and hpplayWindowPlayCallBack hears how that went.
     */
    public void showHpplayWindow(Activity activity, String imgUrl, int windowWidth, HpplayWindowPlayCallBack hpplayWindowPlayCallBack) {
        if (refused("showHpplayWindow")) {
            return;
        }
        // Stored before the window opens, so the window can fetch it through
        // getHpplayWindowPlayCallBack; a later call replaces it.
        mHpplayWindowPlayCallBack = hpplayWindowPlayCallBack;
        activity.startActivity(new Intent(activity, HpplayLinkActivity.class)
                .putExtra(HpplayLinkActivity.EXTRA_URL, imgUrl).putExtra(HpplayLinkActivity.EXTRA_WIDTH, windowWidth));
    }

    public void showHpplayWindow(Activity activity, String url, HpplayWindowPlayCallBack hpplayWindowPlayCallBack) {
        // The same window at its layout width.
        showHpplayWindow(activity, url, 0, hpplayWindowPlayCallBack);
    }

    public void closeHpplayLink() {
        // Closes the session and forgets the device, so isHasWebPush reports false until
        // setCastDevice runs again.
        mSessionManager.close();
        mCastDeviceInfo = null;
    }

    public void setIsBackgroundPlay(RefreshUIInterface refreshInterface, int isBackgroundType, boolean isBackgroundPlay) {
        // isBackgroundType is passed where the other methods pass expectState.
        mSessionManager.setBackgroundPlay(refreshInterface, isBackgroundType, isBackgroundPlay);
    }
}
