package com.cmcm.newssdk.onews.loader;

import android.os.AsyncTask;

/**
 * The loaders' AsyncTask: execute(tasks) runs doInBackground off the main thread and hands its
 * result to onPostExecute on the main thread.
 */
public abstract class AsyncLoaderBase extends AsyncTask<Object, Object, Object> {
}
