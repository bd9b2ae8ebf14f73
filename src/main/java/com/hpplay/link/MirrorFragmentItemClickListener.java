/*
 * Row-click listener that passes the clicked position to HpplayMirrorFragment as its selected
 * index.
 */
package com.hpplay.link;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class MirrorFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final HpplayMirrorFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{1006, 1});
    }

    MirrorFragmentItemClickListener(HpplayMirrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
        // position is the adapter row, passed as given.
        fragment.setSelectedIndex(position);
    }
}
