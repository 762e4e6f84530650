/*
 * Holds one shared float constant, RATIO, set to 0.3.
 */
package us.renbenix.device;

public class Ratios {
    public static final float RATIO = 0.3f;
}
