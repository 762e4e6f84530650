/*
 * Declares eight channel ids as compile-time int constants, so their values are copied into any
 * code that uses them, and changing one needs that code to be recompiled.
 */
package com.cmcm.newssdk.onews.model;

public class NewsPageIds {

	public static final int CHANNEL_ID_1 = 6000007;

	public static final int CHANNEL_ID_2 = 1000031;

	public static final int CHANNEL_ID_3 = 1000001;

	public static final int CHANNEL_ID_4 = 1000849;

	public static final int CHANNEL_ID_5 = 1000661;

	public static final int CHANNEL_ID_6 = 1000931;

	public static final int CHANNEL_ID_7 = 1000123;

	public static final int CHANNEL_ID_8 = 1000076;
}
