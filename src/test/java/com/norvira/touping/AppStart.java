package com.norvira.touping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hpplay.link.HpplayCusreActivty;
import com.hpplay.link.HpplayLinkActivity;
import com.hpplay.link.HpplayMirrorFragment;
import com.hpplay.link.HpplayVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.PrintStream;

import tv.TvTesting;

/**
 * Starts the app as its user does: GuideActivity under Robolectric with real graphics, run for
 * app.seconds (2). With app.url, that URL is typed, Push video pressed and the device window run
 * as long; with app.mirror, Mirror screen is pressed, which opens the window. With app.tap too,
 * that row of the window is tapped (and for a mirror, the screen capture allowed on the window,
 * the mirror service started as Android would, and app.code typed if the TV asks for a screen
 * code). The app's log goes to target/app.log, its screen to target/screen.png and the window's
 * to target/window.png. Run with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final long millis = Long.getLong("app.seconds", 2) * 1000;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = new PrintStream(new FileOutputStream("target/app.log"), true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TvTesting.runUntil(() -> false, millis);
        String url = System.getProperty("app.url");
        boolean mirror = Boolean.getBoolean("app.mirror");
        if (url != null) {
            ((EditText) guide.findViewById(R.id.play_url)).setText(url);
            guide.findViewById(R.id.push_video).performClick();
        } else if (mirror) {
            TvTesting.addEncoder();
            guide.findViewById(R.id.mirror_screen).performClick();
        }
        Intent window = shadowOf(guide).getNextStartedActivity();
        if (window != null) {
            HpplayLinkActivity picker = Robolectric.buildActivity(HpplayLinkActivity.class, window).setup().get();
            TvTesting.runUntil(() -> false, millis);
            screenshot(picker, "target/window.png");
            Integer tap = Integer.getInteger("app.tap");
            if (tap != null) {
                ListView list = TvTesting.deviceList(picker, mirror ? HpplayMirrorFragment.class : HpplayVideoFragment.class);
                list.performItemClick(list.getChildAt(tap), tap, tap);
                if (mirror) {
                    TvTesting.allowCapture(picker);
                    answerScreenCode(System.getProperty("app.code"));
                }
                TvTesting.runUntil(() -> false, millis);
            }
        }
        screenshot(guide, "target/screen.png");
    }

    /** Types code into the screen code request, if the TV asks for one. */
    private void answerScreenCode(String code) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        if (code != null && TvTesting.runUntil(() -> app.peekNextStartedActivity() != null, millis)) {
            HpplayCusreActivty screen = Robolectric.buildActivity(HpplayCusreActivty.class, app.getNextStartedActivity()).setup().get();
            ((EditText) screen.findViewById(com.happly.link.R.id.hpplay_code)).setText(code);
            screen.findViewById(com.happly.link.R.id.hpplay_code_ok).performClick();
        }
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
