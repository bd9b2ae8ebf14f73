/*
 * Shows the video tab's device list through a DeviceListAdapter and reports a picked device to the
 * window as a video target. The window calls startDeviceSearch before the view exists, then calls
 * updateDevices with its connected state each time a list arrives; onViewCreated applies whatever
 * was stored. The callback and the casting flag are static and shared by all instances, and
 * onDestroy clears the callback.
 */
package com.hpplay.link;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ali.fixHelper;
import com.happly.link.R;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.HpplayListDeviceCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment内容
 *
 */
public class HpplayVideoFragment extends Fragment {
    private List<CastDeviceInfo> devices = new ArrayList<>();
    private ListView listView;
    private DeviceListAdapter adapter;
    private ImageView statusIcon;
    /**
     * Static; when true, the stored selectedIndex is drawn with the connected icon.
     */
    private static boolean isCasting;
    private static HpplayListDeviceCallBack deviceCallBack = null;
    /**
     * Row last passed to setSelectedIndex; -1 until a pick.
     */
    private int selectedIndex = -1;

    static {
        fixHelper.fixfunc(new int[]{489, 490, 491, 492, 493, 494, 495});
    }

    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hpplay_device_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        adapter = new DeviceListAdapter(getActivity());
        // A list or casting state stored before the view existed is applied here.
        adapter.setDevices(devices, isCasting ? selectedIndex : -1);
        listView = view.findViewById(R.id.hpplay_device_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VideoFragmentItemClickListener(this));
    }

    /**
     * Shows the row as being connected, and hands its device to the window to play the video on.
     */
    public void setSelectedIndex(int selectedIndex) {
        // Needs the adapter from onViewCreated and a callback from startDeviceSearch;
        // selectedIndex must index into devices.
        this.selectedIndex = selectedIndex;
        adapter.setSelectedPosition(selectedIndex);
        // Passes ONY_PUSH_VIDEO where the mirror tab passes ONLY_MIRROR, so the shared callback
        // can tell the two tabs apart.
        deviceCallBack.onHpplayDevice(devices.get(selectedIndex), HpplayLinkControl.ONY_PUSH_VIDEO);
    }

    public void startDeviceSearch(HpplayListDeviceCallBack callBack, boolean isCasting) {
        deviceCallBack = callBack;
        HpplayVideoFragment.isCasting = isCasting;
    }

    public void updateDevices(List<CastDeviceInfo> list, boolean isCasting) {
        devices = list;
        HpplayVideoFragment.isCasting = isCasting;
        // Before onViewCreated there is no adapter, so the list and flag are only stored.
        if (adapter != null) {
            adapter.setDevices(list, isCasting ? selectedIndex : -1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static callback so it does not outlive this fragment.
        deviceCallBack = null;
    }

}
