/*
 * Wraps the PGRendererMethod renderer and drives one ImageTask through it. setTask links the two
 * both ways so the task can call back into this renderer; rendererAction then runs prepare, clears
 * the old input and the task's texture, loads the new input, renders and finishes. Each run ends
 * in the task's save or in the callback's onFail. Most overrides pass straight through to the
 * superclass, and setImageFromBitmap adds a Bitmap path on top of setImageFromARGB.
 */
package us.renbenix.edit.sdk.base.make;

import android.graphics.Bitmap;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;

public class EffectStack extends PGRendererMethod {
	/**
	 * Set only through setTask; every hook below dereferences it, so setTask must run before
	 * rendererAction.
	 */
	protected ImageTask task;

	protected void finish(boolean success) {
		task.finish(success);
	}

	protected void prepare() {
		task.prepare();
	}

	/**
	 * Texture 0 holds the input image; the task then clears its own texture slot if its bean has
	 * one.
	 */
	protected void reset() {
		clearImage(0);
		task.clearTexture();
	}

	protected boolean loadInput() {
		return task.loadImage();
	}

	protected boolean renderImage() {
		return task.render();
	}

	/**
	 * Also points the task at this renderer, which the task's loadImage, render and save use.
	 */
	public void setTask(ImageTask task) {
		this.task = task;
		task.setRenderer(this);
	}

	/**
	 * Copies every pixel into one int array of width times height ARGB values, e.g. 5000 entries
	 * for a 100x50 bitmap, and uploads it to the given texture. A null bitmap returns false
	 * without touching the renderer.
	 */
	public boolean setImageFromBitmap(int textureIndex, Bitmap bitmap) {
		boolean ret = false;
		if (null != bitmap) {
			int[] pixs = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(pixs, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			ret = setImageFromARGB(textureIndex, pixs, bitmap.getWidth(), bitmap.getHeight());
		}
		return ret;
	}

	/**
	 * 对图像进行调整
	 *
	 * @param textureIndex      输入纹理的索引
	 * @param keepSourceRatio   是否保持原来的宽高比
	 * @param rotateDegrees     旋转角度
	 * @param cutArea           图片裁剪区域
	 * @param mirrorHorizontal  水平是否镜像
	 * @param mirrorVertical    垂直是否镜像
	 * @param dstLongEdge       最长边的大小
	 *
	 * @return 是否处理正确
	 */
	public boolean adjustImage(int textureIndex, boolean keepSourceRatio, int rotateDegrees, PGRect cutArea,
							   boolean mirrorHorizontal, boolean mirrorVertical, int dstLongEdge, boolean useScreenCoordSys) {

		return super.adjustImage(textureIndex, keepSourceRatio, rotateDegrees, cutArea,
				mirrorHorizontal, mirrorVertical, dstLongEdge, useScreenCoordSys);
	}

	@Override
	public boolean setImageFromARGB(int textureIndex, int[] colorBuffer, int width, int height) {

		return super.setImageFromARGB(textureIndex, colorBuffer, width, height);
	}

	@Override
	public boolean setImageFromPath(int textureIndex, String imagePath) {

		return super.setImageFromPath(textureIndex, imagePath);
	}

	@Override
	public boolean setImageFromJPEG(int textureIndex, byte[] jpegBuffer) {

		return super.setImageFromJPEG(textureIndex, jpegBuffer);
	}

	@Override
	public boolean getMakedImage2Screen(int textureIndex, int outputX,
			int outputY, int viewWidth, int viewHeight) {

		return super.getMakedImage2Screen(textureIndex, outputX, outputY, viewWidth, viewHeight);
	}

	@Override
	public PGColorBuffer getMakedImage2Buffer() {

		return super.getMakedImage2Buffer();
	}

	@Override
	public boolean getMakedImage2JpegFile(String outputJpegPath, int quality) {

		return super.getMakedImage2JpegFile(outputJpegPath, quality);
	}

	@Override
	public boolean getMakedImage2PngFile(String outputPngPath,
			boolean calcEdgeDistance) {

		return super.getMakedImage2PngFile(outputPngPath, calcEdgeDistance);
	}

	@Override
	public boolean setEffect(String cmdstr) {

		return super.setEffect(cmdstr);
	}

	@Override
	public boolean setEffectParams(String effectName, String paramstr) {

		return super.setEffectParams(effectName, paramstr);
	}

	@Override
	public boolean make() {

		return super.make();
	}

	/**
	 * The order matters: the old input and texture are cleared before the new input is loaded. If
	 * loadInput fails, finish is called with false.
	 */
	@Override
	public void rendererAction() {

		prepare();
		reset();

		if (loadInput()) {
			// After a successful load, the render result decides between finish(true), which
			// saves, and finish(false), which reports onFail.
			boolean result = renderImage();

			finish(result);
		} else {
			finish(false);
		}
	}
}
