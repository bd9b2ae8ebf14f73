/*
 * Mirror-state listener for HpplayLinkActivity. Start and end are only logged. Success reports
 * true to the app's window callback and closes the activity. Failure reports false, shows an error
 * and refills the device list.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.happly.link.R;
import com.hpplay.callback.HpplayWindowPlayCallBack;
import com.hpplay.device.LeLinkLog;
import com.hpplay.callback.MirrorStateCallBack;

class LinkActivityMirrorCallBack implements MirrorStateCallBack {
    final HpplayLinkActivity activity;

    static {
        fixHelper.fixfunc(new int[]{916, 917, 918, 919});
    }

    LinkActivityMirrorCallBack(HpplayLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartMirror() {
        LeLinkLog.logInfo("HpplayLinkActivity", "mirror starting");
    }

    /**
     * The TV takes the mirror: the app's window callback hears it, and the window closes.
     */
    @Override
    public void onSuccessMirror() {
        HpplayWindowPlayCallBack callBack = HpplayLinkControl.getInstance().getHpplayWindowPlayCallBack();
        // The window callback may be null, in which case the report is skipped.
        if (callBack != null) {
            callBack.onIsPlaySuccess(true);
        }
        activity.onCallback();
    }

    @Override
    public void onFailMirror() {
        HpplayWindowPlayCallBack callBack = HpplayLinkControl.getInstance().getHpplayWindowPlayCallBack();
        if (callBack != null) {
            callBack.onIsPlaySuccess(false);
        }
        activity.showMessage(activity.getString(R.string.hpplay_mirror_failed));
        // On failure the activity stays open, and its list is refilled from the browse list held
        // by HpplayLinkControl.
        activity.updateDeviceList(HpplayLinkControl.getInstance().getBrowseDeviceList());
    }

    @Override
    public void onDisConnectMirror() {
        LeLinkLog.logInfo("HpplayLinkActivity", "mirror ended");
    }

}
