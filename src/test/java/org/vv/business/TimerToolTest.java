/*
 * Checks pause and resume on the shared TimerTool with a three-second count. After the first tick
 * the test pauses the timer and verifies that, for 1.2 seconds, no tick arrives and the remaining
 * time stays put. It then restarts the timer and expects the count to go on from there down to 0,
 * followed by exactly one timeout.
 */
package org.vv.business;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TimerToolTest {

    @Test
    public void pausedClockResumesFromWhatIsLeftAndTimesOutOnce() throws Exception {
        // The listener's callbacks add to this list while the test thread asserts on it, so a list
        // that tolerates concurrent access is used.
        List<Integer> ticks = new CopyOnWriteArrayList<>();
        CountDownLatch firstTick = new CountDownLatch(1);
        CountDownLatch timeout = new CountDownLatch(1);
        TimerTool timer = TimerTool.getInstance();
        timer.setTotalTime(3);
        timer.setTimeListener(new TimerTool.TimeListener() {
            @Override
            public void timePerTarget(int time) {
                ticks.add(time);
                firstTick.countDown();
            }

            @Override
            public void timeout() {
                // -1 marks the timeout in the same list, so the order of ticks and timeout is
                // checked by one equality.
                ticks.add(-1);
                timeout.countDown();
            }
        });
        timer.startCountDown();
        firstTick.await(3, TimeUnit.SECONDS);
        timer.pauseTime();
        Thread.sleep(1200);
        // The first tick reports 2 of 3 seconds left. While paused, no further tick arrives and
        // getSurplusTime stays 2.
        assertEquals(List.of(2), ticks);
        assertEquals(2, timer.getSurplusTime());

        timer.startCountDown();
        timeout.await(4, TimeUnit.SECONDS);
        // The extra wait after the timeout would catch a second timeout or stray ticks before the
        // final check.
        Thread.sleep(1200);
        assertEquals(List.of(2, 1, 0, -1), ticks);
    }
}
