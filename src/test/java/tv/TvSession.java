package tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.ConnetStateCallBack;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.link.HpplayLinkControl;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A TV stand-in with a free control port for each test, and callbacks that note what they hear. */
public abstract class TvSession {
    protected final HpplayLinkControl control = HpplayLinkControl.getInstance();
    /** What the connection callback heard, and what onRefresh got, in order. */
    protected final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    protected final ConnetStateCallBack connection = new ConnetStateCallBack() {
        @Override
        public void onConnectOcupy() {
            events.add("occupied");
        }

        @Override
        public void onConnected() {
            events.add("connected");
        }

        @Override
        public void onDisConnect() {
            events.add("disconnected");
        }

        @Override
        public void onConnectError() {
            events.add("error");
        }
    };
    protected final RefreshUIInterface refresh = new RefreshUIInterface() {
        @Override
        public void onRefresh(Object result, int stateCode) {
            events.add(result + " " + stateCode);
        }
    };
    protected TvStandIn tv;
    protected CastDeviceInfo device;

    @Before
    public void setUp() throws Exception {
        int port = TvTesting.freePort();
        int mirrorPort = TvTesting.freePort();
        // A name of its own: a TV that went away under the same name could take this one with it.
        String name = "TV " + port;
        List<String> settings = new ArrayList<>(Arrays.asList("name=" + name, "hpplayport=" + port, "mirrorport=" + mirrorPort));
        settings.addAll(Arrays.asList(tvSettings()));
        tv = TvTesting.startTv(settings.toArray(new String[0]));
        device = TvTesting.device(name, port);
        device.setMirrorPort(mirrorPort);
        control.initHpplayLink(RuntimeEnvironment.getApplication(), "key");
    }

    /** What the TV is started with beyond its name and ports. */
    protected String[] tvSettings() {
        return new String[0];
    }

    @After
    public void tearDown() {
        control.stopBrowseDevice();
        control.closeHpplayLink();
        tv.stop();
    }

    protected void connect() throws Exception {
        control.setCastDevice(device, connection);
        assertTrue(TvTesting.runUntil(() -> events.contains("connected"), 5000));
    }

    /** Runs the main thread until the last event is the expected one. */
    protected void expect(String event) throws Exception {
        TvTesting.runUntil(() -> !events.isEmpty() && events.get(events.size() - 1).equals(event), 5000);
        assertEquals(event, events.get(events.size() - 1));
    }
}
