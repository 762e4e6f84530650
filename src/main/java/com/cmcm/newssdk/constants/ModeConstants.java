/*
 * Holds two int constants, STATE_1 and STATE_2, valued 1 and 2.
 */
package com.cmcm.newssdk.constants;

public interface ModeConstants {
    int STATE_1 = 1;
    int STATE_2 = 2;
}
