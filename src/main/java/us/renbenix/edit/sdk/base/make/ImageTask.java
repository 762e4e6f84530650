/*
 * Base for a single render job: subclasses supply how the input is loaded and how the made image
 * is delivered, while render applies the photo bean's effect command, geometry, parameters and
 * optional texture and then calls make. The renderer and photo bean must be set before render
 * runs, and finish sends success to save and failure to the callback's onFail.
 */
package us.renbenix.edit.sdk.base.make;

import java.util.Collection;
import java.util.Iterator;

import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.bean.ParamsBean;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public abstract class ImageTask {
	private static final String TAG2 = ImageTask.class.getSimpleName();
	protected MakePhotoBean photoBean;
	protected EffectStack renderer;
	protected TaskCallback callback;

	public ImageTask() {

	}

	public abstract boolean loadImage();

	public void prepare() {
	}

	public void setPhotoBean(MakePhotoBean makePhotoBean) {
		this.photoBean = makePhotoBean;
	}

	public void setRenderer(EffectStack renderer) {
		this.renderer = renderer;
	}

	public void setListener(TaskCallback callback) {
		this.callback = callback;
	}

	/**
	 * On success nothing is reported here, so save has to notify the callback itself; on failure a
	 * null callback means nothing is reported.
	 */
	public void finish(boolean ok) {
		if (ok) {
			save();
		} else if (callback != null) {
			callback.onFail();
		}
	}

	/**
	 * Only a bean that reports a texture has its slot cleared; without a bean nothing is cleared.
	 */
	public void clearTexture() {
		if (photoBean != null && photoBean.hasTexture()) {
			renderer.clearImage(photoBean.getTextureIndex());
		}
	}

	public boolean render() {

		String effectCmd = photoBean.getGpuCmd();
		// Accepts the command with or without its prefix: "Normal" becomes "Effect=Normal", while
		// "Effect=Normal" is left as it is. A null command throws here.
		if(!effectCmd.startsWith("Effect=")){
			effectCmd = "Effect="+effectCmd;
		}
		if (!renderer.setEffect(effectCmd.toString())) {
			SdkLog.i(TAG2, "setEffect fail, gpu = " + photoBean.getGpuCmd());
			return false;
		}
		// keepSourceRatio is true only for rotations other than 0 and 180, so 90 or 270 give true
		// and 0 gives false; the last argument selects screen coordinates.
		boolean flag = renderer.adjustImage(0, photoBean.getRotate() != 180 && photoBean.getRotate() != 0,
				photoBean.getRotate(),
				photoBean.getPGRect(),
				photoBean.getMirrorX(),
				photoBean.getMirrorY(),
				photoBean.getDstMaxWH(), true);
		if (!flag) {
			SdkLog.i(TAG2, "adjustImage is fail");
			return false;
		}
		// The bean's single effect key and params are applied only when both are non-null; then
		// each entry of the params map is applied, and the first failure stops the render.
		if (photoBean.getEffectKey() != null && photoBean.getParams() != null
				&& !renderer.setEffectParams(photoBean.getEffectKey(), photoBean.getParams())) {
			SdkLog.i(TAG2, "setEffectParams fail, effectKey = " + photoBean.getEffectKey() + ", params = " + photoBean.getParams());
			return false;
		}
		boolean isSet;
		Collection<ParamsBean> collection = photoBean.getParamsMap().values();
		Iterator<ParamsBean> iterator = collection.iterator();
		while (iterator.hasNext()) {
			ParamsBean bean = iterator.next();
			isSet = renderer.setEffectParams(bean.getEffectKey(), bean.getParams());
			if (!isSet) {
				SdkLog.i(TAG2, "setEffectParams fail, effectKey = " + bean.getEffectKey() + ", params = " + bean.getParams());
				return false;
			}

		}

		if (photoBean.hasTexture()) {

			// Paths ending in ".png" use the PNG loader; any other path, including one ending in
			// upper-case ".PNG", goes through setImageFromPath.
			if (photoBean.getTexturePath().endsWith(".png")) {
				if (!renderer.setSupportImageFromPNGPath(photoBean.getTextureIndex(), photoBean.getTexturePath())) {
					SdkLog.i(TAG2, "texture setImageFromPath fail, textureIndex = " + photoBean.getTextureIndex() + ", texturePath = " + photoBean.getTexturePath());
					return false;
				}
			} else {
				if (!renderer.setImageFromPath(photoBean.getTextureIndex(), photoBean.getTexturePath())) {
					SdkLog.i(TAG2, "texture setImageFromPath fail, textureIndex = " + photoBean.getTextureIndex() + ", texturePath = " + photoBean.getTexturePath());
					return false;
				}
			}

		}
		// make runs last, once effect, geometry, parameters and texture are in place; any earlier
		// failure returns false before reaching it.
		if (!renderer.make()) {
			SdkLog.i(TAG2, "make fail");
			return false;
		}
		return true;
	}

	public abstract void save();
}
