// Stand-in for the maker's native GL renderer SDK (us.renbenix.androidsdk), which can't be had:
// a crop rectangle in fractions of the image (x1, y1) to (x2, y2).
package us.renbenix.androidsdk;

import java.io.Serializable;

public class PGRect implements Serializable {
    private float x1;
    private float y1;
    private float x2 = 1f;
    private float y2 = 1f;

    public PGRect() {
    }

    public PGRect(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public float getX_1() { return x1; }
    public void setX_1(float x) { x1 = x; }
    public float getY_1() { return y1; }
    public void setY_1(float y) { y1 = y; }
    public float getX_2() { return x2; }
    public void setX_2(float x) { x2 = x; }
    public float getY_2() { return y2; }
    public void setY_2(float y) { y2 = y; }
}
