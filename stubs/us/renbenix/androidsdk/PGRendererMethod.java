// Stand-in for the maker's native GL renderer SDK (us.renbenix.androidsdk), which can't be had.
// A render pass: the code sets input images into numbered slots, picks an effect, makes, and reads
// the made image back. This stand-in decodes the inputs, carries them through with Android's Bitmap
// and Canvas (crop, rotate, mirror, scale, background) and writes the files and buffers asked for.
// It has no effect maths: the made image is the prepared input, except that the DrawObject effect
// lays the other input images over it (as the watermark uses it).
package us.renbenix.androidsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class PGRendererMethod {
    private final Map<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();
    private Bitmap made;
    private Bitmap portrait;
    private String effect;
    private int background = Color.TRANSPARENT;
    private PGGLSurfaceView screen;

    public abstract void rendererAction();

    void runOn(PGGLSurfaceView view) {
        screen = view;
        rendererAction();
    }

    public boolean setImageFromPath(int index, String path) {
        return put(index, BitmapFactory.decodeFile(path));
    }

    public boolean setSupportImageFromPNGPath(int index, String path) {
        return put(index, BitmapFactory.decodeFile(path));
    }

    public boolean setSupportImageFromPNG(int index, byte[] png) {
        return put(index, BitmapFactory.decodeByteArray(png, 0, png.length));
    }

    public boolean setImageFromJPEG(int index, byte[] jpeg) {
        return put(index, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    public boolean setImageFromJPEG(int index, byte[] jpeg, int maxLength) {
        return setImageFromJPEG(index, jpeg) && (maxLength <= 0 || adjustImage(index, false, 0, null, false, false, maxLength, true));
    }

    public boolean setImageFromARGB(int index, int[] argb, int width, int height) {
        return put(index, Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
    }

    /**
     * NV21 preview frame to ARGB.
     */
    public boolean setImageFromYUV420SP(int index, byte[] yuv, int width, int height) {
        if (yuv == null || width <= 0 || height <= 0 || yuv.length < width * height * 3 / 2) {
            return false;
        }
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (yuv[j * width + i] & 0xff) - 16;
                int uv = width * height + (j >> 1) * width + (i & ~1);
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                int r = clamp((int) (1.164f * y + 1.596f * v));
                int g = clamp((int) (1.164f * y - 0.813f * v - 0.391f * u));
                int b = clamp((int) (1.164f * y + 2.018f * u));
                argb[j * width + i] = Color.argb(255, r, g, b);
            }
        }
        return setImageFromARGB(index, argb, width, height);
    }

    /**
     * There is no GL context here to read a texture from.
     */
    public boolean setImageFromTexture(int index, int textureId, int width, int height, boolean flip) {
        return false;
    }

    /**
     * Crops (fractions of the image), mirrors, rotates and scales the long edge down to
     * maxLength (when above 0) the image in the slot.
     */
    public boolean adjustImage(int index, boolean swapSize, int rotate, PGRect cut, boolean mirrorX,
                               boolean mirrorY, int maxLength, boolean screenCoords) {
        Bitmap src = images.get(index);
        if (src == null) {
            return false;
        }
        Rect crop = new Rect(0, 0, src.getWidth(), src.getHeight());
        if (cut != null) {
            crop.set(Math.round(cut.getX_1() * src.getWidth()), Math.round(cut.getY_1() * src.getHeight()),
                    Math.round(cut.getX_2() * src.getWidth()), Math.round(cut.getY_2() * src.getHeight()));
            if (!crop.intersect(0, 0, src.getWidth(), src.getHeight()) || crop.isEmpty()) {
                return false;
            }
        }
        Matrix matrix = new Matrix();
        matrix.postScale(mirrorX ? -1 : 1, mirrorY ? -1 : 1);
        matrix.postRotate(rotate);
        int longSide = Math.max(crop.width(), crop.height());
        if (maxLength > 0 && longSide > maxLength) {
            float scale = (float) maxLength / longSide;
            matrix.postScale(scale, scale);
        }
        images.put(index, Bitmap.createBitmap(src, crop.left, crop.top, crop.width(), crop.height(), matrix, true));
        return true;
    }

    public boolean setEffect(String effect) {
        if (effect == null || effect.isEmpty()) {
            return false;
        }
        this.effect = effect;
        return true;
    }

    /**
     * There is no effect maths to take the parameters.
     */
    public boolean setEffectParams(String effect, String params) {
        return this.effect != null && params != null;
    }

    public boolean make() {
        Bitmap src = images.get(0);
        return src != null && makeWithSize(src.getWidth(), src.getHeight());
    }

    public boolean makeWithSize(int width, int height) {
        Bitmap src = images.get(0);
        if (src == null || effect == null || width <= 0 || height <= 0) {
            return false;
        }
        made = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(made);
        canvas.drawColor(background);
        canvas.drawBitmap(src, null, new Rect(0, 0, width, height), null);
        if (effect.startsWith("Effect=DrawObject")) {
            drawObjects(canvas, width, height);
        }
        return true;
    }

    /**
     * objectPosition=x,y,scale: each other input image, scaled to scale times the made width,
     * centred at (x, y) in fractions of the made image.
     */
    private void drawObjects(Canvas canvas, int width, int height) {
        float x = 0.5f;
        float y = 0.5f;
        float scale = 1f;
        for (String part : effect.split(";")) {
            if (part.startsWith("objectPosition=")) {
                String[] v = part.substring("objectPosition=".length()).split(",");
                x = Float.parseFloat(v[0]);
                y = Float.parseFloat(v[1]);
                scale = Float.parseFloat(v[2]);
            }
        }
        for (Map.Entry<Integer, Bitmap> entry : images.entrySet()) {
            if (entry.getKey() != 0) {
                Bitmap object = entry.getValue();
                float w = width * scale;
                float h = w * object.getHeight() / object.getWidth();
                canvas.drawBitmap(object, null, new android.graphics.RectF(x * width - w / 2, y * height - h / 2,
                        x * width + w / 2, y * height + h / 2), null);
            }
        }
    }

    public boolean setResultImageToInput(int index) {
        return put(index, made);
    }

    public void clearImage(int index) {
        images.remove(index);
    }

    public boolean getMakedImage2Screen(int mirror, int x, int y, int width, int height) {
        if (made == null) {
            return false;
        }
        if (screen != null) {
            screen.show(made, new Rect(x, y, x + width, y + height));
        }
        return true;
    }

    public PGColorBuffer getMakedImage2Buffer() {
        if (made == null) {
            return null;
        }
        int[] colors = new int[made.getWidth() * made.getHeight()];
        made.getPixels(colors, 0, made.getWidth(), 0, 0, made.getWidth(), made.getHeight());
        return new PGColorBuffer(colors, made.getWidth(), made.getHeight());
    }

    public boolean getMakedImage2JpegFile(String path, int quality) {
        return write(made, path, Bitmap.CompressFormat.JPEG, quality);
    }

    public boolean getMakedImage2PngFile(String path, boolean keepAlpha) {
        return write(made, path, Bitmap.CompressFormat.PNG, 100);
    }

    // No shader cache and no GL clear here.
    public void setAutoClearShaderCache(boolean autoClear) {
    }

    public void toggleNeedCleanColor(boolean needClean) {
    }

    public void setCleanColor() {
        background = Color.TRANSPARENT;
    }

    public void setBackground(int r, int g, int b, int a) {
        background = Color.argb(a, r, g, b);
    }

    // CPU skin engine: carries the image in slot 0 through.
    public void setCpuSkinSoftenEngineParam(int a, float b, int c, int d, float e, float f, int g, float h, int i) {
    }

    public boolean initCpuSkinSoftenEngine(int width, int height, int left, int top, int right, int bottom,
                                           int[] eyeLeft, int[] eyeRight, int[] mouth) {
        return images.get(0) != null;
    }

    public boolean runCpuSkinSoftenEngine(int a, int b) {
        effect = effect == null ? "Effect=Normal" : effect;
        return make();
    }

    public void destroyCpuSkinSoftenEngine() {
    }

    // Portrait editor: holds one image that the face steps carry through.
    public boolean PortraitEditorSetImageByPath(String path) {
        portrait = BitmapFactory.decodeFile(path);
        return portrait != null;
    }

    public boolean PortraitEditorSetImageByBitmap(Bitmap bitmap) {
        portrait = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        return portrait != null;
    }

    public boolean PortraitEditorSetPoints(int width, int height, int a, int b, int[] eyeLeft, int[] eyeRight, int[] mouth) {
        return portrait != null;
    }

    public boolean PortraitEditorBigEye(float strength) {
        return portrait != null;
    }

    public boolean PortraitEditorEyeBagRemoval(int strength) {
        return portrait != null;
    }

    public boolean PortraitEditorSkinSoften(int strength) {
        return portrait != null;
    }

    public boolean PortraitEditorSparkingEye(int strength) {
        return portrait != null;
    }

    public boolean PortraitEditorThinFace(int strength, int mode) {
        return portrait != null;
    }

    public boolean PortraitEditorGetImageToBitmap(Bitmap bitmap) {
        if (portrait == null || bitmap == null || !bitmap.isMutable()) {
            return false;
        }
        new Canvas(bitmap).drawBitmap(portrait, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        return true;
    }

    public boolean PortraitEditorGetImageToPath(String path, int quality) {
        return write(portrait, path, Bitmap.CompressFormat.JPEG, quality);
    }

    public void PortraitEditorClean() {
        portrait = null;
    }

    private boolean put(int index, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        images.put(index, bitmap);
        return true;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }

    static boolean write(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                return bitmap.compress(format, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
