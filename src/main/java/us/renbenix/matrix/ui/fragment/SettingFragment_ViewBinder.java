package us.renbenix.matrix.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Auto generated file: DO NOT EDIT.
 *
 */
public final class SettingFragment_ViewBinder implements ViewBinder<SettingFragment> {
  @Override public Unbinder bind(Finder finder,
      SettingFragment target, Object source) {
    return new SettingFragmentBinding<>(target, finder, source);
  }
}
