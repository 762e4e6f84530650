package us.renbenix.WebView;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.NumberFormat;

import us.renbenix.device.DeviceInfo2;
import us.renbenix.interaction.R;

/**
 * A Dialog showing a progress indicator and an optional text message.
 * <p>
 * The progress range is 0 to {@link #getMax()}.
 *
 */
public class ProgressDialog extends ApiDialog {
    /**
     * Creates a ProgressDialog with a progress bar, progress number and percentage.
     */
    public static final int STYLE_HORIZONTAL = 1;

    /**
     * Creates a ProgressDialog with a progress bar, progress number and percentage.
     */
    public static final int STYLE_HORIZONTAL_PERCENT = 5;

    /**
     * Creates a ProgressDialog with a progress bar and upload body.
     */
    public static final int STYLE_UPLOAD = 2;

    /**
     * Creates a ProgressDialog with a progress bar and upload body.
     */
    public static final int STYLE_UPLOAD_ALT = 3;

    /**
     * Creates a transparent ProgressDialog with a progress bar and message.
     */
    public static final int STYLE_TRANSPARENT = 4;

    /**
     * Creates a simple ProgressDialog without message that is dismissed on touch.
     */
    public static final int STYLE_SIMPLE = 6;


    /**
     * Creates a ProgressDialog with the default progress layout.
     */
    public static final int STYLE_SPINNER = 0;
    private ProgressBar progressBar;
    private TextView messageView;
    private TextView progressPercentView;
    private TextView progressNumberView;
    /**
     * The default is STYLE_UPLOAD, not STYLE_SPINNER. onCreate builds the layout for whatever
     * style is set when the dialog is first shown.
     */
    private int progressStyle = STYLE_UPLOAD;
    private Handler progressHandler;
    private String progressNumberFormat;
    private NumberFormat percentFormat;
    private int maxProgress;
    private int progress;
    private int secondaryProgress;
    private int incrementProgress;
    private int incrementSecondaryProgress;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private CharSequence message;
    private boolean indeterminate;
    private boolean started;

    /**
     * Creates a ProgressDialog with the default theme.
     *
     * @param context The Context the Dialog is to run it.
     */
    public ProgressDialog(Context context) {
        // This uses RenbeNixApiDialog rather than the NoBg style that ApiDialog uses by default.
        super(context, R.style.RenbeNixApiDialog);
    }

    /**
     * Creates a ProgressDialog with the specified theme.
     *
     * @param context The Context the Dialog is to run it.
     * @param theme   A style resource describing the theme to use for the window.
     */
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Creates and shows a ProgressDialog.
     *
     * @param context The Context used to get the theme the dialog is to use and the context
     *                the dialog is to run in.
     * @param title   The text to be displayed in the title.
     * @param message The text to be displayed as the body of the contents.
     * @return The ProgressDialog.
     */
    public static ProgressDialog show(Context context, CharSequence title,
                                      CharSequence message) {
        return show(context, title, message, false);
    }

    /**
     * Creates and shows a ProgressDialog.
     *
     * @param context       The Context used to get the theme the dialog is to use and the context
     *                      the dialog is to run in.
     * @param title         The text to be displayed in the title.
     * @param message       The text to be displayed as the body of the contents.
     * @param indeterminate true if the progress is unknown, false otherwise.
     * @return The ProgressDialog.
     */
    public static ProgressDialog show(Context context, CharSequence title,
                                      CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }

    /**
     * Creates and shows a ProgressDialog.
     *
     * @param context       The Context used to get the theme the dialog is to use and the context
     *                      the dialog is to run in.
     * @param title         The text to be displayed in the title.
     * @param message       The text to be displayed as the body of the contents.
     * @param indeterminate true if the progress is unknown, false otherwise.
     * @param cancelable    true if the dialog is cancelable, false otherwise.
     * @return The ProgressDialog.
     */
    public static ProgressDialog show(Context context, CharSequence title,
                                      CharSequence message, boolean indeterminate,
                                      boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    /**
     * Creates and shows a ProgressDialog.
     *
     * @param context        The Context used to get the theme the dialog is to use and the context
     *                       the dialog is to run in.
     * @param title          The text to be displayed in the title.
     * @param message        The text to be displayed as the body of the contents.
     * @param indeterminate  true if the progress is unknown, false otherwise.
     * @param cancelable     true if the dialog is cancelable, false otherwise.
     * @param cancelListener The {@link DialogInterface.OnCancelListener} to use if the dialog is canceled.
     * @return The ProgressDialog.
     */
    public static ProgressDialog show(Context context, CharSequence title,
                                      CharSequence message, boolean indeterminate,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Text set here, before show(), is only stored; onCreate then applies it to the views
        // built for STYLE_UPLOAD.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessageText(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * progressHandler is only created for the two horizontal styles. This check is what stops the
     * other styles from calling a null handler, so it must list the same styles as onCreate.
     */
    private void sendProgressUpdate() {
        if (progressStyle == STYLE_HORIZONTAL || progressStyle == STYLE_HORIZONTAL_PERCENT) {
            progressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Sets the drawable to be used to display the progress value.
     * <p/>
     *
     * @param d The drawable to be used to display the progress value.
     */
    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    /**
     * Sets the message text; the horizontal styles show no message.
     *
     * @param text
     */
    @Override
    public void setMessageText(CharSequence text) {
        // Before onCreate there are no views, so the text is kept in message and replayed later.
        // After that, the horizontal styles drop the text and the upload styles always set it.
        // Every other style with a message view sets it only when it has at least two characters:
        // "Saving" is shown, but null, "" or "." leave the previous text in place.
        if (progressBar != null) {
            if (progressStyle == STYLE_HORIZONTAL || progressStyle == STYLE_HORIZONTAL_PERCENT) {

            } else if (progressStyle == STYLE_UPLOAD) {
                messageView.setText(text);
            } else if (progressStyle == STYLE_UPLOAD_ALT) {
                messageView.setText(text);
            }
            else if(messageView != null && text != null && text.length() > 1) {
                messageView.setText(text);
            }

        } else {
            message = text;
        }
    }

    /**
     * Gets the indeterminate state of this progress dialog.
     *
     * @see #setIndeterminate(boolean)
     */
    public boolean isIndeterminate() {
        // Once the bar exists, its state wins over the stored field.
        if (progressBar != null) {
            return progressBar.isIndeterminate();
        }
        return indeterminate;
    }

    /**
     * Sets the indeterminate state of this dialog.
     *
     * @param indeterminate
     */
    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    /**
     * Set the current progress.
     *
     * @param value the current progress to set
     */
    public void setProgress(int value) {
        // This writes to the bar once onCreate has created it. Before that the value is
        // kept in the progress field.
        if (progressBar != null) {
            progressBar.setProgress(value);
            sendProgressUpdate();
        } else {
            progress = value;
        }
    }

    /**
     * This reads the bar once onCreate has created it, and the pending field before that.
     */
    public int getProgress() {
        int current = 0;
        if (progressBar != null)
            current = progressBar.getProgress();
        else {
            current = progress;
        }
        return current;
    }

    /**
     * Sets the drawable to be used to display the progress value in an
     * indeterminate progress bar.
     *
     * @param d The drawable to be used to display the progress value.
     */
    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    /**
     * Gets the maximum allowed progress value.
     *
     * @return the maximum allowed progress value.
     */
    public int getMax() {
        int max = 0;
        if (progressBar != null)
            max = progressBar.getMax();
        else
            max = maxProgress;
        return max;
    }

    /**
     * Set the maximum allowed progress value.
     *
     * @param max the maximum allowed progress value
     */
    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            sendProgressUpdate();
        } else {
            maxProgress = max;
        }
    }

    /**
     * Sets the current secondary progress.
     *
     * @param secondaryProgress the current secondary progress value
     * @see #incrementSecondaryProgressBy(int)
     */
    public void setSecondaryProgress(int secondaryProgress) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            sendProgressUpdate();
        } else {
            this.secondaryProgress = secondaryProgress;
        }
    }

    /**
     * Increments the current progress value.
     *
     * @param diff the amount by which the current progress will be incremented,
     *             can be negative.
     * @see #incrementSecondaryProgressBy(int)
     */
    public void incrementProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            sendProgressUpdate();
        } else {
            // Pending increments add up: +10 then +5 stores 15, which onCreate replays as a single
            // incrementProgressBy(15).
            incrementProgress += diff;
        }
    }

    /**
     * Increments the current secondary progress Value.
     *
     * @param diff the amount by which the current secondary progress will be
     *             incremented, can be negative.
     * @see #incrementProgressBy(int)
     */
    public void incrementSecondaryProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            sendProgressUpdate();
        } else {
            incrementSecondaryProgress += diff;
        }
    }

    /**
     * Sets the message text from a string resource.
     *
     * @param id String resource containing text
     */
    public void setMessageResource(int id) {
        setMessageText(getContext().getResources().getString(id));
    }

    /**
     * This is only read in onCreate, so call it before the first show. Changing it afterwards does
     * not rebuild the layout, and sendProgressUpdate may then call a handler that onCreate never
     * created.
     */
    public void setProgressStyle(int progressStyle) {
        this.progressStyle = progressStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every branch below must assign progressBar, because the replay and all the setters treat
        // a non-null bar as "views exist".
        LayoutInflater inflater = LayoutInflater.from(getContext());

        if (progressStyle == STYLE_HORIZONTAL) {

            /* Use a separate handler to update the text views as they
             * must be updated on the same thread that created them.
             */
            progressHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    int progress = progressBar.getProgress();
                    int max = progressBar.getMax();

                    String format = progressNumberFormat;
                    progressNumberView.setText(String.format(format, progress, max));

                    // The percent is progress divided by max, formatted with no fraction digits.
                    // For 37 of 120 the number view shows "37/120", and 0.308 is shown as "31%".
                    // With max 0 the double division gives NaN or infinity instead of throwing.
                    String p = percentFormat.format((double) progress / max);
                    SpannableString tmp = new SpannableString(p);
                    tmp.setSpan(new StyleSpan(Typeface.BOLD), 0,
                            tmp.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    progressPercentView.setText(tmp);
                }
            };
            View view = inflater.inflate(R.layout.bs_alert_dialog_progress, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);

            // Fixed height for the progress bar
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
            // The cast requires the bar's parent in bs_alert_dialog_progress to be a
            // RelativeLayout; any other parent throws ClassCastException. STYLE_HORIZONTAL_PERCENT
            // skips this step and keeps the height from the layout.
            layoutParams.height = DeviceInfo2.dpToPx(5.0F);


            progressNumberView = (TextView) view.findViewById(R.id.progress_number);
            progressNumberFormat = "%d/%d";
            progressPercentView = (TextView) view.findViewById(R.id.progress_percent);
            percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(0);

            // The progress layout is installed as the custom title. This must happen before
            // super.onCreate, which installs the controller's content.
            setCustomTitle(view);
        }
        else if(progressStyle == STYLE_HORIZONTAL_PERCENT) {
            progressHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    int progress = progressBar.getProgress();
                    int max = progressBar.getMax();

                    String format = progressNumberFormat;
                    progressNumberView.setText(String.format(format, progress, max));

                    String p = percentFormat.format((double) progress / max);
                    SpannableString tmp = new SpannableString(p);
                    tmp.setSpan(new StyleSpan(Typeface.BOLD), 0,
                            tmp.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    progressPercentView.setText(tmp);
                }
            };
            View view = inflater.inflate(R.layout.bs_alert_dialog_progress, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            progressNumberView = (TextView) view.findViewById(R.id.progress_number);
            progressNumberFormat = "%d/%d";
            progressPercentView = (TextView) view.findViewById(R.id.progress_percent);
            percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(0);
            setCustomTitle(view);
        }

        else if (progressStyle == STYLE_UPLOAD) {
            View view = inflater.inflate(R.layout.bs_progress_dialog_upload, null);

            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            messageView = (TextView) view.findViewById(R.id.message);
            setCustomTitle(view);
        }
        else if (progressStyle == STYLE_UPLOAD_ALT) {
            View view = inflater.inflate(R.layout.bs_progress_dialog_upload, null);

            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            messageView = (TextView) view.findViewById(R.id.message);
            setCustomTitle(view);
        }
        else if (progressStyle == STYLE_TRANSPARENT) {
            View view = inflater.inflate(R.layout.bs_progress_dialog_transparent, null);
            // The transparent background is set in code on top of whatever the layout defines.
            view.setBackgroundColor(Color.TRANSPARENT);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            messageView = (TextView) view.findViewById(R.id.message);
            setCustomTitle(view);
        }
        else if (progressStyle == STYLE_SIMPLE) {
            View view = inflater.inflate(R.layout.bs_progress_dialog_simple, null);

            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            // This style has no message view, and a touch dismisses it.
            setDismissOnTouch(true);
            setCustomTitle(view);
        }
        else {

            View view = inflater.inflate(R.layout.bs_progress_dialog, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            messageView = (TextView) view.findViewById(R.id.message);
            setCustomTitle(view);
        }


        // This replays values that were set before the views existed. Only positive numbers are
        // replayed, so a pending 0 or a negative net increment is dropped. Max is applied first,
        // so the values after it are limited by the new max rather than the bar's default max.
        if (maxProgress > 0) {
            setMax(maxProgress);
        }
        if (progress > 0) {
            setProgress(progress);
        }
        if (secondaryProgress > 0) {
            setSecondaryProgress(secondaryProgress);
        }
        if (incrementProgress > 0) {
            incrementProgressBy(incrementProgress);
        }
        if (incrementSecondaryProgress > 0) {
            incrementSecondaryProgressBy(incrementSecondaryProgress);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            setMessageText(message);
        }

        // This is replayed unconditionally. It overrides any indeterminate default from the layout
        // with the stored flag, which is false unless setIndeterminate(true) was called.
        setIndeterminate(indeterminate);

        // For the horizontal styles, this fills the number and percent text once, even if no
        // setter triggered an update.
        sendProgressUpdate();
        // This stays last so that installContent sees the custom title set above.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This marks the period between onStart and onStop.
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }
}
