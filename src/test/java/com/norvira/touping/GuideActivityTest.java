/*
 * Starts the guide activity under Robolectric and checks its URL field and button labels. It also
 * checks that starting the activity left the shared HpplayLinkControl singleton holding the
 * application context, with LeLinkLog debug output on.
 */
package com.norvira.touping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.hpplay.device.LeLinkLog;
import com.hpplay.link.HpplayLinkControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @After
    public void tearDown() {
        // Stops any device browse on the shared singleton, so that it cannot outlast this test and
        // reach the next one.
        HpplayLinkControl.getInstance().stopBrowseDevice();
    }

    @Test
    public void startShowsUrlFieldAndButtonsAndStartsTheSdk() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.play_url) instanceof EditText);
        assertEquals("Push video", ((Button) activity.findViewById(R.id.push_video)).getText().toString());
        assertEquals("Mirror screen", ((Button) activity.findViewById(R.id.mirror_screen)).getText().toString());
        // assertSame requires the very application context, not the activity or a wrapper of it.
        assertSame(activity.getApplicationContext(), HpplayLinkControl.getInstance().getContext());
        assertTrue(LeLinkLog.isDebugEnabled());
    }
}
