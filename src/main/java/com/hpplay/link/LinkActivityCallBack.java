/*
 * Forwards the listener's callback to the HpplayLinkActivity it was built with. It holds no other
 * state, so every call reaches that same activity.
 */
package com.hpplay.link;

import com.ali.fixHelper;

/**
 * HpplayLinkActivity.Listener holding its activity; onCallback() closes that activity.
 */
class LinkActivityCallBack implements HpplayLinkActivity.Listener {
    final HpplayLinkActivity activity;

    static {
        fixHelper.fixfunc(new int[]{735, 1});
    }

    LinkActivityCallBack(HpplayLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        activity.onCallback();
    }
}
