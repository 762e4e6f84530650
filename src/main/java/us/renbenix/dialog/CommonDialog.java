/*
 * Modal dialog with a title, a message and two text buttons, inflated from dialog_layout_common_md
 * in the halftrans_dialog style. The constructor binds every view, so the setters work before
 * displayDialog. The dialog cannot be cancelled by the back key or by an outside touch, so a
 * button listener has to call closeDialog to close it.
 */
package us.renbenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import us.renbenix.interaction.R;

public class CommonDialog extends Dialog {
    private TextView titleView;
    private TextView leftButton;
    private TextView messageView;
    private TextView rightButton;

    public CommonDialog(Context context) {
        super(context, R.style.halftrans_dialog);
        initView();
    }

    private void initView() {
        View dialogView = View.inflate(getContext(), R.layout.dialog_layout_common_md, null);
        setContentView(dialogView);
        titleView = (TextView) dialogView.findViewById(R.id.dialog_md_title);
        messageView = (TextView) dialogView.findViewById(R.id.dialog_md_message);
        leftButton = (TextView) dialogView.findViewById(R.id.dialog_md_leftbtn);
        rightButton = (TextView) dialogView.findViewById(R.id.dialog_md_rightbtn);
        // Because cancelling is switched off, clicking a button without calling closeDialog leaves
        // the dialog showing.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The listener replaces any earlier one on the left button. The button stays visible unless
     * hideLeftButton is called.
     */
    public void setLeftButton(String buttonName, View.OnClickListener listener) {
        leftButton.setText(buttonName);
        leftButton.setOnClickListener(listener);
    }

    public void hideLeftButton() {
        leftButton.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setRightButton(String buttonName, View.OnClickListener listener) {
        rightButton.setText(buttonName);
        rightButton.setOnClickListener(listener);
    }

    public void displayDialog() {
        show();
    }

    /**
     * Sets the right button the same way setRightButton does, replacing its text and listener.
     */
    public void setRightButtonAlt(String buttonName, View.OnClickListener listener) {
        rightButton.setText(buttonName);
        rightButton.setOnClickListener(listener);
    }

    public void closeDialog() {
        dismiss();
    }
}
