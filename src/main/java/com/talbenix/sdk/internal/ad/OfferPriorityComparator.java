/*
 * Orders ClickInfo offers by level, highest first: comparing levels 5 and 2 gives 2 - 5 = -3,
 * which places 5 ahead.
 */
package com.talbenix.sdk.internal.ad;

import java.util.Comparator;

final class OfferPriorityComparator implements Comparator {

    OfferPriorityComparator(AdResponseParser owner) {
        super();
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((ClickInfo) obj2).level - ((ClickInfo) obj).level;
    }
}
