package com.norvira.touping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.hpplay.link.HpplayLinkActivity;
import com.hpplay.link.HpplayMirrorFragment;
import com.hpplay.mirr.HpplayCast;
import com.hpplay.mirr.mirr.ScreenCastService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import tv.TvSession;
import tv.TvTesting;

@RunWith(RobolectricTestRunner.class)
public class MirrorTest extends TvSession {

    @Test
    public void theMirrorButtonAndAPickedTvMirrorTheScreenUntilStopMirror() throws Exception {
        TvTesting.addEncoder();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.mirror_screen).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(HpplayCast.REQUEST_CODE, ask.requestCode);
        shadowOf(guide).receiveResult(ask.intent, Activity.RESULT_OK, TvTesting.capturePermission());

        HpplayLinkActivity window = Robolectric.buildActivity(HpplayLinkActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        ListView list = TvTesting.deviceList(window, HpplayMirrorFragment.class);
        assertTrue(TvTesting.runUntil(() -> list.getChildCount() > 0, 20000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ServiceController<ScreenCastService> service = TvTesting.startRequestedService();

        assertTrue(TvTesting.runUntil(() -> tv.log().contains("frame 1: codec config, 8 bytes"), 10000));
        assertTrue(tv.log().contains("stream started, 1280x720"));
        assertTrue(control.getMirrState());
        assertTrue(window.isFinishing());

        control.stopMirror();
        assertFalse(control.getMirrState());
        service.destroy();
        assertTrue(TvTesting.runUntil(() -> tv.log().contains("stream ended: 1 frames, 8 bytes"), 10000));
    }
}
