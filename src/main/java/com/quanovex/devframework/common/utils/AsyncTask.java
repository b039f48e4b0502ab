/*
 * Wraps one platform AsyncTask and hands each stage to the handler together with the fixed tag.
 * doInBackground receives this wrapper so it can call notifyPublishProgress or check isCancelled.
 */
package com.quanovex.devframework.common.utils;

/**
 * 带标记的异步任务：后台工作交给 handler，进度、结果与取消回调在主线程，tag 原样传回。
 *
 * @param <T>  标记
 * @param <P>  参数
 * @param <Pr> 进度
 * @param <R>  结果
 */
public class AsyncTask<T, P, Pr, R> {

    public interface AsyncTaskHandler<T, P, Pr, R> {

        R doInBackground(T tag, AsyncTask<T, P, Pr, R> task, P... params);

        void onProgressUpdate(T tag, Pr... values);

        void onPostExecute(T tag, R result);

        void onCancelled(T tag, R result);
    }

    private final T tag;
    private final AsyncTaskHandler<T, P, Pr, R> handler;
    /**
     * There is one inner task per wrapper, and the platform allows an AsyncTask to execute only
     * once. A second run() call therefore throws IllegalStateException.
     */
    private final Task task = new Task();

    public AsyncTask(T tag, AsyncTaskHandler<T, P, Pr, R> handler) {
        this.tag = tag;
        this.handler = handler;
    }

    public void run(P... params) {
        // THREAD_POOL_EXECUTOR lets several tasks run in parallel instead of through the default
        // serial queue.
        task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Call this from doInBackground. The values reach handler.onProgressUpdate later, on the main
     * thread.
     */
    public void notifyPublishProgress(Pr... values) {
        task.publish(values);
    }

    public boolean isCancelled() {
        return task.isCancelled();
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    private class Task extends android.os.AsyncTask<P, Pr, R> {

        @Override
        protected R doInBackground(P... params) {
            return handler.doInBackground(tag, AsyncTask.this, params);
        }

        void publish(Pr... values) {
            publishProgress(values);
        }

        @Override
        protected void onProgressUpdate(Pr... values) {
            handler.onProgressUpdate(tag, values);
        }

        @Override
        protected void onPostExecute(R result) {
            handler.onPostExecute(tag, result);
        }

        @Override
        protected void onCancelled(R result) {
            // After cancel, the platform calls this instead of onPostExecute once background work
            // ends.
            handler.onCancelled(tag, result);
        }
    }
}
