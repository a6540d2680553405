package com.raltetor.autopetsandroid.horizontal.controllers;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the given runnable repeatedly on a background thread until paused.
 */
public class APThreadController {

    private Thread latestThread;
    private Runnable runnable;
    /**
     * A thread keeps looping only while it is in this set, so removing it is what stops the
     * thread. The worker threads read it while the UI thread changes it, so it is a concurrent set.
     */
    private Set<Thread> livingThreadSet = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public APThreadController(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Does nothing unless paused. After a pause it starts a new thread, which may overlap the old
     * one while that one finishes its current run.
     */
    public void start() {
        if (!this.isPaused()) {
            return;
        }
        this.latestThread = new Thread(() -> {
            // Membership is checked before each run, so a paused thread completes its current run
            // and then exits.
            while (livingThreadSet.contains(Thread.currentThread())) {
                runnable.run();
            }
        });
        this.livingThreadSet.add(this.latestThread);
        this.latestThread.start();
    }

    /**
     * Interrupting lets a run blocked in sleep or wait end early. Without it, the pause only takes
     * effect after the current run.
     */
    public void pause(boolean shouldInterrupt) {
        if (this.isPaused()) {
            return;
        }
        this.livingThreadSet.remove(this.latestThread);
        if (shouldInterrupt && !this.latestThread.isInterrupted()) {
            this.latestThread.interrupt();
        }
    }

    public boolean isPaused() {
        return this.latestThread == null || !this.livingThreadSet.contains(this.latestThread);
    }
}
