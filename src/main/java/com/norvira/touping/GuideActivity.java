/*
 * Demo screen that starts the cast library and offers two actions. onCreate inflates the layout,
 * initializes HpplayLinkControl with the app key and starts browsing for devices. The push button
 * sends a typed URL and the mirror button starts screen mirroring, each through showHpplayWindow
 * with its own callback. Results of the activities it starts go back to the library through
 * startMirrorResult.
 */
package com.norvira.touping;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.hpplay.link.HpplayLinkControl;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "HpplayActivity";
    private static final String mKey = "YOUR_HPPLAY_APP_KEY";
    private HpplayLinkControl mHpplayLinkControl;
    private String mPlayUrl;
    private EditText mPlayUrlEdit;

    static {
        fixHelper.fixfunc(new int[]{226, 227, 228, 229, 230});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        mHpplayLinkControl = HpplayLinkControl.getInstance();
        mHpplayLinkControl.setDebug(true);
        mHpplayLinkControl.initHpplayLink(this, mKey);
        // Browsing starts as soon as the screen is created; found devices are reported to
        // GuideActivityDeviceCallBack.
        mHpplayLinkControl.startBrowseDevice(this, new GuideActivityDeviceCallBack(this));
    }

    /**
     * Shows what the SDK reports under the buttons, and logs it.
     */
    void showMessage(String message) {
        ((TextView) findViewById(R.id.status)).setText(message);
        Log.i(TAG, message);
    }

    private void initView() {
        mPlayUrlEdit = (EditText) findViewById(R.id.play_url);
        findViewById(R.id.push_video).setOnClickListener(this);
        findViewById(R.id.mirror_screen).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.push_video) {
            // Trimmed, so a URL of only spaces counts as empty and just shows the empty_url
            // message.
            mPlayUrl = mPlayUrlEdit.getText().toString().trim();
            if (mPlayUrl.isEmpty()) {
                showMessage(getString(R.string.empty_url));
            } else {
                mHpplayLinkControl.showHpplayWindow(this, mPlayUrl, new GuideActivityPlayCallBack(this));
            }
        } else {
            // Any click other than push_video means mirroring; only the two buttons carry this
            // listener.
            mHpplayLinkControl.showHpplayWindow(this, new GuideActivityMirrorCallBack(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code or result code.
        mHpplayLinkControl.startMirrorResult(requestCode, resultCode, data);
    }

    @Override
    public native void onConfigurationChanged(Configuration newConfig);

}
