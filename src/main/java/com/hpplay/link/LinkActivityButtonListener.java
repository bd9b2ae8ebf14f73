/*
 * Click listener for HpplayLinkActivity. It keeps that activity for onClick, whose body is native.
 */
package com.hpplay.link;

import android.view.View;

import com.ali.fixHelper;

class LinkActivityButtonListener implements View.OnClickListener {
    final HpplayLinkActivity activity;

    static {
        fixHelper.fixfunc(new int[]{967, 1});
    }

    LinkActivityButtonListener(HpplayLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onClick(View view);
}
