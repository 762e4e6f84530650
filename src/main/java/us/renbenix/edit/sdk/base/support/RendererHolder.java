/*
 * Wraps the image SDK for off-screen rendering, plus an optional GL surface view. start must run
 * before renderWithSdk or stop, because start creates the PGImageSDK with the key from PGEditSDK
 * and the shader file. stop destroys that SDK and pauses the view.
 */
package us.renbenix.edit.sdk.base.support;

import android.content.Context;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.androidsdk.PGShaderHolder;
import us.renbenix.edit.sdk.base.PGEditSDK;

public class RendererHolder {
	private Context context;
	private PGImageSDK sdk;
	private PGGLSurfaceView surfaceView;

	public RendererHolder(Context context) {
		this(context, null);
	}

	public RendererHolder(Context context, PGGLSurfaceView surfaceView) {
		this.context = context;
		this.surfaceView = surfaceView;

		String key = PGEditSDK.instance().getKey(context);
		if (this.surfaceView != null) {
			this.surfaceView.setKey(key);
		}
	}

	public void start() {
		String key = PGEditSDK.instance().getKey(context);
		
		// A new SDK object is created on every start, replacing any earlier one.
		sdk = new PGImageSDK(context, key, PGShaderHolder.getShaderFile(context));
		
		if (surfaceView != null) {
			surfaceView.setKey(key);
			surfaceView.onResume();
		}
	}

	public void renderWithSdk(PGRendererMethod method) {
		sdk.renderAction(method);
	}

	public void stop() {
		sdk.destroySDK();
		
		if(surfaceView!=null) {
			surfaceView.onPause();			
		}
	}

	public void renderWithSurface(PGRendererMethod method) {
		// Requires a surface view passed at construction; the one-argument constructor leaves it
		// null.
		surfaceView.renderAction(method);
	}

}
