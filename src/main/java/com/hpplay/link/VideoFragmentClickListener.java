/*
 * Click listener for HpplayVideoFragment. It keeps that fragment for onClick, whose body is
 * native.
 */
package com.hpplay.link;

import android.view.View;

import com.ali.fixHelper;

class VideoFragmentClickListener implements View.OnClickListener {
    final HpplayVideoFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{1011, 1});
    }

    VideoFragmentClickListener(HpplayVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
   public  native void onClick(View view);
}
