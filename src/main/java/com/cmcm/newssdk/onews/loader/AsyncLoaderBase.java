package com.cmcm.newssdk.onews.loader;

import android.os.AsyncTask;

/**
 * The loaders' AsyncTask: execute(tasks) or start(tasks) runs doInBackground off the main thread,
 * with the tasks as a BaseNewsTask[], and hands its result to onPostExecute on the main thread.
 */
public abstract class AsyncLoaderBase extends AsyncTask<Object, Object, Object> {

    /** Keeps the tasks' array type, which AsyncTask's own execute(Object...) would make Object[]. */
    public final AsyncTask<Object, Object, Object> execute(BaseNewsTask... tasks) {
        return super.execute((Object[]) tasks);
    }

    public void start(BaseNewsTask... tasks) {
        execute(tasks);
    }
}
