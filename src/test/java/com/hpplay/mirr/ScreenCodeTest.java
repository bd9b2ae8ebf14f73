/*
 * Tests mirroring to a TV that asks for a screen code, 1234 here. codeScreen drives the app up to
 * the code screen: it adds an encoder, starts GuideActivity, picks the TV, allows capture, and
 * builds the code activity from the intent the library started. The right code should let frames
 * reach the TV and set the app's status to mirroring. A wrong code or cancel should fail the
 * mirror with no stream started.
 */
package com.hpplay.mirr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.happly.link.R;
import com.hpplay.link.HpplayCusreActivty;
import com.norvira.touping.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.TvSession;
import tv.TvTesting;

@RunWith(RobolectricTestRunner.class)
public class ScreenCodeTest extends TvSession {
    private GuideActivity app;

    /**
     * Extra settings for the test TV; code=1234 makes it ask for that code before it streams.
     */
    @Override
    protected String[] tvSettings() {
        return new String[]{"code=1234"};
    }

    /**
     * Mirrors from the app to the TV picked in its window, which asks for its code: the code
     * screen that comes up.
     */
    private HpplayCusreActivty codeScreen() throws Exception {
        TvTesting.addEncoder();
        app = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TvTesting.allowCapture(TvTesting.pickTvToMirror(app));
        // Waits up to 10 s for the code request to be started; peeking leaves the intent for the
        // get on the next line.
        assertTrue(TvTesting.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(HpplayCusreActivty.class, ask).setup().get();
    }

    /** What the app's status line says. */
    private String status() {
        return ((TextView) app.findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void theRightCodeFromTheCodeScreenLetsTheStreamIn() throws Exception {
        HpplayCusreActivty screen = codeScreen();
        ((EditText) screen.findViewById(R.id.hpplay_code)).setText("1234");
        screen.findViewById(R.id.hpplay_code_ok).performClick();

        // The first frame the TV logs is the 8-byte codec config, which shows that the stream got
        // past the code check.
        assertTrue(TvTesting.runUntil(() -> tv.log().contains("frame 1: codec config, 8 bytes"), 10000));
        assertTrue(TvTesting.runUntil(() -> status().equals("Mirroring to the TV"), 5000));
        // Pressing OK with the code sent finishes the code screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongCodeFailsTheMirror() throws Exception {
        HpplayCusreActivty screen = codeScreen();
        ((EditText) screen.findViewById(R.id.hpplay_code)).setText("9999");
        screen.findViewById(R.id.hpplay_code_ok).performClick();

        assertTrue(TvTesting.runUntil(() -> status().equals("The mirror failed"), 10000));
        // The TV records the wrong code it got, and no line of its log starts with stream started.
        assertTrue(tv.log().contains("asked for the screen code, 9999 is wrong"));
        assertTrue(tv.log().stream().noneMatch(line -> line.startsWith("stream started")));
    }

    @Test
    public void cancelFailsTheMirror() throws Exception {
        codeScreen().findViewById(R.id.hpplay_code_cancel).performClick();

        assertTrue(TvTesting.runUntil(() -> status().equals("The mirror failed"), 10000));
        assertTrue(tv.log().stream().noneMatch(line -> line.startsWith("stream started")));
    }
}
