/*
 * Runs the device picker window. It reads the URL and width passed by
 * HpplayLinkControl.showHpplayWindow, builds a video tab, a mirror tab or both in a pager, and
 * starts device browsing. Device lists come back through updateDeviceList, which copies them once
 * and pushes them to each tab's fragment; both fragments report picks to the same
 * LinkActivityDeviceCallBack. The static callback is set in onCreate and cleared in onDestroy,
 * which lets HpplayLinkControl.dismissHpplayWindow finish the window while it exists. Screen
 * capture results arriving in onActivityResult go on to HpplayLinkControl.startMirrorResult.
 */
package com.hpplay.link;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ali.fixHelper;
import com.happly.link.R;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.HpplayListDeviceCallBack;
import com.hpplay.callback.HpplayWindowPlayCallBack;

import java.util.ArrayList;
import java.util.List;

public class HpplayLinkActivity extends FragmentActivity implements View.OnClickListener {
    /** The URL to push, and the window's width in pixels, as showHpplayWindow gives them. */
    static final String EXTRA_URL = "url";
    static final String EXTRA_WIDTH = "width";

    private ViewPager viewPager;

    private View contentView;

    private TextView titleView;

    private LinearLayout bottomLayout;

    private ImageView leftIcon;

    private TextView leftText;

    private ImageView rightIcon;

    private TextView rightText;

    private View videoTabView;

    private View mirrorTabView;

    private PopupWindow popupWindow;

    private View popupContentView;

    private Activity activity;

    private SharedPreferences preferences;

    private boolean paused;

    /**
     * Static so HpplayLinkControl can reach the live window; null before any window is created and
     * after onDestroy.
     */
    public static Listener callback;

    private int pushTab;

    private int pageIndex;

    private int pushMode;

    private CastDeviceInfo selectedDevice;

    /**
     * Replaced by a fresh copy on every updateDeviceList call.
     */
    private List<CastDeviceInfo> deviceList = new ArrayList();

    private HpplayVideoFragment videoFragment;

    private HpplayMirrorFragment mirrorFragment;

    private TabPagerAdapter adapter;

    private int castIndex;

    private int retryCount;

    private boolean connected;

    private HpplayListDeviceCallBack deviceListener;

    private HpplayWindowPlayCallBack windowCallBack;

    private HpplayLinkControl linkControl;

    private String sourceUrl;

    private Handler handler = null;

    private String videoUrl = null;

    private String mirrorUrl = null;

    private int selectedTab = 0;

    /**
     * Fragments in tab order: index 0 is the video tab when it exists, otherwise the mirror tab.
     */
    private List<Fragment> fragments = new ArrayList<>();

    static {
        fixHelper.fixfunc(new int[]{345, 346, 347, 348, 349, 350, 351, 352, 353, 354, 355, 356, 357, 358});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hpplay_link_activity);
        // Registered first, so dismissHpplayWindow works as soon as the window exists.
        callback = new LinkActivityCallBack(this);
        linkControl = HpplayLinkControl.getInstance();
        // The order matters: views must be found before listeners attach and before initData hides
        // tabs and sets the pager adapter. Browsing starts last, once the fragments that show its
        // results exist.
        initViews();
        setupListeners();
        initData();
        startBrowse();
    }

    private void initViews() {
        viewPager = findViewById(R.id.hpplay_pager);
        videoTabView = findViewById(R.id.hpplay_video_tab);
        mirrorTabView = findViewById(R.id.hpplay_mirror_tab);
    }

    private void setupListeners() {
        videoTabView.setOnClickListener(this);
        mirrorTabView.setOnClickListener(this);
    }

    /**
     * The tabs follow the push type; a window given no URL can only mirror.
     */
    private void initData() {
        sourceUrl = getIntent().getStringExtra(EXTRA_URL);
        int width = getIntent().getIntExtra(EXTRA_WIDTH, 0);
        if (width > 0) {
            getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // A null URL forces ONLY_MIRROR whatever push type is set. Example: with ALL_PUSH and a
        // URL both tabs are built; with ALL_PUSH and no URL only the mirror tab is built.
        pushMode = sourceUrl == null ? HpplayLinkControl.ONLY_MIRROR : linkControl.getPushType();
        deviceListener = new LinkActivityDeviceCallBack(this);
        // At least one fragment is always added, because pushMode cannot equal both ONLY_MIRROR
        // and ONY_PUSH_VIDEO, so showTab(0) below always has a page.
        if (pushMode != HpplayLinkControl.ONLY_MIRROR) {
            videoFragment = new HpplayVideoFragment();
            // The video tab is told whether a session is already connected; the mirror tab below
            // is always told false.
            videoFragment.startDeviceSearch(deviceListener, linkControl.isConnect());
            fragments.add(videoFragment);
        } else {
            // A GONE tab receives no clicks, so onClick only sees tabs whose fragment exists.
            videoTabView.setVisibility(View.GONE);
        }
        if (pushMode != HpplayLinkControl.ONY_PUSH_VIDEO) {
            mirrorFragment = new HpplayMirrorFragment();
            mirrorFragment.startDeviceSearch(deviceListener, false);
            fragments.add(mirrorFragment);
        } else {
            mirrorTabView.setVisibility(View.GONE);
        }
        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked tab to its fragment's position in the list. For example, with both tabs
        // the mirror tab is at 1, and with only the mirror tab it is at 0.
        showTab(fragments.indexOf(v == videoTabView ? videoFragment : mirrorFragment));
    }

    private void showTab(int index) {
        selectedTab = index;
        viewPager.setCurrentItem(index);
        // Exactly one tab is marked selected: the one whose fragment sits at index.
        videoTabView.setSelected(fragments.get(index) == videoFragment);
        mirrorTabView.setSelected(fragments.get(index) == mirrorFragment);
    }

    private native void showPopupWindow() ;

    private native void dismissPopupWindow() ;

    void startBrowse() {
        linkControl.startBrowseDevice(this, new LinkActivityDeviceListCallBack(this));
    }

    void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    void updateDeviceList(List<CastDeviceInfo> list) {
        // The copy keeps later changes to the list the browse callback holds from reaching the
        // adapters.
        deviceList = new ArrayList<CastDeviceInfo>(list);
        if (videoFragment != null) {
            // Both fragments get the same list object. Only the video tab receives the real
            // connected state; the mirror tab always gets false, so no mirror row shows the
            // connected icon.
            videoFragment.updateDevices(deviceList, linkControl.isConnect());
        }
        if (mirrorFragment != null) {
            mirrorFragment.updateDevices(deviceList, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the screen capture permission answer on; it is dropped when startMirror never
        // created a cast object.
        linkControl.startMirrorResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cleared so that dismissHpplayWindow does nothing once this window is gone.
        callback = null;
        super.onDestroy();
    }

    public void onCallback() {
        finish();
    }

    interface Listener {

        void onCallback();
    }


}
