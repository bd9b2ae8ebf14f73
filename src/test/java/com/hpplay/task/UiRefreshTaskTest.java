/*
 * Checks that a UiRefreshTask run through ThreadPoolManager computes its result off the main
 * thread and delivers that result, with its state code, to onRefresh on the main thread.
 */
package com.hpplay.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.hpplay.callback.RefreshUIInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiRefreshTaskTest {

    @Test
    public void computeRunsOnThePoolAndItsResultReachesOnRefreshOnTheMainThread() throws Exception {
        final List<Object> seen = new ArrayList<>();
        // A one-element array lets the anonymous task record the thread that compute ran on.
        final Thread[] computeThread = new Thread[1];
        RefreshUIInterface callback = new RefreshUIInterface() {
            @Override
            public void onRefresh(Object result, int stateCode) {
                seen.add(result);
                seen.add(stateCode);
                seen.add(Thread.currentThread());
            }
        };
        ThreadPoolManager.execute(new UiRefreshTask(callback, 7) {
            @Override
            public Object compute() {
                computeThread[0] = Thread.currentThread();
                return "done";
            }
        });

        // Under Robolectric, work posted to the main looper runs only when the test idles it, so
        // the loop idles it every 10 ms, for about 2 s at most, until onRefresh has been called.
        for (int i = 0; i < 200 && seen.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("done", seen.get(0));
        assertEquals(7, seen.get(1));
        assertSame(Looper.getMainLooper().getThread(), seen.get(2));
        // The callback thread differs from the compute thread, so compute did not run on main.
        assertNotSame(seen.get(2), computeThread[0]);
    }
}
