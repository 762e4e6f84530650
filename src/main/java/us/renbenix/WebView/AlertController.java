package us.renbenix.WebView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Builds the content of an ApiDialog: title (or a custom title view), icon message, message,
 * custom view, item list and up to three buttons, laid out top to bottom.
 */
public class AlertController implements DialogCallback {

    /** Kinds of icon message (ApiDialog.Builder.setMessageWithType). */
    public enum MessageType {
        INFO(android.R.drawable.ic_dialog_info),
        WARNING(android.R.drawable.ic_dialog_alert);

        final int icon;

        MessageType(int icon) {
            this.icon = icon;
        }
    }

    private final Context context;
    private final DialogInterface dialog;
    private final Window window;
    private CharSequence title;
    private View customTitle;
    private Drawable icon;
    private CharSequence message;
    private CharSequence iconMessage;
    private int iconMessageRes;
    private View view;
    private int[] viewPadding;
    private ListView listView;
    private ListAdapter adapter;
    private int checkedItem = -1;
    private boolean[] checkedItems;
    private boolean dismissOnTouch;
    private TextView messageView;
    private TextView titleView;
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    private final Message[] buttonMessages = new Message[3];
    private final Button[] buttons = new Button[3];

    public AlertController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
    }

    private static int index(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return 0;
            case DialogInterface.BUTTON_NEGATIVE:
                return 1;
            case DialogInterface.BUTTON_NEUTRAL:
                return 2;
            default:
                throw new IllegalArgumentException("Button does not exist: " + whichButton);
        }
    }

    public DialogCallback getDialogCallback() {
        return this;
    }

    /** Enables or disables a button that is shown; any other which is ignored. */
    @Override
    public void setButtonEnabled(int which, boolean enabled) {
        if (which == DialogInterface.BUTTON_POSITIVE || which == DialogInterface.BUTTON_NEGATIVE
                || which == DialogInterface.BUTTON_NEUTRAL) {
            Button button = buttons[index(which)];
            if (button != null) {
                button.setEnabled(enabled);
            }
        }
    }

    public Button getButton(int whichButton) {
        return buttons[index(whichButton)];
    }

    public ListView getListView() {
        return listView;
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        int i = index(whichButton);
        buttonTexts[i] = text;
        buttonListeners[i] = listener;
        buttonMessages[i] = msg;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleResource(int id) {
        setTitle(context.getText(id));
    }

    public void setCustomTitle(View customTitleView) {
        customTitle = customTitleView;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setView(View view) {
        this.view = view;
        viewPadding = null;
    }

    public void setViewWithPadding(View view, int padTop, int padLeft, int padBottom, int padRight) {
        this.view = view;
        viewPadding = new int[]{padLeft, padTop, padRight, padBottom};
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private TextView text(CharSequence value, float size) {
        TextView textView = new TextView(context);
        textView.setText(value);
        textView.setTextSize(size);
        textView.setPadding(dp(16), dp(8), dp(16), dp(8));
        return textView;
    }

    /** Lays the parts set so far into the dialog's window. */
    public void installContent() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        if (customTitle != null) {
            content.addView(customTitle);
        } else if (title != null) {
            titleView = text(title, 18);
            titleView.setTextColor(0xFF222222);
            if (icon != null) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
            content.addView(titleView);
        }
        if (iconMessage != null) {
            TextView iconView = text(iconMessage, 15);
            iconView.setTextColor(0xFF444444);
            try {
                iconView.setCompoundDrawablesWithIntrinsicBounds(iconMessageRes, 0, 0, 0);
            } catch (Resources.NotFoundException e) {
                // the message shows without an icon
            }
            content.addView(iconView);
        }
        if (message != null) {
            messageView = text(message, 15);
            messageView.setTextColor(0xFF444444);
            content.addView(messageView);
        }
        if (view != null) {
            if (viewPadding != null) {
                view.setPadding(viewPadding[0], viewPadding[1], viewPadding[2], viewPadding[3]);
            }
            content.addView(view);
        }
        if (listView != null) {
            listView.setAdapter(adapter);
            if (checkedItems != null) {
                for (int i = 0; i < checkedItems.length; i++) {
                    listView.setItemChecked(i, checkedItems[i]);
                }
            }
            if (checkedItem >= 0) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
            content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.END);
        final int[] which = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        for (final int w : which) {
            final int i = index(w);
            if (buttonTexts[i] == null) {
                continue;
            }
            Button button = new Button(context);
            button.setText(buttonTexts[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonListeners[i] != null) {
                        buttonListeners[i].onClick(dialog, w);
                    } else if (buttonMessages[i] != null) {
                        Message.obtain(buttonMessages[i]).sendToTarget();
                    }
                    dialog.dismiss();
                }
            });
            buttons[i] = button;
            buttonBar.addView(button);
        }
        if (buttonBar.getChildCount() > 0) {
            content.addView(buttonBar);
        }
        if (dismissOnTouch) {
            content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dialog.dismiss();
                    return true;
                }
            });
        }
        window.setContentView(content);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /** What ApiDialog.Builder collects; apply hands it to a dialog's controller. */
    public static class AlertParams {
        public final Context context;
        public CharSequence title;
        public Drawable icon;
        public int iconRes;
        public CharSequence iconText;
        public int messageIconRes;
        public MessageType messageType;
        public CharSequence message;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public CharSequence neutralText;
        public DialogInterface.OnClickListener neutralListener;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnKeyListener keyListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener itemsListener;
        public boolean[] checkedItems;
        public boolean isMultiChoice;
        public boolean isSingleChoice;
        public int checkedItem = -1;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public Cursor cursor;
        public String labelColumn;
        public String isCheckedColumn;
        public AdapterView.OnItemSelectedListener itemSelectedListener;
        public View view;
        public View viewWithPadding;
        public boolean useViewPadding;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        public boolean inverseBackground;

        public AlertParams(Context context) {
            this.context = context;
        }

        public void apply(final AlertController controller) {
            if (title != null) {
                controller.setTitle(title);
            }
            if (icon != null) {
                controller.setIcon(icon);
            } else if (iconRes != 0) {
                controller.setIcon(context.getResources().getDrawable(iconRes));
            }
            if (iconText != null) {
                controller.iconMessage = iconText;
                controller.iconMessageRes = messageType != null ? messageType.icon : messageIconRes;
            }
            if (message != null) {
                controller.setMessage(message);
            }
            if (positiveText != null) {
                controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener, null);
            }
            if (negativeText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener, null);
            }
            if (neutralText != null) {
                controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener, null);
            }
            if (items != null || cursor != null || adapter != null) {
                createList(controller);
            }
            if (view != null) {
                controller.setView(view);
            } else if (viewWithPadding != null) {
                if (useViewPadding) {
                    controller.setViewWithPadding(viewWithPadding, paddingTop, paddingLeft, paddingBottom, paddingRight);
                } else {
                    controller.setView(viewWithPadding);
                }
            }
        }

        private void createList(final AlertController controller) {
            final ListView list = new ListView(context);
            int row = isMultiChoice ? android.R.layout.simple_list_item_multiple_choice
                    : isSingleChoice ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_1;
            ListAdapter listAdapter = adapter;
            if (listAdapter == null && cursor != null) {
                listAdapter = new SimpleCursorAdapter(context, row, cursor, new String[]{labelColumn},
                        new int[]{android.R.id.text1}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
            } else if (listAdapter == null) {
                listAdapter = new ArrayAdapter<CharSequence>(context, row, android.R.id.text1, items);
            }
            if (isMultiChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                controller.checkedItems = checkedItems;
                if (adapter == null && cursor != null && isCheckedColumn != null) {
                    int column = cursor.getColumnIndexOrThrow(isCheckedColumn);
                    boolean[] states = new boolean[cursor.getCount()];
                    for (int i = 0; i < states.length; i++) {
                        states[i] = cursor.moveToPosition(i) && cursor.getInt(column) == 1;
                    }
                    controller.checkedItems = states;
                }
            } else if (isSingleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (isMultiChoice) {
                        if (checkedItems != null && position < checkedItems.length) {
                            checkedItems[position] = list.isItemChecked(position);
                        }
                        if (multiChoiceListener != null) {
                            multiChoiceListener.onClick(controller.dialog, position, list.isItemChecked(position));
                        }
                        return;
                    }
                    if (itemsListener != null) {
                        itemsListener.onClick(controller.dialog, position);
                    }
                    if (!isSingleChoice) {
                        controller.dialog.dismiss();
                    }
                }
            });
            if (itemSelectedListener != null) {
                list.setOnItemSelectedListener(itemSelectedListener);
            }
            controller.listView = list;
            controller.adapter = listAdapter;
            controller.checkedItem = checkedItem;
        }
    }
}
