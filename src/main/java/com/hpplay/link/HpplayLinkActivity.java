package com.hpplay.link;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.HpplayListDeviceCallBack;
import com.hpplay.callback.HpplayWindowPlayCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the video and mirror fragments in a ViewPager and acts as the click listener for its own
 * views.
 */
public class HpplayLinkActivity extends FragmentActivity implements View.OnClickListener {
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
     * Static, so one value is shared by every instance, and whatever it references stays reachable
     * after the activity is destroyed.
     */
    public static Listener callback;

    private int pushTab;

    private int pageIndex;

    private int pushMode;

    private CastDeviceInfo selectedDevice;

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

    private List<Fragment> fragments = new ArrayList<>();

    static {
        // Runs once at class initialization, before any native method of this class can be called.
        fixHelper.fixfunc(new int[]{345, 346, 347, 348, 349, 350, 351, 352, 353, 354, 355, 356, 357, 358});
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState) ;

    private native void initViews() ;

    private native void setupListeners() ;

    private native void initData() ;

    @Override
    public native void onClick(View v) ;

    private native void showTab(int index) ;

    private native void showPopupWindow() ;

    private native void dismissPopupWindow() ;

    private native void startBrowse() ;

    private native void showMessage(String msg) ;

    private native void updateDeviceList(List<CastDeviceInfo> list) ;

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data) ;

    @Override
    protected native void onDestroy() ;

    public native void onCallback() ;

    /**
     * Package-private, so code outside com.hpplay.link cannot implement it and can only assign
     * null to callback.
     */
    interface Listener {

        void onCallback();
    }


}
