/*
 * Drives the app end to end. A typed URL and Push video open the device window, which should list
 * the test TV by name. Tapping that row should connect, play the URL from 0 s on the TV, log the
 * connected and playing messages under the HpplayActivity tag, and finish the window. Push video
 * with no URL should open no window and put a prompt in the status line. tearDown stops browsing
 * on the shared control and stops the TV.
 */
package com.norvira.touping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.happly.link.R;
import com.hpplay.link.HpplayLinkActivity;
import com.hpplay.link.HpplayLinkControl;
import com.hpplay.link.HpplayVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

import tv.TvStandIn;
import tv.TvTesting;

@RunWith(RobolectricTestRunner.class)
public class CastFromAppTest {
    private TvStandIn tv;

    @After
    public void tearDown() {
        HpplayLinkControl.getInstance().stopBrowseDevice();
        if (tv != null) {
            tv.stop();
        }
    }

    /**
     * True when any message logged under the HpplayActivity tag equals the given text exactly.
     */
    private boolean logged(String message) {
        return ShadowLog.getLogsForTag("HpplayActivity").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void theWindowListsTheTvAndTappingItPlaysTheTypedUrl() throws Exception {
        tv = TvTesting.startTv("name=Window TV", "hpplayport=" + TvTesting.freePort());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((EditText) guide.findViewById(R.id.play_url)).setText("http://media.local/clip.mp4");
        guide.findViewById(R.id.push_video).performClick();

        Intent window = shadowOf(guide).getNextStartedActivity();
        assertEquals(HpplayLinkActivity.class.getName(), window.getComponent().getClassName());
        HpplayLinkActivity picker = Robolectric.buildActivity(HpplayLinkActivity.class, window).setup().get();
        ListView list = TvTesting.deviceList(picker, HpplayVideoFragment.class);
        // Up to 20 s for the window's search to find the TV and fill the list.
        assertTrue(TvTesting.runUntil(() -> list.getChildCount() > 0, 20000));
        assertEquals("Window TV", ((TextView) list.getChildAt(0).findViewById(R.id.hpplay_device_name)).getText());

        list.performItemClick(list.getChildAt(0), 0, 0);
        boolean playing = TvTesting.runUntil(() -> logged("Playing on the TV"), 10000);
        // On failure, the message carries both the app's log and the TV's log, to show where the
        // cast stopped.
        assertTrue("the app said " + ShadowLog.getLogsForTag("HpplayActivity").stream().map(log -> log.msg)
                .collect(Collectors.toList()) + ", the TV logged " + tv.log(), playing);
        assertTrue(logged("Connected to the TV"));
        assertTrue(tv.log().contains("play http://media.local/clip.mp4 from 0 s"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void anEmptyUrlOpensNoWindow() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.push_video).performClick();

        // An empty URL field stops the click before any activity is started, and the status line
        // asks for a URL instead.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertEquals("Type a video URL first", ((TextView) guide.findViewById(R.id.status)).getText().toString());
    }
}
