package tv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Binder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Surface;
import android.widget.ListView;

import com.happly.link.R;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.link.HpplayLinkActivity;
import com.hpplay.link.HpplayMirrorFragment;
import com.hpplay.mirr.HpplayCast;
import com.hpplay.mirr.mirr.ScreenCastService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts TV stand-ins for the tests, and runs the app's main thread while the network works. */
public class TvTesting {

    /** A TV announced with the given key=value settings. */
    public static TvStandIn startTv(String... settings) throws Exception {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String setting : settings) {
            map.put(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
        }
        TvStandIn tv = new TvStandIn(map);
        tv.start();
        return tv;
    }

    /**
     * Robolectric's stand-in for the H.264 encoder: its output format carries a codec
     * configuration (an SPS); it encodes no pictures, as nothing draws into its input surface.
     */
    public static void addEncoder() {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1024, 1024,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x67, 0x42, 0, 0x1f}));
                    }
                }));
    }

    /**
     * Presses the app's Mirror screen and taps the first TV that the device window, which opens,
     * lists on its mirror tab: the window.
     */
    public static HpplayLinkActivity pickTvToMirror(Activity app) throws InterruptedException {
        app.findViewById(com.norvira.touping.R.id.mirror_screen).performClick();
        HpplayLinkActivity window = Robolectric.buildActivity(HpplayLinkActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = deviceList(window, HpplayMirrorFragment.class);
        assertTrue(runUntil(() -> list.getChildCount() > 0, 20000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        return window;
    }

    /**
     * Allows the screen capture that the activity asks for, and starts the mirror service that
     * follows, as the user and Android do. Robolectric keeps every activity started, and hands
     * out the newest first: the records are cleared, so that the next one is what comes after.
     */
    public static ServiceController<ScreenCastService> allowCapture(Activity activity) throws InterruptedException {
        assertTrue(runUntil(() -> shadowOf(activity).peekNextStartedActivityForResult().requestCode == HpplayCast.REQUEST_CODE, 10000));
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtras(extras));
        shadowOf(activity).clearNextStartedActivities();
        runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 10000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(ScreenCastService.class, intent).create().startCommand(0, 1);
    }

    /** A port that nothing listens on now. */
    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The device as discovery makes it of a TV on this machine with the given control port. */
    public static CastDeviceInfo device(String name, int hpplayPort) {
        CastDeviceInfo device = new CastDeviceInfo();
        device.setHpplayLinkName(name);
        device.setDeviceIp("127.0.0.1");
        device.setHpplayPort(hpplayPort);
        return device;
    }

    /** The device list of the window's tab that the given fragment class shows. */
    public static ListView deviceList(HpplayLinkActivity window, Class<?> tab) {
        for (Fragment fragment : window.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.hpplay_device_list);
            }
        }
        return null;
    }

    /**
     * Runs the main looper, its clock in step with real time, until done says so or the time is
     * up; returns done's last answer.
     */
    public static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        for (long waited = 0; !done.getAsBoolean() && waited < millis; waited += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return done.getAsBoolean();
    }
}
