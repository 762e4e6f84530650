/*
 * Renderer that skips loading and rendering and goes straight to finish(true), so the task's save
 * runs on whatever the renderer already holds.
 */
package us.renbenix.edit.sdk.base.make;

public class ScreenRendererMethod extends EffectStack {
	@Override
	public void rendererAction() {
		finish(true);
	}
}
