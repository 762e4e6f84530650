package us.renbenix.util;

import android.os.AsyncTask;

/**
 * An AsyncTask whose subclasses implement doInBackground only.
 */
public abstract class SimpleAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
