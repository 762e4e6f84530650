package us.renbenix.matrix.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import us.renbenix.matrix.R;

/**
 * Fills SettingFragment's @BindView fields and routes the @OnClick views to their methods.
 */
public class SettingFragmentBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  private View backView;
  private View proView;
  private View privacyView;
  private View encourageView;
  private View recoveryView;

  public SettingFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mActionbarTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mActionbarTitle'", TextView.class);
    backView = finder.findRequiredView(source, R.id.button_back, "method 'actionBarClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.actionBarClick();
      }
    });
    proView = finder.findRequiredView(source, R.id.update_proversion_latyout, "field 'mUpdateToProLayout' and method 'updateToPro'");
    target.mUpdateToProLayout = finder.castView(proView, R.id.update_proversion_latyout, "field 'mUpdateToProLayout'", RelativeLayout.class);
    proView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.updateToPro();
      }
    });
    privacyView = finder.findRequiredView(source, R.id.privacy_layout, "method 'toPrivacy'");
    privacyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toPrivacy();
      }
    });
    encourageView = finder.findRequiredView(source, R.id.encourage_latyout, "field 'mEncourageLayout' and method 'toGooglePlay'");
    target.mEncourageLayout = finder.castView(encourageView, R.id.encourage_latyout, "field 'mEncourageLayout'", RelativeLayout.class);
    encourageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toGooglePlay();
      }
    });
    recoveryView = finder.findRequiredView(source, R.id.recovery_purchase_layout, "field 'mRecoveryPurchaseLayout' and method 'buttonRecoveryClick'");
    target.mRecoveryPurchaseLayout = finder.castView(recoveryView, R.id.recovery_purchase_layout, "field 'mRecoveryPurchaseLayout'", RelativeLayout.class);
    recoveryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonRecoveryClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionbarTitle = null;
    target.mUpdateToProLayout = null;
    target.mEncourageLayout = null;
    target.mRecoveryPurchaseLayout = null;

    backView.setOnClickListener(null);
    backView = null;
    proView.setOnClickListener(null);
    proView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    encourageView.setOnClickListener(null);
    encourageView = null;
    recoveryView.setOnClickListener(null);
    recoveryView = null;

    this.target = null;
  }
}
