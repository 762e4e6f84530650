package us.renbenix.matrix.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Auto generated file: DO NOT EDIT.
 *
 */
public final class RecommendFragment_ViewBinder implements ViewBinder<RecommendFragment> {
  @Override public Unbinder bind(Finder finder,
      RecommendFragment target, Object source) {
    return new RecommendFragmentBinding<>(target, finder, source);
  }
}
