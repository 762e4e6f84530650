/*
 * Plain holder for a text, a detail and a count, with empty strings and 0 as defaults.
 */
package us.renbenix.matrix.model.imaging;

public class ImageInfo {
    public String text = "";
    public String detail = "";
    public int count = 0;
}
