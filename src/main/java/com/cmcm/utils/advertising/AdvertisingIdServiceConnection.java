/*
 * Hands the service binder from the onServiceConnected callback, which Android delivers on the
 * main thread, to a worker thread through an unbounded blocking queue. takeBinder blocks until the
 * binder arrives and may be called only once per connection; a second call throws
 * IllegalStateException.
 */
package com.cmcm.utils.advertising;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdServiceConnection implements ServiceConnection {
    boolean bound = false;

    private final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>();

    public IBinder takeBinder() throws InterruptedException {
        if (bound) {
            throw new IllegalStateException();
        }

        bound = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (InterruptedException e) {
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
