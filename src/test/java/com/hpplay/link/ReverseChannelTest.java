/*
 * Checks that the TV's playback state changes come back through the ReversedCallBack as VideoInfo
 * objects on the main thread once the reverse channel is open: first playing with its category,
 * position and duration, then stopped, then error for a URL the TV refuses.
 */
package com.hpplay.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.hpplay.bean.VideoInfo;
import com.hpplay.callback.ReversedCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tv.TvSession;
import tv.TvTesting;

@RunWith(RobolectricTestRunner.class)
public class ReverseChannelTest extends TvSession {
    private final List<VideoInfo> videoEvents = new ArrayList<>();
    private boolean offMainThread;

    /**
     * Waits up to 5 s for at least count events and returns the count-th, counting from 1.
     */
    private VideoInfo nextEvent(int count) throws Exception {
        assertTrue(TvTesting.runUntil(() -> videoEvents.size() >= count, 5000));
        return videoEvents.get(count - 1);
    }

    @Test
    public void theTvsStateChangesArriveAsVideoInfoOnTheMainThread() throws Exception {
        control.setReversedCallBack(new ReversedCallBack() {
            @Override
            public void onReversedCallBack(Object object) {
                // Or-assigning keeps any call seen off the main looper on record, even if later
                // calls come on it.
                offMainThread |= Looper.myLooper() != Looper.getMainLooper();
                videoEvents.add((VideoInfo) object);
            }
        });
        connect();
        // Commands go out only after the TV logs the channel open, so the first state change has a
        // listener.
        assertTrue(TvTesting.runUntil(() -> tv.log().contains("reverse channel open"), 5000));

        control.setPlayVideoPosition(refresh, 1, "http://media.local/movie.mp4", 30);
        VideoInfo playing = nextEvent(1);
        assertEquals("playing", playing.getState());
        assertEquals("video", playing.getCategory());
        assertEquals(30, playing.getPosition());
        assertEquals(600, playing.getDuration());

        control.setStopVideo(refresh, 2);
        assertEquals("stopped", nextEvent(2).getState());

        // The ftp URL is the one case expected to come back in the error state.
        control.setPlayVideo(refresh, 3, "ftp://media.local/movie.mp4");
        assertEquals("error", nextEvent(3).getState());
        assertFalse(offMainThread);

        control.closeHpplayLink();
        assertTrue(TvTesting.runUntil(() -> tv.log().contains("reverse channel closed"), 5000));
    }
}
