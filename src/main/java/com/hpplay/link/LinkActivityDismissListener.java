/*
 * Popup-dismiss listener for HpplayLinkActivity. It keeps that activity for onDismiss, whose body
 * is native.
 */
package com.hpplay.link;

import android.widget.PopupWindow;

import com.ali.fixHelper;

class LinkActivityDismissListener implements PopupWindow.OnDismissListener {
    final HpplayLinkActivity activity;

    static {
        fixHelper.fixfunc(new int[]{935, 1});
    }

    LinkActivityDismissListener(HpplayLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onDismiss();
}
