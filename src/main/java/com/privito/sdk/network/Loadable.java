package com.privito.sdk.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Runs one task at a time on a worker thread and reports its outcome on the looper of the thread
 * that called load (the main looper when that thread has none).
 */
public class Loadable {

    public interface Task {
        void cancel();

        boolean isCancelled();

        void load() throws IOException, InterruptedException;
    }

    public interface Listener {
        void onLoaded(Task task);

        /**
         * The task was cancelled or interrupted.
         */
        void onFailed(Task task);

        void onError(Task task, IOException exception);
    }

    private final String threadName;
    private Thread worker;
    private Task current;

    public Loadable(String threadName) {
        this.threadName = threadName;
    }

    public void load(final Task task, final Listener listener) {
        final Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        current = task;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    task.load();
                    result = new Runnable() {
                        @Override
                        public void run() {
                            if (task.isCancelled()) {
                                listener.onFailed(task);
                            } else {
                                listener.onLoaded(task);
                            }
                        }
                    };
                } catch (InterruptedException e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(task);
                        }
                    };
                } catch (final IOException e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            if (task.isCancelled()) {
                                listener.onFailed(task);
                            } else {
                                listener.onError(task, e);
                            }
                        }
                    };
                }
                handler.post(result);
            }
        }, threadName);
        worker.start();
    }

    /**
     * Cancels the running task; its listener then hears onFailed.
     */
    public void cancel() {
        if (current != null) {
            current.cancel();
        }
        if (worker != null) {
            worker.interrupt();
        }
    }
}
