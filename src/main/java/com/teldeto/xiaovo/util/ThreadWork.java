/*
 * Wraps AsyncTask. Subclasses implement doInBackground2 and the optional *2 callbacks, and each
 * work hands these to a private InnerTask that forwards AsyncTask's lifecycle back to it. execute2
 * routes work through SerialExecutor, which feeds the shared pool one task at a time, in the order
 * submitted. An optional Tracker holds live works so callers can cancel all of them, or cancel
 * other works of the same class. A work leaves its tracker when it finishes or is cancelled.
 */
package com.teldeto.xiaovo.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ThreadWork<Params, Progress, Result> {
    private static final InternalHandler handler = new InternalHandler();

    /**
     * Pool sizes grow with the core count; with 4 cores there are 5 core threads and at most 9.
     * Threads above the core count are created only when the 128-slot queue is full. Beyond that,
     * execute throws RejectedExecutionException.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final int maximumPoolSize = cpuCount * 2 + 1;
    private static final BlockingQueue<Runnable> poolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    /**
     * The atomic counter numbers threads from 1, so names stay unique even when threads are
     * created at the same time.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Idle threads above the core count end after 1 second.
     */
    public static final Executor threadPoolExecutor
            = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS,
            poolWorkQueue, threadFactory);

    public static final Executor serialExecutor = new SerialExecutor();

    private static final Executor defaultExecutor = threadPoolExecutor;

    private final InnerTask<Params, Progress, Result> innerTask;

    /**
     * Marked volatile because cancel may run on a different thread from the main thread that reads
     * the flag in onPostExecute.
     */
    private volatile boolean cancelled;

    private final Tracker tracker;

    public static class Tracker {
        /**
         * Each Tracker method synchronizes on this list before reading or changing it.
         */
        private final LinkedList<ThreadWork<?, ?, ?>> works = new LinkedList<ThreadWork<?, ?, ?>>();

        private void addWork(ThreadWork<?, ?, ?> work) {
            synchronized (works) {
                works.add(work);
            }
        }

        private void removeWork(ThreadWork<?, ?, ?> work) {
            synchronized (works) {
                works.remove(work);
            }
        }

        /**
         * Removal through the work callbacks is posted to the main thread later, so it does not
         * change the list while this loop runs; those removals then find nothing.
         */
        public void cancelAll() {
            synchronized (works) {
                for (ThreadWork<?, ?, ?> work : works) {
                    work.cancel(true);
                }
                works.clear();
            }
        }

        /**
         * Same class means the same concrete subclass, and the given work itself is skipped.
         * Matches are collected first and removed after the loop, so the list is not changed
         * during iteration.
         */
        public void cancelDuplicates(ThreadWork<?, ?, ?> work) {
            Class<? extends ThreadWork> clazz = work.getClass();
            synchronized (works) {
                ArrayList<ThreadWork> dlist = new ArrayList<ThreadWork>();
                for (ThreadWork<?, ?, ?> work2 : works) {
                    if (work2 != work && work2.getClass().equals(clazz)) {
                        work2.cancel(true);
                        dlist.add(work2);
                    }
                }
                for (ThreadWork work2 : dlist) {
                    works.remove(work2);
                }
            }
        }
    }

    /**
     ** 创建一个由Tracker跟踪的Work，任务结束或被cancel之后不再track
     *
     **/
    public ThreadWork(Tracker tracker) {
        // The work is registered at construction and stays tracked until its inner task finishes
        // or is cancelled.
        this.tracker = tracker;
        if (this.tracker != null) {
            this.tracker.addWork(this);
        }
        innerTask = new InnerTask<Params, Progress, Result>(this);
    }

    /**
     ** 创建一个普通的Work
     *
     **/
    public ThreadWork() {
        this.tracker = null;
        innerTask = new InnerTask<Params, Progress, Result>(this);
    }

    final void removeFromTracker() {
        if (tracker != null) {
            tracker.removeWork(this);
        }
    }

    public final void cancel(boolean mayInterruptIfRunning) {
        // The flag is set first, so whichever AsyncTask callback runs afterwards ends in
        // onCancelled2 and not onPostExecute2.
        cancelled = true;
        innerTask.cancel(mayInterruptIfRunning);
    }

    protected abstract Result doInBackground2(Params... params);

    protected void onPostExecute2(Result result) {
    }

    protected void onProgressUpdate2(Progress... values) {
    }

    protected void onCancelled2() {
    }

    // 多个任务执行时执行的线程相同
    public final ThreadWork<Params, Progress, Result> execute2(Params... params) {
        // Each work owns a single InnerTask, and an AsyncTask can run only once. A second call on
        // the same work therefore throws IllegalStateException.
        return executeWith(serialExecutor, false, params);
    }

    private final ThreadWork<Params, Progress, Result> executeWith(
            Executor executor, boolean cancelDuplicates, Params... params) {
        // Cancelling duplicates needs a tracker; without one, IllegalStateException is thrown
        // before anything runs.
        if (cancelDuplicates) {   // 取消相同的任务
            if (tracker != null) {
                tracker.cancelDuplicates(this);
            } else {
                throw new IllegalStateException();
            }
        }
        // executeOnExecutor must be called on the main thread, and the first inner task callback
        // then runs there.
        innerTask.executeOnExecutor(executor, params);
        return this;
    }

    private static class InnerTask<Params, Progress, Result> extends
            AsyncTask<Params, Progress, Result> {

        private final ThreadWork<Params, Progress, Result> owner;

        public InnerTask(ThreadWork<Params, Progress, Result> owner) {
            this.owner = owner;
        }

        @Override
        protected Result doInBackground(Params... params) {
            // Runs on a pool thread, so the subclass must not touch views here.
            return owner.doInBackground2(params);
        }

        @Override
        public void onPostExecute(Result result) {
            // Runs on the main thread and removes the work from its tracker before any subclass
            // callback.
            owner.removeFromTracker();
            if (owner.cancelled) {
                owner.onCancelled2();
            } else {
                owner.onPostExecute2(result);
            }
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            owner.onProgressUpdate2(values);
        }

        @Override
        public void onCancelled(Result result) {
            owner.removeFromTracker();
            owner.onCancelled2();
        }

    }


    /**
     * Pairs a work with its data for messages handled by InternalHandler.
     */
    private static class AsyncTaskResult<Data> {
        ThreadWork task;
        Data[] data;

    }

    // 确保这个Handler初始化在主线程,不然onProgressUpdate2就不是在主线程执行了
    private static class InternalHandler extends Handler {
        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, as a progress update; any other code is ignored.
            AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
            switch (msg.what) {
                case 1:
                    result.task.onProgressUpdate2(result.data);
                    break;
            }
        }
    }

    /**
     * A {@link java.util.concurrent.Executor} that ensures that tasks are run in FIFO order, one at a
     * time.
     */
    private static class SerialExecutor implements Executor {
        /**
         * Each runnable is wrapped so that when it ends, even by throwing, the finally block calls
         * scheduleNext. This hands the next queued runnable to the pool, and active stays non-null
         * while one is running.
         */
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when nothing is running; otherwise the running wrapper's
            // finally picks up the new task.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // Synchronized like execute, so the poll and the assignment to active cannot
            // interleave with an offer.
            if ((active = tasks.poll()) != null) {
                threadPoolExecutor.execute(active);
            }
        }
    }

}
