// Stand-in for the maker's native GL renderer SDK (us.renbenix.androidsdk), which can't be had:
// the real one loads the renderer's compiled shaders; this renderer draws with Canvas and has none.
package us.renbenix.androidsdk;

import android.content.Context;

public class PGShaderHolder {
    public static byte[] getShaderFile(Context context) {
        return new byte[0];
    }
}
