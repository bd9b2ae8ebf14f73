/*
 * Click listener for HpplayMirrorFragment. It keeps that fragment for onClick, whose body is
 * native.
 */
package com.hpplay.link;

import android.view.View;

import com.ali.fixHelper;

class MirrorFragmentClickListener implements View.OnClickListener {
    final HpplayMirrorFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{1024, 1});
    }

    MirrorFragmentClickListener(HpplayMirrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public native void onClick(View view);
}
