// Stand-in for the maker's native GL renderer SDK (us.renbenix.androidsdk), which can't be had:
// told when the surface's renderer is ready and when it goes away.
package us.renbenix.androidsdk;

import javax.microedition.khronos.opengles.GL10;

public interface PGGLListener {
    void glCreated(GL10 gl);

    void glDestroyed();
}
