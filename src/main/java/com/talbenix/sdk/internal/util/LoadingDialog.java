/*
 * Wraps a dimmed, cancelable dialog that shows the view_loading layout over an Activity. The
 * constructor casts the context to Activity; a failure there, such as a context that is not an
 * Activity, is printed and leaves the dialog null, and show and dismiss then do nothing. Each of
 * the two acts only when the activity is present and not finishing and the dialog is in the
 * opposite state, and each prints and swallows any exception.
 */
package com.talbenix.sdk.internal.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.talbenix.sdk.R;

public final class LoadingDialog {

    private Activity activity;
    private Dialog dialog;

    public LoadingDialog(Context context) {
        try {
            this.activity = (Activity) context;
            this.dialog = new Dialog(context, R.style.custom_pd);
            this.dialog.setTitle("");
            this.dialog.setContentView(R.layout.view_loading);
            this.dialog.setCancelable(true);
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.setOnCancelListener(null);
            Window window = this.dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // A dim amount of 0.68 on the 0 to 1 scale darkens the content behind the dialog.
                lp.dimAmount = 0.68F;
                window.setAttributes(lp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void show() {
        try {
            if (dialog != null && !dialog.isShowing() && (activity != null && !activity.isFinishing())) {
                dialog.show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void dismiss() {
        try {
            if (dialog != null && dialog.isShowing() && (activity != null && !activity.isFinishing())) {
                dialog.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
