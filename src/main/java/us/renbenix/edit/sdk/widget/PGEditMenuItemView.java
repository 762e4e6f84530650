package us.renbenix.edit.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import us.renbenix.edit.sdk.R;
import us.renbenix.edit.sdk.base.view.IMenuItemView;

/**
 * One item of an editor menu row, built from the layout that the subclass names: an icon, a name,
 * a divider and the line under the chosen item.
 */
public abstract class PGEditMenuItemView extends FrameLayout implements IMenuItemView {
    protected ImageView iconView;
    protected TextView nameView;
    private View dividerView;
    private View downLineView;

    public PGEditMenuItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(context), this, true);
        initViews(context);
    }

    protected abstract int getLayoutId(Context context);

    protected void initViews(Context context) {
        iconView = (ImageView) findViewById(R.id.icon);
        nameView = (TextView) findViewById(R.id.name);
        dividerView = findViewById(R.id.divider);
        downLineView = findViewById(R.id.down_line);
    }

    @Override
    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    @Override
    public void setIconForImageUrl(String url) {
        if (iconView instanceof ImageLoaderView) {
            ((ImageLoaderView) iconView).setImageUrl(url);
        }
    }

    @Override
    public void setNameText(String name) {
        nameView.setText(name);
    }

    @Override
    public void setValue(String value) {
    }

    @Override
    public void hideValue() {
    }

    @Override
    public void showDownLine() {
        downLineView.setVisibility(VISIBLE);
    }

    @Override
    public void hideDownLine() {
        downLineView.setVisibility(INVISIBLE);
    }

    @Override
    public void enableDivider(boolean enable) {
        dividerView.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Collapses the item's row of choices, where its layout has one.
     */
    @Override
    public void hideScrollView() {
        View scrollView = findViewById(R.id.scroll_view);
        if (scrollView != null) {
            scrollView.setVisibility(GONE);
        }
    }
}
