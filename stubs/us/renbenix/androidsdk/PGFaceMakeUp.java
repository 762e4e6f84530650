// Stand-in for the maker's native GL renderer SDK (us.renbenix.androidsdk), which can't be had:
// face make-up. It keeps the settings and, when drawing, lays the make-up textures over the marked
// places with Canvas at the given strength; acne spots are filled with the colour around them.
package us.renbenix.androidsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class PGFaceMakeUp {

    public static class PGMakeUpPoint {
        public int x;
        public int y;

        public void setXY(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    private final List<Object[]> layers = new ArrayList<Object[]>();
    private final List<int[]> acne = new ArrayList<int[]>();
    private List<PGMakeUpPoint> face = new ArrayList<PGMakeUpPoint>();

    public void initFaceMakeUp(List<PGMakeUpPoint> a, List<PGMakeUpPoint> b, List<PGMakeUpPoint> c) {
        face = new ArrayList<PGMakeUpPoint>();
        for (List<PGMakeUpPoint> set : new List[]{a, b, c}) {
            if (set != null) {
                face.addAll(set);
            }
        }
    }

    public void setBlackEye(String texture, PGMakeUpPoint a1, PGMakeUpPoint a2, PGMakeUpPoint a3,
                            PGMakeUpPoint b1, PGMakeUpPoint b2, PGMakeUpPoint b3, int strong) {
        layers.add(new Object[]{texture, strong});
    }

    public void setNoseShadow(String texture, PGMakeUpPoint a1, PGMakeUpPoint a2, PGMakeUpPoint a3,
                              PGMakeUpPoint b1, PGMakeUpPoint b2, PGMakeUpPoint b3, int strong) {
        layers.add(new Object[]{texture, strong});
    }

    public void setNoseLightShadow(String texture, PGMakeUpPoint a1, PGMakeUpPoint a2, PGMakeUpPoint a3,
                                   PGMakeUpPoint b1, PGMakeUpPoint b2, PGMakeUpPoint b3, int strong) {
        layers.add(new Object[]{texture, strong});
    }

    // No face reshaping here: the eyes stay as they are.
    public void setBigEye(int strong) {
    }

    /**
     * Lays each texture over the bounds of the face points, with alpha from its strength (0..100).
     */
    public boolean drawMakeUp(Bitmap bitmap) {
        if (bitmap == null || !bitmap.isMutable()) {
            return false;
        }
        Rect bounds = faceBounds(bitmap);
        Canvas canvas = new Canvas(bitmap);
        for (Object[] layer : layers) {
            Bitmap texture = BitmapFactory.decodeFile((String) layer[0]);
            if (texture != null) {
                Paint paint = new Paint();
                paint.setAlpha(Math.max(0, Math.min(255, (Integer) layer[1] * 255 / 100)));
                canvas.drawBitmap(texture, null, bounds, paint);
            }
        }
        return true;
    }

    public boolean drawMakeUp(String source, String destination, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap == null) {
            return false;
        }
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        return drawMakeUp(bitmap) && PGRendererMethod.write(bitmap, destination, Bitmap.CompressFormat.JPEG, quality);
    }

    public boolean drawMakeUpWithCleanAnce(String source, String destination, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap == null) {
            return false;
        }
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        return drawMakeUp(bitmap) && cleanFaceAnce(bitmap)
                && PGRendererMethod.write(bitmap, destination, Bitmap.CompressFormat.JPEG, quality);
    }

    public void setAncePosition(int x, int y, int radius) {
        acne.add(new int[]{x, y, radius});
    }

    /**
     * Fills each spot with the colour just outside it.
     */
    public boolean cleanFaceAnce(Bitmap bitmap) {
        if (bitmap == null || !bitmap.isMutable()) {
            return false;
        }
        Canvas canvas = new Canvas(bitmap);
        for (int[] spot : acne) {
            int sx = Math.max(0, Math.min(bitmap.getWidth() - 1, spot[0] + spot[2] + 1));
            int sy = Math.max(0, Math.min(bitmap.getHeight() - 1, spot[1]));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(bitmap.getPixel(sx, sy));
            canvas.drawCircle(spot[0], spot[1], spot[2], paint);
        }
        return true;
    }

    public void cleanAction() {
        layers.clear();
        acne.clear();
    }

    private Rect faceBounds(Bitmap bitmap) {
        if (face.isEmpty()) {
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Rect rect = new Rect(face.get(0).x, face.get(0).y, face.get(0).x, face.get(0).y);
        for (PGMakeUpPoint p : face) {
            rect.union(p.x, p.y);
        }
        return rect;
    }
}
