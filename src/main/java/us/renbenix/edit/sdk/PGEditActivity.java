/*
 * Hosts the photo-editing screen: onCreate builds a PGEditViewImpl, binds it to this activity,
 * then hands it to a PGEditController, and later lifecycle steps and the back key are forwarded to
 * that controller. The view must be initialized, and the controller given the activity, before
 * controller.onCreate receives the view.
 */
package us.renbenix.edit.sdk;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import us.renbenix.edit.sdk.base.controller.PGEditController;
import us.renbenix.edit.sdk.base.utils.ApiHelper;
import us.renbenix.edit.sdk.base.view.IPGEditView;
import us.renbenix.edit.sdk.view.PGEditViewImpl;

public class PGEditActivity extends FragmentActivity {

	private IPGEditView editView;
	private PGEditController editController;
	private PGEditViewImpl secondaryView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empties the shared ImageLoader's in-memory cache before the editor's views start loading
		// their images.
		ImageLoader.getInstance().clearMemoryCache();
		editView = new PGEditViewImpl();
		editView.initView(this);

		editController = new PGEditController();
		editController.setActivity(this);
		editController.onCreate(editView);
	}

	@Override
	protected void onDestroy() {
		editController.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		// Back is always consumed, and the controller decides what it means; every other key falls
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			editController.keyBack();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	protected void onPause() {
		super.onPause();
		editController.onPause();
		if (ApiHelper.AFTER_ICE_CREAM_SANDWICH) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		editController.onResume();
		if (ApiHelper.AFTER_ICE_CREAM_SANDWICH) {
			getWindow().getDecorView().setSystemUiVisibility(1);
		}
	}
}
