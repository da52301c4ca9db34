// Stand-in for LitePal (org.litepal), which no registry here serves: an async database call. The
// work starts at once on LitePal's worker thread; listen() gets the result on the main thread.
package org.litepal.crud;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor<R> {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "litepal-async");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    interface Receiver<R> { void receive(R result); }

    private boolean done;
    private R result;
    private Receiver<R> receiver;

    AsyncExecutor(Callable<R> task) {
        WORKER.submit(() -> {
            R r = null;
            try {
                r = task.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish(r);
        });
    }

    private void finish(R r) {
        Receiver<R> target;
        synchronized (this) {
            done = true;
            result = r;
            target = receiver;
        }
        if (target != null) MAIN.post(() -> target.receive(r));
    }

    void listenInternal(Receiver<R> r) {
        boolean deliver;
        R value;
        synchronized (this) {
            receiver = r;
            deliver = done;
            value = result;
        }
        if (deliver) MAIN.post(() -> r.receive(value));
    }

    /** Result of saveOrUpdateAsync: whether the row was stored. */
    public static class SaveExecutor extends AsyncExecutor<Boolean> {
        public interface SaveCallback { void onFinish(boolean success); }
        public SaveExecutor(Callable<Boolean> task) { super(task); }
        public void listen(SaveCallback callback) { listenInternal(r -> callback.onFinish(r != null && r)); }
    }

    /** Result of a first-row query: the row, or null. */
    public static class FindExecutor<T> extends AsyncExecutor<T> {
        public interface FindCallback<T> { void onFinish(T t); }
        public FindExecutor(Callable<T> task) { super(task); }
        public void listen(FindCallback<T> callback) { listenInternal(callback::onFinish); }
    }

    /** Result of a list query: the rows, never null. */
    public static class FindMultiExecutor<T> extends AsyncExecutor<java.util.List<T>> {
        public interface FindMultiCallback<T> { void onFinish(java.util.List<T> list); }
        public FindMultiExecutor(Callable<java.util.List<T>> task) { super(task); }
        public void listen(FindMultiCallback<T> callback) {
            listenInternal(r -> callback.onFinish(r != null ? r : new java.util.ArrayList<>()));
        }
    }

    /** Result of a delete: the number of rows removed. */
    public static class UpdateOrDeleteExecutor extends AsyncExecutor<Integer> {
        public interface UpdateOrDeleteCallback { void onFinish(int rowsAffected); }
        public UpdateOrDeleteExecutor(Callable<Integer> task) { super(task); }
        public void listen(UpdateOrDeleteCallback callback) { listenInternal(r -> callback.onFinish(r != null ? r : 0)); }
    }
}
