/*
 * Holds one mutable static int code, equal in value to EditFiles.SAMPLE_CODE.
 */
package us.renbenix.edit.sdk.callback;

public class EffectConstants {

    public static int CODE = 123456;
}
