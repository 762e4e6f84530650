package us.renbenix.edit.sdk.core.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * The acne spots to clean, each a centre and a radius in image pixels. PGEditCoreAPI.faceMakeUp
 * passes them to PGFaceMakeUp, so the build methods return null.
 */
public class PGFaceCleanAcneEffect extends PGHeldValuesEffect {

    public static class PGFaceAcnePoint {
        private final int x;
        private final int y;
        private final int radius;

        public PGFaceAcnePoint(int x, int y, int radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getRadius() {
            return radius;
        }
    }

    private final List<PGFaceAcnePoint> mAcnePoints = new ArrayList<PGFaceAcnePoint>();

    public PGFaceCleanAcneEffect() {
        mEffectKey = "C360_Face_Clean_Acne";
    }

    public void addAcnePoint(PGFaceAcnePoint point) {
        mAcnePoints.add(point);
    }

    public List<PGFaceAcnePoint> getAcnePoints() {
        return mAcnePoints;
    }
}
