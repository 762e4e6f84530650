/*
 * ButterKnife entry point for EditPerchaseDialog: bind hands all lookups and listener wiring to a
 * new EditPerchaseDialogUnbinder, which the caller later uses to undo them.
 */
package us.renbenix.matrix.model.iap.advvideo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditPerchaseDialog_ViewBinder implements ViewBinder<EditPerchaseDialog> {
  @Override public Unbinder bind(Finder finder, EditPerchaseDialog target,
                                           Object source) {
    return new EditPerchaseDialogUnbinder<>(target, finder, source);
  }
}
