package com.cmcm.newssdk.ui.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.callback.LifecycleCallback;

/**
 * The detail page's "more" menu: font size (the listener's onStart), night mode (onStop) and
 * close (onDestroy), shown under the button that opens it.
 */
public class MoreMenuPopup {

    private final PopupWindow window;
    private LifecycleCallback listener;

    public MoreMenuPopup(Context context, int screenWidth, int screenHeight, int mode) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(context.getResources().getColor(R.color.onews_sdk_font_dialog_bg));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        addItem(menu, R.string.onews_sdk_font_title, padding, 0);
        addItem(menu, R.string.onews_sdk_night_mode, padding, 1);
        addItem(menu, R.string.onews_sdk_close, padding, 2);
        window = new PopupWindow(menu, Math.max(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
    }

    private void addItem(LinearLayout menu, int text, int padding, final int which) {
        TextView item = new TextView(menu.getContext());
        item.setText(text);
        item.setTextColor(menu.getResources().getColor(R.color.onews_sdk_font_title_black));
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (which == 0) {
                    listener.onStart();
                } else if (which == 1) {
                    listener.onStop();
                } else {
                    dismiss();
                    listener.onDestroy();
                }
            }
        });
        menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setListener(LifecycleCallback listener) {
        this.listener = listener;
    }

    public void showAt(View anchor) {
        window.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public void dismiss() {
        window.dismiss();
    }
}
