/*
 * Backs a list of cast devices, one row per entry, and draws each row's name, a TV icon and a
 * progress bar. Owners pass a new list and the connected row through setDevices, then mark a row
 * as in progress with setSelectedPosition. Both calls rebuild the visible rows through
 * notifyDataSetChanged. Index -1 matches no row, so it means none.
 */
package com.hpplay.link;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.fixHelper;
import com.happly.link.R;
import com.hpplay.bean.CastDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    /**
     * Empty until setDevices runs; setDevices keeps the caller's list object itself, not a copy.
     */
    private List<CastDeviceInfo> devices = new ArrayList<CastDeviceInfo>();
    private Activity activity;
    /**
     * Row that shows the progress bar; -1, the start value, puts it on no row.
     */
    private int selectedIndex = -1;
    /**
     * Row drawn with the connected icon; -1 means no row.
     */
    private int connectedIndex = -1;

    static {
        fixHelper.fixfunc(new int[]{805, 806, 807, 808, 809, 810, 811});
    }

    public DeviceListAdapter(Activity activity) {
        this.activity = activity;
        this.selectedIndex = -1;
    }

    /**
     * The row being connected, which shows a progress bar.
     */
    public void setSelectedPosition(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    /**
     * New rows; connectedIndex is the row whose TV is connected, and no row is being connected.
     */
    public void setDevices(List<CastDeviceInfo> list, int connectedIndex) {
        devices = list;
        this.connectedIndex = connectedIndex;
        // Clearing the selection means a fresh list never shows an old progress bar on whatever
        // device now sits at that position.
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public native void setConnectedPosition(int position);

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than devices.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated once and its views are cached in a ViewHolder
        // tag, and reused rows read the holder back instead of looking the views up again.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.hpplay_device_item, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.hpplay_device_name);
            holder.icon = convertView.findViewById(R.id.hpplay_device_icon);
            holder.progress = convertView.findViewById(R.id.hpplay_device_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(devices.get(position).getHpplayLinkName());
        // The icon and the progress visibility are both set on every call, because a recycled row
        // still carries the state of the row it last showed.
        holder.icon.setImageResource(position == connectedIndex ? R.drawable.hpplay_tv_connected : R.drawable.hpplay_tv);
        holder.progress.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        ImageView icon;
        ProgressBar progress;
    }
}
