/*
 * Provides static helpers that run work in four ways: on an Android Handler's thread, after a
 * delay on one scheduler thread, on one shared repeating Timer, or as Task objects on one of two
 * fixed-size pools. Tasks reporting LOW priority go to a two-worker pool, and every plain Runnable
 * wrapped by runInThread reports LOW. Other tasks go to a pool sized at half the processor count,
 * with at least two workers. Task.run marks the task finished, calls the finished hook and then
 * signals its Event so that waitFor callers wake. The Event is also signaled when the work throws.
 */
package com.tordania.syxme.omp.skinner.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"rawtypes", "UnusedDeclaration"})
public class Threads {
    // Wraps a plain Runnable as a Task so that it always runs on the low-priority pool.
    private static final class RunnableTask extends Task {
        private final Runnable fRunnable;

        RunnableTask(Runnable runnable, String name) {
            super(name);
            fRunnable = runnable;
        }

        public TaskPriority getPriority() {
            return TaskPriority.LOW;
        }

        public void runCore() {
            fRunnable.run();
        }

    }

    public static class Event {
        /**
         * Stays true after set until reset is called, so a waitFor that comes after set returns at
         * once.
         */
        private boolean fSignaled;

        public Event() {
            fSignaled = false;
        }

        public void set() {
            try {
                synchronized (this) {
                    fSignaled = true;
                    this.notifyAll();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public void reset() {
            synchronized (this) {
                fSignaled = false;
            }
        }

        /**
         * Blocks until set has been called; if the wait is interrupted, the trace is printed and
         * the method returns even though the event was never set.
         */
        public void waitFor() {
            try {
                synchronized (this) {
                    if (!fSignaled) {
                        this.wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static enum TaskPriority {
        LOW, STANDARD
    }

    // Subclasses put their work in runCore and a completion hook in finished; both run on the
    // worker thread.
    public static class Task implements Runnable {
        private final Event fEvent = new Event();
        private boolean fFinished = false;
        private Thread fCurrentThread;
        private boolean fInterrupted = false;
        private final String fName;

        public Task(String name) {
            fName = name;
        }

        public void finished() {
        }

        public TaskPriority getPriority() {
            return TaskPriority.STANDARD;
        }

        /**
         * If the task is not running yet, only the flag is set, and run then sees it and skips
         * runCore.
         */
        public synchronized void interrupt() {
            fInterrupted = true;
            if (fCurrentThread != null) {
                fCurrentThread.interrupt();
            }
        }

        public String getName() {
            return fName;
        }

        public boolean isFinished() {
            return fFinished;
        }

        public void runCore() {
        }

        public void waitFor() {
            fEvent.waitFor();
        }

        /**
         * Folds the calling thread's interrupt status into the sticky flag; Thread.interrupted
         * also clears that status on the thread.
         */
        public boolean isInterrupted() {
            if (fCurrentThread != null) {
                fInterrupted |= Thread.interrupted();
            }

            return fInterrupted;
        }

        public final void run() {
            try {
                setCurrentThread(Thread.currentThread());

                // Skips the work when interrupt was called before a worker picked the task up.
                if (!isInterrupted()) {
                    runCore();
                }

                // Picks up and clears a pending interrupt of the worker thread
                isInterrupted();

                // Detaches before finishing so a later interrupt call cannot reach the pool
                // thread, which may by then be running another task.
                setCurrentThread(null);

                fFinished = true;
                finished();
                fEvent.set();
            } catch (Throwable e) {
                // If runCore or finished throws, fFinished stays false but waiters are still
                // released; the exception is swallowed.
                fEvent.set();
            }
        }

        /**
         * Renames the old thread to the idle name, then the new one to the task name; with null,
         * the worker is marked idle and the second rename does nothing.
         */
        private synchronized void setCurrentThread(Thread thread) {
            if (fCurrentThread != thread) {
                setCurrentThreadName("Idle");
                fCurrentThread = thread;
                setCurrentThreadName(fName);
            }
        }

        private synchronized void setCurrentThreadName(String threadName) {
            try {
                if (fCurrentThread != null) {
                    fCurrentThread.setName("AIMP::" + threadName);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    private static final int MinThreadCount = 2;
    // For example, 8 processors give 4 workers, while 2 or 3 give the minimum of 2.
    private static final int CoreThreadCount = Math.max(MinThreadCount, Runtime.getRuntime().availableProcessors() / 2);
    private static final ScheduledThreadPoolExecutor fExec = new ScheduledThreadPoolExecutor(1);
    private static final Timer fGlobalTimer = new Timer();
    private static final ThreadPool fLowPriorityThreadPool = new ThreadPool(MinThreadCount);
    private static final ThreadPool fThreadPool = new ThreadPool(CoreThreadCount);
    public static final int WAIT_FOR_STARTING = 1;
    public static final int WAIT_FOR_FINISHED = 2;

    public static void runInContext(Runnable r, Handler h) {
        runInContext(r, h, 0);
    }

    // A positive delay always posts; a zero or negative delay runs inline when the caller is
    // already on the handler's looper thread, otherwise it posts.
    public static void runInContext(final Runnable r, final Handler h, int delay) {
        if (delay > 0) {
            h.postDelayed(r, delay);
        } else if (h.getLooper().getThread() == Thread.currentThread()) {
            r.run();
        } else {
            h.post(r);
        }
    }

    // Polls every 10 ms. WAIT_FOR_STARTING returns once r has begun, and WAIT_FOR_FINISHED once it
    // has returned; when called on the handler's own thread, r runs inline and the loop is
    // skipped.
    public static void runInContextAndWait(final Runnable r, Handler h, final int waitFor) {
        final Integer[] state = {0};
        runInContext(new Runnable() {
            @Override
            public void run() {
                state[0] = WAIT_FOR_STARTING;
                r.run();
                state[0] = WAIT_FOR_FINISHED;
            }
        }, h);
        while (state[0] < waitFor) {
            sleep(10);
        }
    }


    // A zero or negative delay runs r on the caller and returns null, so the result must be
    // null-checked before cancelling.
    public static ScheduledFuture runDelayed(final Runnable r, int delay) {
        if (delay > 0) {
            return fExec.schedule(r, delay, TimeUnit.MILLISECONDS);

        }
        r.run();
        return null;
    }

    // Any nonzero delay, negative included, goes through the scheduler, which then hands r to the
    // handler; only zero takes the direct path.
    public static ScheduledFuture runDelayed(final Runnable r, int delay, final Handler h) {
        if (delay != 0) {
            return fExec.schedule(new Runnable() {
                public void run() {
                    runInContext(r, h);
                }
            }, delay, TimeUnit.MILLISECONDS);

        } else {
            runInContext(r, h);
            return null;
        }
    }


    public static Threads.Task runInThread(Runnable r, String name) {
        return runInThread(new RunnableTask(r, name));
    }

    public static Threads.Task runInThread(Threads.Task task) {
        if (task.getPriority() == Threads.TaskPriority.LOW) {
            fLowPriorityThreadPool.execute(task);
        } else {
            fThreadPool.execute(task);
        }

        return task;
    }

    public static void runInThread(final Runnable r, final AtomicBoolean atomicBoolean, String name) {
        // Coalesces requests: while a run is queued but not started, further calls are dropped.
        // The flag is cleared when the run starts, so a call during a run queues one more, and the
        // lock on the flag keeps such runs from overlapping.
        if (atomicBoolean.compareAndSet(false, true)) {
            runInThread(new Runnable() {
                public void run() {
                    atomicBoolean.set(false);
                    synchronized (atomicBoolean) {
                        r.run();
                    }
                }
            }, name);

        }
    }


    public static TimerTask scheduleTimerTask(TimerTask task, long delayInMs) {
        // Repeats at the same interval as the first delay.
        return scheduleTimerTask(task, delayInMs, delayInMs);
    }

    public static TimerTask scheduleTimerTask(TimerTask task, long delayInMs, long repeatDelayInMs) {
        // Every timer task shares one Timer thread, so a slow task holds back the others.
        fGlobalTimer.schedule(task, delayInMs, repeatDelayInMs);
        return task;
    }


    public static void waitFor(Threads.Task task) {
        if (task != null) {
            task.waitFor();
        }
    }

    // Returns false if interrupted.
    public static boolean sleep(int timeInMs) {
        try {
            Thread.sleep(timeInMs);
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Core and maximum size are equal and the queue is unbounded, so extra tasks wait in the queue
    // and the pool never grows past workerCount.
    private static class ThreadPool extends ThreadPoolExecutor {
        ThreadPool(int workerCount) {
            super(workerCount, workerCount, 10, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
        }
    }
}
