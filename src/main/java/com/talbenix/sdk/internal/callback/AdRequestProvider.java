package com.talbenix.sdk.internal.callback;

import a.a.q;

/**
 * Supplies the q used for one ad request. AdRequestProducer implements it.
 */
public interface AdRequestProvider {

    q create();

}
