// Stand-in for the maker's native GL renderer SDK (us.renbenix.androidsdk), which can't be had:
// the off-screen renderer. Render passes run on the calling thread through PGRendererMethod. The
// skin, detail and mosaic helpers work on plain Bitmaps: mean colour and brightness of the centre
// region, a copy of a region, and block pixelation with an undo list.
package us.renbenix.androidsdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PGImageSDK {

    public enum MosaicType {
        Normal, Texture
    }

    public static class PGMosaicPoint {
        public float x;
        public float y;

        public PGMosaicPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    private boolean destroyed;
    private PGFaceMakeUp makeUp;
    private Bitmap preview;
    private Bitmap mosaic;
    private int brush = 20;
    private int maxSteps = 10;
    private final List<Bitmap> steps = new ArrayList<Bitmap>();
    private int step = -1;

    public PGImageSDK(Context context, String key, byte[] shader) {
    }

    public void renderAction(PGRendererMethod method) {
        if (!destroyed) {
            method.runOn(null);
        }
    }

    public void destroySDK() {
        destroyed = true;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public PGFaceMakeUp getMakeUp() {
        if (makeUp == null) {
            makeUp = new PGFaceMakeUp();
        }
        return makeUp;
    }

    /**
     * Canvas drawing has no lower-precision mode.
     */
    public boolean isSupportHighPrecision() {
        return true;
    }

    /**
     * Mean red, green and blue of the centre region of an RGBA buffer.
     */
    public double[] getBenchmarkSkinColor(byte[] rgba, int width, int height, int widthBase, int heightBase,
                                          int sampleDim, int regionEdge, int tolerance, int idMap) {
        double[] sum = new double[4];
        forCentre(rgba, width, height, regionEdge, sum);
        return sum[3] == 0 ? new double[3] : new double[]{sum[0] / sum[3], sum[1] / sum[3], sum[2] / sum[3]};
    }

    public float getSkinAverageBrightness(byte[] rgba, int width, int height, int widthBase, int heightBase,
                                          int sampleDim, int regionEdge, int tolerance, int rotate) {
        double[] sum = new double[4];
        forCentre(rgba, width, height, regionEdge, sum);
        return sum[3] == 0 ? 0f : (float) ((0.299 * sum[0] + 0.587 * sum[1] + 0.114 * sum[2]) / sum[3]);
    }

    private static void forCentre(byte[] rgba, int width, int height, int edge, double[] sum) {
        int margin = Math.max(0, Math.min(edge, Math.min(width, height) / 2));
        for (int y = margin; y < height - margin; y++) {
            for (int x = margin; x < width - margin; x++) {
                int i = (y * width + x) * 4;
                if (i + 2 >= rgba.length) {
                    return;
                }
                sum[0] += rgba[i] & 0xff;
                sum[1] += rgba[i + 1] & 0xff;
                sum[2] += rgba[i + 2] & 0xff;
                sum[3]++;
            }
        }
    }

    public boolean updatePreviewImageWithSize(Bitmap bitmap) {
        preview = bitmap;
        return bitmap != null;
    }

    /**
     * Draws the given region of the preview image into bitmap.
     */
    public boolean getDetailsRect(int x, int y, int width, int height, Bitmap bitmap) {
        if (preview == null || bitmap == null || !bitmap.isMutable()) {
            return false;
        }
        new Canvas(bitmap).drawBitmap(preview, new Rect(x, y, x + width, y + height),
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        return true;
    }

    public void create() {
        cleanMosaicImage();
    }

    public boolean setBrushThickness(int thickness) {
        brush = thickness;
        return thickness > 0;
    }

    public int getMosaicImageWidth() {
        return mosaic == null ? 0 : mosaic.getWidth();
    }

    public int getMosaicImageHeight() {
        return mosaic == null ? 0 : mosaic.getHeight();
    }

    public boolean setMosicImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        mosaic = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        steps.clear();
        step = -1;
        return saveMosaicImageToStepList();
    }

    public boolean setMosaicType(MosaicType type, List<String> imagePaths, AssetManager assets) {
        return type != null;
    }

    /**
     * Fills a brush-sized block at each point with the block's top-left colour.
     */
    public boolean drawMosaicAtPoints(List<PGMosaicPoint> points) {
        if (mosaic == null || points == null) {
            return false;
        }
        Canvas canvas = new Canvas(mosaic);
        Paint paint = new Paint();
        for (PGMosaicPoint p : points) {
            int left = Math.max(0, ((int) p.x / brush) * brush);
            int top = Math.max(0, ((int) p.y / brush) * brush);
            if (left < mosaic.getWidth() && top < mosaic.getHeight()) {
                paint.setColor(mosaic.getPixel(left, top));
                canvas.drawRect(left, top, left + brush, top + brush, paint);
            }
        }
        return true;
    }

    public byte[] getMosaicResult() {
        if (mosaic == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mosaic.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    public boolean saveMosaicResult(String path, int quality) {
        return PGRendererMethod.write(mosaic, path, Bitmap.CompressFormat.JPEG, quality);
    }

    public boolean setMaxMosaicStep(int steps) {
        maxSteps = steps;
        return steps > 0;
    }

    public int getCurrentStepNum() {
        return step;
    }

    public boolean backwardMosaicStep() {
        return goToStep(step - 1);
    }

    public boolean forwardMosaicStep() {
        return goToStep(step + 1);
    }

    public boolean saveMosaicImageToStepList() {
        if (mosaic == null) {
            return false;
        }
        while (steps.size() > step + 1) {
            steps.remove(steps.size() - 1);
        }
        steps.add(mosaic.copy(Bitmap.Config.ARGB_8888, false));
        if (steps.size() > maxSteps) {
            steps.remove(0);
        }
        step = steps.size() - 1;
        return true;
    }

    public void cleanMosaicImage() {
        mosaic = null;
        steps.clear();
        step = -1;
    }

    private boolean goToStep(int index) {
        if (index < 0 || index >= steps.size()) {
            return false;
        }
        step = index;
        mosaic = steps.get(index).copy(Bitmap.Config.ARGB_8888, true);
        return true;
    }
}
