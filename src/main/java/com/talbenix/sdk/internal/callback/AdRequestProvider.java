package com.talbenix.sdk.internal.callback;

import io.reactivex.Observable;

/**
 * Supplies the Observable used for one ad request. AdRequestProducer implements it.
 */
public interface AdRequestProvider {

    Observable create();

}
