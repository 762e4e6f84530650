/*
 * Holds a mutable pair of start and end integers, with no behavior.
 */
package com.cmcm.newssdk.onews.model.convert;

public class ItemCounter {
    public int start;
    public int end;
}
