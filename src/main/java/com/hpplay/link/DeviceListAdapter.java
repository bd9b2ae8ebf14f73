package com.hpplay.link;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over CastDeviceInfo rows that tracks a selected position and a connected position
 * separately.
 */
public class DeviceListAdapter extends BaseAdapter {
    private List<CastDeviceInfo> devices = new ArrayList<CastDeviceInfo>();
    private Activity activity;
    private int selectedIndex = -1;
    /**
     * Like selectedIndex, -1 means no row; valid positions run 0..n-1.
     */
    private int connectedIndex = -1;

    static {
        fixHelper.fixfunc(new int[]{805, 806, 807, 808, 809, 810, 811});
    }

    public DeviceListAdapter(Activity activity) {
        this.activity = activity;
        this.selectedIndex = -1;
    }

    public native void setSelectedPosition(int position);

    public native void setDevices(List<CastDeviceInfo> list, int connectedIndex);

    public native void setConnectedPosition(int position);

    @Override
    public native int getCount();

    @Override
    public native Object getItem(int position);

    @Override
    public native long getItemId(int position);

    @Override
    public native View getView(int position, View convertView, ViewGroup parent) ;

    /**
     * Static nested class, so a row holding one keeps no reference to the adapter.
     */
    private static class ViewHolder {
        TextView title;
        ImageView icon;
        ProgressBar progress;
    }
}
