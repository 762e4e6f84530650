package us.renbenix.matrix.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Auto generated file: DO NOT EDIT.
 *
 */
public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  @Override public Unbinder bind(Finder finder,
      HomeFragment target, Object source) {
    return new HomeFragmentBinding<>(target, finder, source);
  }
}
