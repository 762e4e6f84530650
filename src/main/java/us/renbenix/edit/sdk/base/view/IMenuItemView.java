package us.renbenix.edit.sdk.base.view;

import android.graphics.drawable.Drawable;

/**
 * One item of a menu row: icon, name, an optional value and the line under the selected item.
 */
public interface IMenuItemView {

    void setIcon(Drawable drawable);

    void setIconForImageUrl(String url);

    void setNameText(String name);

    void setValue(String value);

    void hideValue();

    void showDownLine();

    void hideDownLine();

    void enableDivider(boolean enable);

    void hideScrollView();

    void setTag(Object tag);

    Object getTag();
}
