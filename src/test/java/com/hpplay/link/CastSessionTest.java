/*
 * Tests a cast session against the test TV that TvSession sets up: connecting, playing from a
 * position, pause and resume, stop, a command without a connection, a TV already taken by another
 * sender, two picks in a row, a dead port, and the TV closing. Command results reach events as the
 * success flag followed by the state code passed with the command, such as "true 5". Connection
 * changes arrive there as words such as "connected", "occupied", "error" or "disconnected".
 */
package com.hpplay.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hpplay.callback.ConnetStateCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import tv.TvSession;
import tv.TvTesting;

@RunWith(RobolectricTestRunner.class)
public class CastSessionTest extends TvSession {

    @Test
    public void aConnectedTvPlaysTheUrlFromItsPositionAndTheResultComesBack() throws Exception {
        connect();
        assertTrue(control.isConnect());
        assertEquals(device, control.getCastDeviceInfo());

        control.setPlayVideoPosition(refresh, 5, "http://media.local/movie.mp4", 30);
        expect("true 5");
        assertTrue(tv.log().contains("play http://media.local/movie.mp4 from 30 s"));
        assertEquals("playing", tv.state());

        // Closing from the phone side ends the connection without a disconnected event; the 300 ms
        // run gives a late event time to show up.
        control.closeHpplayLink();
        assertFalse(control.isConnect());
        TvTesting.runUntil(() -> false, 300);
        assertFalse(events.contains("disconnected"));
    }

    @Test
    public void pauseThenResumeChangesTheTvsStateAndStopEndsIt() throws Exception {
        connect();
        control.setPlayVideo(refresh, 1, "http://media.local/a.mp4");
        expect("true 1");
        control.setPlayControl(refresh, 2, true);
        expect("true 2");
        assertEquals("paused", tv.state());
        control.setPlayControl(refresh, 3, false);
        expect("true 3");
        assertEquals("playing", tv.state());
        control.setStopVideo(refresh, 4);
        expect("true 4");
        assertEquals("stopped", tv.state());
    }

    @Test
    public void aCommandWithoutAConnectionAnswersFalse() throws Exception {
        // No connect() call here, so the volume command answers false with its code 9, and the TV
        // never logs it.
        control.setPlayVolume(refresh, 9, 40);
        expect("false 9");
        assertFalse(tv.log().toString().contains("volume"));
    }

    @Test
    public void aSecondSenderIsToldTheTvIsOccupied() throws Exception {
        // A raw socket sends a server-info request on the TV's port and gets 200 before the
        // control connects, so the control's later connection is told the TV is occupied.
        try (Socket otherPhone = new Socket("127.0.0.1", device.getHpplayPort())) {
            OutputStream out = otherPhone.getOutputStream();
            out.write("GET /server-info HTTP/1.1\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            assertEquals(200, CastSessionManager.statusOf(CastSessionManager.readMessage(otherPhone.getInputStream())));

            control.setCastDevice(device, connection);
            assertTrue(TvTesting.runUntil(() -> events.contains("occupied"), 5000));
            assertFalse(control.isConnect());
        }
    }

    @Test
    public void aTvPickedRightAfterAnotherIsTheOneConnectedAndPlays() throws Exception {
        // The first pick, a TV that is gone, has a callback of its own: events holds what the
        // second pick heard, whether the first gave way to it or failed before it.
        control.setCastDevice(TvTesting.device("Gone TV", TvTesting.freePort()),
                (ConnetStateCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ConnetStateCallBack.class}, (proxy, method, arguments) -> null));
        // The second pick follows at once, and the expected events hold nothing from the first
        // pick because the first pick's proxy callback ignores every call.
        connect();
        control.setPlayVideo(refresh, 1, "http://media.local/a.mp4");
        expect("true 1");
        assertEquals(Arrays.asList("connected", "true 1"), events);
    }

    @Test
    public void aPortWhereNothingListensGivesOnConnectError() throws Exception {
        // A free port with nothing listening makes the connection fail, and the callback hears
        // "error" within 5 s.
        control.setCastDevice(TvTesting.device("Nobody", TvTesting.freePort()), connection);
        assertTrue(TvTesting.runUntil(() -> events.contains("error"), 5000));
        assertFalse(control.isConnect());
    }

    @Test
    public void theTvClosingGivesOnDisConnect() throws Exception {
        connect();
        // Stopping the TV while connected ends the session from the far side, which the control
        // reports as "disconnected" and no longer counts as connected.
        tv.stop();
        assertTrue(TvTesting.runUntil(() -> events.contains("disconnected"), 5000));
        assertFalse(control.isConnect());
    }
}
