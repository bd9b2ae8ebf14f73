/*
 * Row-click listener that passes the clicked position to HpplayVideoFragment as its selected
 * index.
 */
package com.hpplay.link;

import android.view.View;
import android.widget.AdapterView;

import com.ali.fixHelper;

class VideoFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final HpplayVideoFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{995, 1});
    }

    VideoFragmentItemClickListener(HpplayVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
        // position is the adapter row, passed as given.
        fragment.setSelectedIndex(position);
    }
}
