/*
 * Looks up the web view and title text by id in the source and stores them in the
 * RecommendFragment's fields; unbind clears both fields and the target, and a second unbind
 * throws.
 */
package us.renbenix.matrix.ui.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import us.renbenix.matrix.R;
import us.renbenix.webview.PGJsWebView;

public class RecommendFragmentBinding<T extends us.renbenix.matrix.ui.fragment.RecommendFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required and cast to the expected type.
   */
  public RecommendFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mWebview = finder.findRequiredViewAsType(source, R.id.pg_webview, "field 'mWebview'", PGJsWebView.class);
    target.mActionbarTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mActionbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebview = null;
    target.mActionbarTitle = null;

    this.target = null;
  }
}
