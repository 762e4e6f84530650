/*
 * Binds views found in a source through a ButterKnife Finder onto the fields of a HomeFragment and
 * routes clicks from four views to the fragment's onClick. The constructor looks each view up by
 * id as a required view; unbind reverses every assignment and detaches the listeners, and may run
 * only once per binding.
 */
package us.renbenix.matrix.ui.fragment;

import android.support.design.widget.MyAppBarLayout;
import android.support.design.widget.MyCoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import us.renbenix.advconfigdata.appwall.AppWallRotateView;
import us.renbenix.matrix.R;

public class HomeFragmentBinding<T extends us.renbenix.matrix.ui.fragment.HomeFragment> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are held only so unbind can remove the listeners set on them.
   */
  private View albumBarView;

  private View albumBarView1;

  private View appWallView;

  private View cameraView;

  /**
   * Each listener is a DebouncingOnClickListener, which drops clicks arriving too soon after
   * another, then passes the clicked view to target.onClick; the fragment tells the buttons apart
   * by the view it receives.
   */
  public HomeFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecycleView = finder.findRequiredViewAsType(source, R.id.main_recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mAlbumTitleView = finder.findRequiredViewAsType(source, R.id.bottom_bar_album_title, "field 'mAlbumTitleView'", TextView.class);
    target.mAlbumTitleView1 = finder.findRequiredViewAsType(source, R.id.bottom_bar_album_title1, "field 'mAlbumTitleView1'", TextView.class);
    target.mWizardTitle = finder.findRequiredViewAsType(source, R.id.wizard_title, "field 'mWizardTitle'", TextView.class);
    target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", MyAppBarLayout.class);
    View view;
    // Views needing both a field and a click handler are fetched untyped, cast for the field and
    // kept as a plain View for the listener; the description string names both uses in any failure
    // message.
    view = finder.findRequiredView(source, R.id.bottom_bar_album, "field 'mBarAlbum' and method 'onClick'");
    target.mBarAlbum = finder.castView(view, R.id.bottom_bar_album, "field 'mBarAlbum'", RelativeLayout.class);
    albumBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_bar_album1, "field 'mBarAlbum1' and method 'onClick'");
    target.mBarAlbum1 = finder.castView(view, R.id.bottom_bar_album1, "field 'mBarAlbum1'", RelativeLayout.class);
    albumBarView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mWizardView = finder.findRequiredViewAsType(source, R.id.top_wizard_view, "field 'mWizardView'", RelativeLayout.class);
    target.mCoordinatorLayout = finder.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", MyCoordinatorLayout.class);
    target.mHeaderParent = finder.findRequiredViewAsType(source, R.id.header_parent, "field 'mHeaderParent'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.bt_appwall, "field 'mButtonAppWALL' and method 'onClick'");
    target.mButtonAppWALL = finder.castView(view, R.id.bt_appwall, "field 'mButtonAppWALL'", AppWallRotateView.class);
    appWallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The camera view gets a click handler but no fragment field.
    view = finder.findRequiredView(source, R.id.camera, "method 'onClick'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Nulls every bound field so the fragment stops holding views, clears the four listeners, then
   * drops target; a second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycleView = null;
    target.mAlbumTitleView = null;
    target.mAlbumTitleView1 = null;
    target.mWizardTitle = null;
    target.mAppBarLayout = null;
    target.mBarAlbum = null;
    target.mBarAlbum1 = null;
    target.mWizardView = null;
    target.mCoordinatorLayout = null;
    target.mHeaderParent = null;
    target.mButtonAppWALL = null;

    albumBarView.setOnClickListener(null);
    albumBarView = null;
    albumBarView1.setOnClickListener(null);
    albumBarView1 = null;
    appWallView.setOnClickListener(null);
    appWallView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;

    this.target = null;
  }
}
