package com.hpplay.link;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click listener holding its HpplayCusreActivty; the handler body is native.
 */
class CastActivityClickListener implements View.OnClickListener {
    final HpplayCusreActivty activity;

    static {
        fixHelper.fixfunc(new int[]{783, 1});
    }

    CastActivityClickListener(HpplayCusreActivty activity) {
        this.activity = activity;
    }

    @Override
    public native void onClick(View view);
}
