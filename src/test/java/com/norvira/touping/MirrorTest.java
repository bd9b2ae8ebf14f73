package com.norvira.touping;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.hpplay.link.HpplayLinkActivity;
import com.hpplay.mirr.mirr.ScreenCastService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import tv.TvSession;
import tv.TvTesting;

@RunWith(RobolectricTestRunner.class)
public class MirrorTest extends TvSession {

    @Test
    public void theMirrorButtonAndATvPickedInItsWindowMirrorTheScreenUntilStopMirror() throws Exception {
        // Register the encoder before the activity starts; it puts out only its 8-byte codec
        // config, so frame 1 is that config and no video frames follow.
        TvTesting.addEncoder();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        HpplayLinkActivity window = TvTesting.pickTvToMirror(guide);
        ServiceController<ScreenCastService> service = TvTesting.allowCapture(window);

        assertTrue(TvTesting.runUntil(() -> tv.log().contains("frame 1: codec config, 8 bytes"), 10000));
        assertTrue(tv.log().contains("stream started, 1280x720"));
        TextView status = (TextView) guide.findViewById(R.id.status);
        assertTrue(TvTesting.runUntil(() -> status.getText().toString().equals("Mirroring to the TV"), 5000));
        assertTrue(control.getMirrState());
        // Picking a TV closes the device window.
        assertTrue(window.isFinishing());

        control.stopMirror();
        assertFalse(control.getMirrState());
        service.destroy();
        // After the service is destroyed, the TV's closing totals are awaited: one frame of 8
        // bytes, the config alone.
        assertTrue(TvTesting.runUntil(() -> tv.log().contains("stream ended: 1 frames, 8 bytes"), 10000));
    }
}
