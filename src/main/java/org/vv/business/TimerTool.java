/*
 * Runs a one-second countdown on a background thread through a lazily created shared instance.
 * Callers set totalTime and the listener, then call startCountDown. Each tick decrements the time
 * and reports it, and reaching zero or below calls timeout and stops the thread. pauseTime stops
 * ticking without resetting totalTime, so a later startCountDown continues from the remaining
 * value.
 */
package org.vv.business;

public class TimerTool {

    private static TimerTool instance;

    /**
     * volatile because the timer thread counts it down while the main thread sets and reads it.
     */
    private volatile int totalTime;

    private volatile Thread blinker;

    private TimeListener timeListener;

    public interface TimeListener {

        void timePerTarget(int time);

        void timeout();
    }

    private TimerTool() {
    }

    public static TimerTool getInstance() {
        if (instance == null) {
            instance = new TimerTool();
        }
        return instance;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getSurplusTime() {
        return totalTime;
    }

    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    /**
     * 开启计时
     */
    public void startCountDown() {
        blinker = new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("新线程计时开始");
                Thread thisThread = Thread.currentThread();
                // The loop runs while blinker still points at this thread. pauseTime clears it and
                // interrupts the sleep, so the thread exits without another tick.
                while (blinker == thisThread) {  // 判断线程标志
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        System.out.println("线程终止");
                        break;
                    }
                    // Callbacks run on this timer thread, not the main thread. Starting from 3,
                    // the listener sees 2, then 1, then 0 followed by timeout, about three seconds
                    // after the start.
                    totalTime--;
                    timeListener.timePerTarget(totalTime);

                    if (totalTime <= 0) {
                        timeListener.timeout();
                        pauseTime();
                    }
                }
            }
        });
        blinker.start();
    }

    /**
     * 停止计时
     */
    public void pauseTime() {
        // The thread is copied to a local before blinker is nulled, so the loop sees null and the
        // thread that was running can still be interrupted.
        Thread moribund=blinker;
        blinker = null;
        if(moribund != null)
            moribund.interrupt();
    }
}
