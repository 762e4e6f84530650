/*
 * Wires the dialog's annotated fields and click handler to views found by id, and clears that
 * wiring on unbind. The constructor assigns the album image and both buttons to the target's
 * fields and gives the purchase, ad and close views a listener that forwards to target.onClick,
 * keeping each view so unbind can detach it. unbind nulls the fields, listeners and target, so it
 * can run only once.
 */
package us.renbenix.matrix.model.iap.advvideo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import us.renbenix.matrix.R;
import us.renbenix.matrix.view.ImgeView.SelectRoundImageView;

public class EditPerchaseDialogUnbinder<T extends EditPerchaseDialog> implements Unbinder {
  protected T target;

  private View perchaseButtonView;

  private View adFreeButtonView;

  private View closeButtonView;

  public EditPerchaseDialogUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups throw when the id is absent from the source, so a layout missing any of
    // these views fails at bind time.
    target.mAlbumImage = finder.findRequiredViewAsType(source, R.id.album, "field 'mAlbumImage'", SelectRoundImageView.class);
    View view;
    view = finder.findRequiredView(source, R.id.perchase_button, "field 'mPerchaseTextButton' and method 'onClick'");
    target.mPerchaseTextButton = finder.castView(view, R.id.perchase_button, "field 'mPerchaseTextButton'", TextView.class);
    perchaseButtonView = view;
    // The debouncing listener ignores further clicks, on this or any other debounced view, until a
    // task it posts to the main thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ad_button, "field 'mAdFreeButton' and method 'onClick'");
    target.mAdFreeButton = finder.castView(view, R.id.ad_button, "field 'mAdFreeButton'", TextView.class);
    adFreeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close button has no field; only its click is bound.
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind lands here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAlbumImage = null;
    target.mPerchaseTextButton = null;
    target.mAdFreeButton = null;

    perchaseButtonView.setOnClickListener(null);
    perchaseButtonView = null;
    adFreeButtonView.setOnClickListener(null);
    adFreeButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;

    this.target = null;
  }
}
