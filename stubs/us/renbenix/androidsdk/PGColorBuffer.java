// Stand-in for the maker's native GL renderer SDK (us.renbenix.androidsdk), which can't be had:
// the ARGB pixels of a made image.
package us.renbenix.androidsdk;

public class PGColorBuffer {
    private final int[] colors;
    private final int width;
    private final int height;

    public PGColorBuffer(int[] colors, int width, int height) {
        this.colors = colors;
        this.width = width;
        this.height = height;
    }

    public int[] getColorBuffer() { return colors; }
    public int getImageWidth() { return width; }
    public int getImageHeight() { return height; }
}
