/*
 * Click listener for the HpplayCusreActivty screen. It keeps that activity for onClick, whose body
 * is native.
 */
package com.hpplay.link;

import android.view.View;

import com.ali.fixHelper;

class CastActivityButtonListener implements View.OnClickListener {
    final HpplayCusreActivty activity;

    static {
        fixHelper.fixfunc(new int[]{804, 1});
    }

    CastActivityButtonListener(HpplayCusreActivty activity) {
        this.activity = activity;
    }

    @Override
    public native void onClick(View view);
}
