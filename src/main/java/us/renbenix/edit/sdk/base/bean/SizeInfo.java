package us.renbenix.edit.sdk.base.bean;

/**
 * Width and height of a picture in pixels.
 */
public class SizeInfo {
    public int width;
    public int height;
}
