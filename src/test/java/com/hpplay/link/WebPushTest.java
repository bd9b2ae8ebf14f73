/*
 * Checks web push. A single user message and a list of other messages should reach the TV as JSON
 * with their fields and display seconds. A setting such as alpha should reach it with its value.
 * isHasWebPush should follow the features of the device picked last.
 */
package com.hpplay.link;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hpplay.bean.WebPushInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import tv.TvSession;
import tv.TvTesting;

@RunWith(RobolectricTestRunner.class)
public class WebPushTest extends TvSession {

    /**
     * Builds a message with a fixed user id and a white font colour; alpha is never set here, yet
     * the TV logs it as 255.
     */
    private static WebPushInfo message(String content) {
        WebPushInfo info = new WebPushInfo();
        info.setUserid("u1");
        info.setContent(content);
        info.setFontColor("#FFFFFF");
        return info;
    }

    /**
     * True only when one log line holds every given part, so the fields of one message are checked
     * on the same line.
     */
    private boolean tvLogged(String... parts) {
        for (String line : tv.log()) {
            if (Arrays.stream(parts).allMatch(line::contains)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aUserMessageAndAListOfOtherMessagesReachTheTvWithTheirFields() throws Exception {
        connect();
        control.sendUserSingleBeantoJSon(refresh, 1, message("hello"), 5);
        expect("true 1");
        assertTrue(tvLogged("user messages shown 5 s", "\"content\":\"hello\"", "\"userid\":\"u1\"",
                "\"fontcolor\":\"#FFFFFF\"", "\"alpha\":255"));

        control.sendOtherBeantoJSon(refresh, 2, Arrays.asList(message("first"), message("second")), 3);
        expect("true 2");
        assertTrue(tvLogged("other messages shown 3 s", "\"content\":\"first\"", "\"content\":\"second\""));
    }

    @Test
    public void aSettingReachesTheTvWithItsValue() throws Exception {
        connect();
        control.setWebPushAlpha(refresh, 3, 128);
        expect("true 3");
        assertTrue(tvLogged("web push {alpha=128}"));
    }

    @Test
    public void isHasWebPushFollowsTheFeaturesTheTvAnnounced() throws Exception {
        // With 0x10 set in features, isHasWebPush is true; the Plain TV, built without setting
        // features, gives false.
        device.setFeatures(0x10);
        control.setCastDevice(device, connection);
        assertTrue(control.isHasWebPush());

        control.setCastDevice(TvTesting.device("Plain TV", device.getHpplayPort()), connection);
        assertFalse(control.isHasWebPush());
    }
}
