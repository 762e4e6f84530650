/*
 * flatMap step that fails with INIT_INCOMPLETE when the upstream flag is false, and otherwise
 * returns the owner's CacheLoader load result as the next stage.
 */
package com.talbenix.sdk.internal.ad;

import com.talbenix.sdk.AdException;

final class ReadyCheckFunction implements io.reactivex.functions.Function<Object, Object> {

    private AdRequestProducer owner;

    ReadyCheckFunction(AdRequestProducer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final Object apply(Object o) {
        try {
            if (!((Boolean) o).booleanValue()) {
                throw AdException.INIT_INCOMPLETE;
            }

            return this.owner.requestConfig.load();
        } catch (Throwable thrown) {
            // Lets any Throwable, including the checked AdException thrown above, leave apply
            // unwrapped, so RxJava reports the original exception downstream.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
