/*
 * Wraps an Android Handler so that queued posts reach their Runnable only through weak references.
 * Each post wraps the Runnable in a WeakRunnable that sees it and its list node weakly. The strong
 * reference lives in a PooledRunnable node linked after the runnableList head, which this object
 * owns. The Callback is likewise held strongly in a field, while CallbackHandler keeps only a weak
 * reference to it. A node leaves the list when its task runs or is removed, and returns to a pool
 * shared by all instances. Plain message calls pass straight through to the inner handler.
 */
package us.renbenix.weakhandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public class WeakHandler {
    /**
     * Head of the doubly linked list of live nodes; its runnable is null and it never has a
     * previous node.
     */
    private final WeakHandler.PooledRunnable runnableList = new WeakHandler.PooledRunnable((Runnable)null);
    /**
     * Strong reference that keeps the callback alive at least while this object is reachable,
     * since the inner handler holds it only weakly.
     */
    private final Handler.Callback callback;
    private final WeakHandler.CallbackHandler handler;

    public WeakHandler() {
        this.callback = null;
        // Without a Looper argument, the inner Handler binds to the calling thread's Looper, as a
        // plain Handler does.
        this.handler = new WeakHandler.CallbackHandler();
    }

    public WeakHandler(@Nullable Handler.Callback callback) {
        this.callback = callback;
        this.handler = new WeakHandler.CallbackHandler(new WeakReference<Handler.Callback>(callback));
    }

    public WeakHandler(@NonNull Looper looper) {
        this.callback = null;
        this.handler = new WeakHandler.CallbackHandler(looper);
    }

    public WeakHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.callback = callback;
        this.handler = new WeakHandler.CallbackHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    /**
     * Takes a node from the pool, links it right after the head, and stores the new WeakRunnable
     * in that node, so removeCallbacks can later find the exact object that was queued.
     */
    private WeakHandler.WeakRunnable wrapRunnable(Runnable runnable) {
        WeakHandler.PooledRunnable pooledRunnable = WeakHandler.PooledRunnable.obtain(runnable);
        this.runnableList.insertAfter(pooledRunnable);
        return pooledRunnable.wrapper = new WeakHandler.WeakRunnable(new WeakReference<>(runnable), new WeakReference<>(pooledRunnable));
    }

    public final Looper getLooper() {
        return this.handler.getLooper();
    }

    public final void removeMessages(int what, Object object) {
        this.handler.removeMessages(what, object);
    }

    public final void removeCallbacksAndMessages(Object token) {
        this.handler.removeCallbacksAndMessages(token);
    }

    public final void removeCallbacks(Runnable runnable, Object token) {
        // Only the first node found is removed, which is the newest post of an equal runnable; the
        // token narrows which queued entries the inner handler drops.
        WeakHandler.PooledRunnable oldRunnable = this.runnableList.find(runnable);
        if(oldRunnable != null) {
            this.handler.removeCallbacks(oldRunnable.wrapper, token);
            oldRunnable.recycle();
        }

    }

    public final boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return this.handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessage(Message message) {
        return this.handler.sendMessage(message);
    }

    public final boolean sendMessageDelayed(Message message, long delayMillis) {
        return this.handler.sendMessageDelayed(message, delayMillis);
    }

    public final boolean post(@NonNull Runnable runnable) {
        return this.handler.post(this.wrapRunnable(runnable));
    }

    public final boolean postAtTime(@NonNull Runnable runnable, long uptimeMillis) {
        return this.handler.postAtTime(this.wrapRunnable(runnable), uptimeMillis);
    }

    public final boolean postAtTime(Runnable runnable, Object token, long uptimeMillis) {
        return this.handler.postAtTime(this.wrapRunnable(runnable), token, uptimeMillis);
    }

    public final void removeMessages(int what) {
        this.handler.removeMessages(what);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return this.handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean hasMessages(int what, Object object) {
        return this.handler.hasMessages(what, object);
    }

    public final boolean sendMessageAtFrontOfQueue(Message message) {
        return this.handler.sendMessageAtFrontOfQueue(message);
    }

    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        return this.handler.sendMessageAtTime(message, uptimeMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable runnable) {
        return this.handler.postAtFrontOfQueue(this.wrapRunnable(runnable));
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return this.handler.postDelayed(this.wrapRunnable(runnable), delayMillis);
    }

    /**
     * If the same runnable was posted twice there are two nodes, and this call cancels only the
     * newest; the older post stays queued.
     */
    public final void removeCallbacks(Runnable runnable) {
        WeakHandler.PooledRunnable pooledRunnable = this.runnableList.find(runnable);
        if(pooledRunnable != null) {
            this.handler.removeCallbacks(pooledRunnable.wrapper);
            pooledRunnable.recycle();
        }

    }

    public final boolean hasMessages(int what) {
        return this.handler.hasMessages(what);
    }

    /**
     * Pool of list nodes shared by all WeakHandlers. The pool fields and the list links are guarded
     * by the class lock.
     */
    static class PooledRunnable {
        /**
         * The size is checked before it grows, so sizes 0 through 15 admit a node and the pool can
         * reach 16 nodes.
         */
        static final int MAX_POOL_SIZE = 15;
        @Nullable
        static WeakHandler.PooledRunnable sPool;
        static int sPoolSize = 0;
        @Nullable
        WeakHandler.PooledRunnable next;
        @Nullable
        WeakHandler.PooledRunnable previous;
        @Nullable
        WeakHandler.WeakRunnable wrapper;
        @Nullable
        Runnable runnable;

        public PooledRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        /**
         * Pops the pool head under the class lock, or allocates a node when the pool is empty. The
         * popped node's stale next link does no harm because insertAfter overwrites both links.
         */
        public static WeakHandler.PooledRunnable obtain(Runnable runnable) {
            WeakHandler.PooledRunnable poolRunnable = null;
            synchronized(PooledRunnable.class) {
                if(sPool != null) {
                    poolRunnable = sPool;
                    sPool = sPool.next;
                    --sPoolSize;
                }
            }

            if(poolRunnable != null) {
                poolRunnable.runnable = runnable;
            } else {
                poolRunnable = new WeakHandler.PooledRunnable(runnable);
            }

            return poolRunnable;
        }

        @Nullable
        public WeakHandler.PooledRunnable find(Runnable runnable) {
            WeakHandler.PooledRunnable next;
            synchronized(PooledRunnable.class) {
                // Walks from this node, the head, comparing with equals; a null argument matches
                // the head itself, since the head's runnable is null.
                for(next = this; next != null && !(next.runnable != null ? next.runnable.equals(runnable) : runnable == null); next = next.next) {
                    ;
                }
            }

            return next;
        }

        /**
         * Unlinks the node and clears its references so the runnable can be collected. A node with
         * no previous is the head or was already recycled, so a second call, e.g. removeCallbacks
         * after the task ran, returns without touching the list or the pool.
         */
        public void recycle() {
            synchronized(PooledRunnable.class) {
                if(this.previous == null) {
                    return;
                }

                this.previous.next = this.next;
                if(this.next != null) {
                    this.next.previous = this.previous;
                }

                this.previous = null;
                this.runnable = null;
                this.wrapper = null;
                if(sPoolSize <= MAX_POOL_SIZE) {
                    this.next = sPool;
                    sPool = this;
                    ++sPoolSize;
                }

            }
        }

        /**
         * New nodes go directly after the head, so the list runs from the newest post to the
         * oldest.
         */
        public void insertAfter(@NonNull WeakHandler.PooledRunnable pooledRunnable) {
            synchronized(PooledRunnable.class) {
                if(this.next != null) {
                    this.next.previous = pooledRunnable;
                }

                pooledRunnable.next = this.next;
                this.next = pooledRunnable;
                pooledRunnable.previous = this;
            }
        }
    }

    static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<WeakHandler.PooledRunnable> wrapperRef;

        WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<WeakHandler.PooledRunnable> wrapperRef) {
            this.runnableRef = runnableRef;
            this.wrapperRef = wrapperRef;
        }

        @Override
        public void run() {
            // The node is recycled before the action runs, which drops the list's strong
            // reference, and this local keeps the action alive for the call. If the WeakHandler
            // and its list were already collected, the reference may be empty and nothing runs.
            Runnable action = this.runnableRef.get();
            WeakHandler.PooledRunnable wrapper = this.wrapperRef.get();
            if(wrapper != null) {
                wrapper.recycle();
            }

            if(action != null) {
                action.run();
            }

        }
    }

    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef;

        CallbackHandler() {
            this.callbackRef = null;
        }

        CallbackHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }

        CallbackHandler(Looper looper, WeakReference<android.os.Handler.Callback> callback) {
            super(looper);
            this.callbackRef = callback;
        }

        CallbackHandler(WeakReference<android.os.Handler.Callback> callback) {
            this.callbackRef = callback;
        }

        /**
         * Messages reach only the weakly held callback; with no callback, or one already
         * collected, they are dropped.
         */
        @Override
        public void handleMessage(Message msg) {
            if(this.callbackRef != null) {
                android.os.Handler.Callback callback = this.callbackRef.get();
                if(callback != null) {
                    callback.handleMessage(msg);
                }
            }

        }
    }
}
