package com.hpplay.mirr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.happly.link.R;
import com.hpplay.callback.MirrorStateCallBack;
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
    private final MirrorStateCallBack mirror = new MirrorStateCallBack() {
        @Override
        public void onStartMirror() {
            events.add("mirror start");
        }

        @Override
        public void onSuccessMirror() {
            events.add("mirror success");
        }

        @Override
        public void onFailMirror() {
            events.add("mirror fail");
        }

        @Override
        public void onDisConnectMirror() {
            events.add("mirror end");
        }
    };

    @Override
    protected String[] tvSettings() {
        return new String[]{"code=1234"};
    }

    /** Mirrors to the connected TV, which asks for its code: the code screen that comes up. */
    private HpplayCusreActivty codeScreen() throws Exception {
        TvTesting.addEncoder();
        connect();
        GuideActivity app = Robolectric.buildActivity(GuideActivity.class).setup().get();
        control.startMirror(app, mirror);
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                TvTesting.capturePermission());
        TvTesting.startRequestedService();
        assertTrue(TvTesting.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(HpplayCusreActivty.class, ask).setup().get();
    }

    @Test
    public void theRightCodeFromTheCodeScreenLetsTheStreamIn() throws Exception {
        HpplayCusreActivty screen = codeScreen();
        ((EditText) screen.findViewById(R.id.hpplay_code)).setText("1234");
        screen.findViewById(R.id.hpplay_code_ok).performClick();

        assertTrue(TvTesting.runUntil(() -> tv.log().contains("frame 1: codec config, 8 bytes"), 10000));
        assertTrue(events.contains("mirror success"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongCodeFailsTheMirror() throws Exception {
        HpplayCusreActivty screen = codeScreen();
        ((EditText) screen.findViewById(R.id.hpplay_code)).setText("9999");
        screen.findViewById(R.id.hpplay_code_ok).performClick();

        assertTrue(TvTesting.runUntil(() -> events.contains("mirror fail"), 10000));
        assertTrue(tv.log().contains("asked for the screen code, 9999 is wrong"));
    }

    @Test
    public void cancelFailsTheMirror() throws Exception {
        codeScreen().findViewById(R.id.hpplay_code_cancel).performClick();

        assertTrue(TvTesting.runUntil(() -> events.contains("mirror fail"), 10000));
        assertTrue(tv.log().stream().noneMatch(line -> line.startsWith("stream started")));
    }
}
