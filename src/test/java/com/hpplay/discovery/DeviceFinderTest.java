/*
 * Tests device discovery through HpplayLinkControl under Robolectric. A test TV announced with
 * given fields should reach the callback's list with those fields, and should drop out of the
 * browse list once it stops. A network with no TV should end in onHpplayNotDevice within the scan
 * time. A search stopped at once, or started without a key, should report nothing. The callback
 * counts onHpplayNotDevice calls and keeps every list it receives, and tearDown stops the browse
 * and any TV so that the shared control starts each test idle.
 */
package com.hpplay.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.HpplayDeviceCallBack;
import com.hpplay.link.HpplayLinkControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.TvStandIn;
import tv.TvTesting;

@RunWith(RobolectricTestRunner.class)
public class DeviceFinderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final HpplayLinkControl control = HpplayLinkControl.getInstance();
    private final List<List<CastDeviceInfo>> lists = new ArrayList<>();
    private int notDevice;
    private final HpplayDeviceCallBack callback = new HpplayDeviceCallBack() {
        @Override
        public void onHpplayNotDevice() {
            notDevice++;
        }

        @Override
        public void onHpplayDeviceList(List<CastDeviceInfo> devices) {
            // Copying keeps each delivered list as it was on arrival, whatever later happens to
            // the list that was passed in.
            lists.add(new ArrayList<>(devices));
        }
    };
    private TvStandIn tv;

    @After
    public void tearDown() {
        control.stopBrowseDevice();
        if (tv != null) {
            tv.stop();
        }
    }

    /**
     * Looks the device up by name in the control's current browse list rather than in the lists
     * the callback got, so it can see a device leave; returns null when it is absent.
     */
    private CastDeviceInfo found(String name) {
        for (CastDeviceInfo device : control.getBrowseDeviceList()) {
            if (device.getHpplayLinkName().equals(name)) {
                return device;
            }
        }
        return null;
    }

    @Test
    public void anAnnouncedTvArrivesWithItsFieldsAndLeavesWhenItGoesAway() throws Exception {
        int port = TvTesting.freePort();
        tv = TvTesting.startTv("name=Finder TV", "hpplayport=" + port, "mirrorport=47101", "features=0x5");
        control.initHpplayLink(context, "key");
        control.startBrowseDevice(context, callback);

        // runUntil is asserted, so a search that finds nothing in 15 s fails here rather than at
        // get(0).
        assertTrue(TvTesting.runUntil(() -> !lists.isEmpty(), 15000));
        CastDeviceInfo device = lists.get(0).get(0);
        assertEquals("Finder TV", device.getHpplayLinkName());
        assertEquals("127.0.0.1", device.getDeviceIp());
        // The announced mirrorport and features (0x5 read as 5) come back as numbers, and
        // hpplayport fills both the Lelink and the Hpplay port. Remote port 8080, width 1280 and
        // refresh rate 60 are never announced.
        assertEquals(47101, device.getMirrorPort());
        assertEquals(5, device.getFeatures());
        assertEquals(port, device.getLelinkPort());
        assertEquals(port, device.getHpplayPort());
        assertEquals(8080, device.getRemotePort());
        assertEquals(1280, device.getWidth());
        assertEquals(60f, device.getRefreshRate(), 0f);
        assertNull(device.getChannel());
        assertEquals("47101", device.getLeboremotetxt().getValueAsString("mirrorport"));

        tv.stop();
        assertTrue(TvTesting.runUntil(() -> found("Finder TV") == null, 15000));
    }

    @Test
    public void withNoTvTheSearchEndsWithOnHpplayNotDevice() throws Exception {
        control.initHpplayLink(context, "key");
        control.startBrowseDevice(context, callback);

        assertTrue(TvTesting.runUntil(() -> notDevice > 0, DeviceFinder.SCAN_TIME + 5000));
        assertTrue(lists.isEmpty());
    }

    @Test
    public void aSearchStoppedAtOnceReportsNothing() throws Exception {
        control.initHpplayLink(context, "key");
        control.startBrowseDevice(context, callback);
        control.stopBrowseDevice();

        // A condition that is never true makes runUntil simply run for the scan time plus one
        // second, long enough for a search still running to have reported.
        TvTesting.runUntil(() -> false, DeviceFinder.SCAN_TIME + 1000);
        assertEquals(0, notDevice);
        assertTrue(lists.isEmpty());
    }

    @Test
    public void withoutAKeyTheSearchIsRefused() throws Exception {
        // A fresh control on which initHpplayLink was never called, so it holds no key.
        new HpplayLinkControl().startBrowseDevice(context, callback);

        TvTesting.runUntil(() -> false, DeviceFinder.SCAN_TIME + 1000);
        assertEquals(0, notDevice);
        assertTrue(lists.isEmpty());
    }
}
