package us.renbenix.WebView;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Static utility methods for building and showing ApiDialogs.
 */

public final class ApiDialogs
{

	/**
	 * Sentinel for positiveRes and negativeRes meaning "no such button". Any other value is used
	 * as a string resource id.
	 */
	public static final int NO_ID = -999;

	/**
	 * Prevent instantiation
	 */
	private ApiDialogs()
	{
	}

	/**
	 * Shows a left-aligned dialog with the given Resource message and no buttons
	 */

	@SuppressWarnings("deprecation")
	public static ApiDialog showMessage(Context parent, int messageRes)
	{
		// Both button ids are -999, which equals NO_ID, so the dialog gets no buttons and the null
		// listeners are never stored.
		return showLeftAlignedMessage(parent, messageRes, -999, -999, null, null);
	}

	/*
	 * Returns a dialog showing given Resource title and message with given
	 * ok and cancel buttons and their actions
	 */

	public static ApiDialog showTwoButtonMessage(Context parent,
			int titleRes,
			int messageRes,
			int positiveRes,
			int negativeRes,
			DialogInterface.OnClickListener positiveAction,
			DialogInterface.OnClickListener negativeAction)
	{
		// messageRes goes through Builder.setIcon(int), which resolves it to text stored as
		// iconText.
		ApiDialog.Builder builderPositive = new ApiDialog.Builder(parent).setTitle2(titleRes)
				.setIcon(messageRes);

		if (positiveRes != NO_ID)
			builderPositive.setPositiveButton(positiveRes, positiveAction);

		if (negativeRes != NO_ID)
			builderPositive.setNegativeButton(negativeRes, negativeAction);

		// The dialog is returned without being shown, so the caller must call show(). Touches
		// outside it will cancel it.
		ApiDialog dialog = builderPositive.create();
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	/*
	 * Shows the dialog and then passes type and success on to setButtonEnabled.
	 */
	public static ApiDialog showTwoButtonMessageShown(Context parent,
			int titleRes,
			int messageRes,
			int positiveRes,
			int negativeRes,
			DialogInterface.OnClickListener positiveAction,
			DialogInterface.OnClickListener negativeAction, int type, boolean success)
	{

		ApiDialog.Builder builderPositive = new ApiDialog.Builder(parent).setTitle2(titleRes)
				.setIcon(messageRes);

		if (positiveRes != NO_ID)
			builderPositive.setPositiveButton(positiveRes, positiveAction);

		if (negativeRes != NO_ID)
			builderPositive.setNegativeButton(negativeRes, negativeAction);

		ApiDialog dialog = builderPositive.create();
		// setButtonEnabled runs after show(), so onCreate and installContent have already run when
		// it reaches the controller.
		dialog.show();
		dialog.setButtonEnabled(type, success);
		return dialog;
	}

	/*
	 * Shows a left-aligned dialog with the given Resource message with
	 * given ok and cancel buttons and their actions
	 */
	public static ApiDialog showLeftAlignedMessage(Context parent,
			int messageRes,
			int positiveRes,
			int negativeRes,
			DialogInterface.OnClickListener positiveAction,
			DialogInterface.OnClickListener negativeAction)
	{
		ApiDialog.Builder builderPositive = new ApiDialog.Builder(parent)
				.setIcon(messageRes);

		if (positiveRes != NO_ID)
			builderPositive.setPositiveButton(positiveRes, positiveAction);

		if (negativeRes != NO_ID)
			builderPositive.setNegativeButton(negativeRes, negativeAction);

		ApiDialog dialog = builderPositive.create();
		// The message view is built by installContent during show(), so its gravity can only be
		// set afterwards. The null check covers a controller that has no message view.
		dialog.show();
		TextView messageView = dialog.getMessageView();
		if (messageView != null)
		{
			messageView.setGravity(android.view.Gravity.LEFT);
		}
		return dialog;
	}

	/**
	 * Shows a dialog with the given message type and Resource message
	 * with given ok and cancel buttons and their actions
	 */
	@SuppressWarnings("deprecation")
	public static ApiDialog showStyledMessage(Context parent,
			int messageRes,
			int positiveRes,
			int negativeRes,
			DialogInterface.OnClickListener positiveAction,
			DialogInterface.OnClickListener negativeAction,
			AlertController.MessageType messageType)
	{
		// The string is resolved eagerly; an unknown messageRes throws Resources.NotFoundException
		// before any dialog is built.
		String message = parent.getResources().getString(messageRes);

		ApiDialog.Builder builderPositive = new ApiDialog.Builder(parent).setMessageWithType(messageType, message);

		if (positiveRes != NO_ID)
			builderPositive.setPositiveButton(positiveRes, positiveAction);

		if (negativeRes != NO_ID)
			builderPositive.setNegativeButton(negativeRes, negativeAction);

		ApiDialog dialog = builderPositive.create();
		// Touch-outside cancelling is switched on before show().
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		return dialog;
	}

	/*
	 * Returns a dialog showing the given text message and a title
	 * with given ok and cancel buttons and their actions
	 */
	public static ApiDialog showTextMessage(Context parent,
			int titleRes,
			String message,
			int positiveRes,
			int negativeRes,
			DialogInterface.OnClickListener positiveAction,
			DialogInterface.OnClickListener negativeAction)
	{
		ApiDialog.Builder builderPositive = new ApiDialog.Builder(parent).setTitle2(titleRes)
				.setIconText(message);

		if (positiveRes != NO_ID)
			builderPositive.setPositiveButton(positiveRes, positiveAction);

		if (negativeRes != NO_ID)
			builderPositive.setNegativeButton(negativeRes, negativeAction);

		// The dialog is returned unshown, and touch-outside cancelling is left at the Dialog
		// default.
		return builderPositive.create();

	}

	/*
	 * Returns a dialog showing the given text message with an icon and a title
	 * with given ok and cancel buttons and their actions
	 */
	public static ApiDialog showTextMessageWithIcon(Context parent,
			int titleRes,
			String message,
			int positiveRes,
			int negativeRes,
			DialogInterface.OnClickListener positiveAction,
			DialogInterface.OnClickListener negativeAction,
			int icon)
	{
		ApiDialog.Builder builderPositive = new ApiDialog.Builder(parent).setTitle2(titleRes)
				.setMessageIcon(message, icon);

		if (positiveRes != NO_ID)
			builderPositive.setPositiveButton(positiveRes, positiveAction);

		if (negativeRes != NO_ID)
			builderPositive.setNegativeButton(negativeRes, negativeAction);

		return builderPositive.create();

	}

	/*
	 * Shows a dialog with the given text message of the given message type
	 * and a title with given ok and cancel buttons and their actions
	 */
	@SuppressWarnings("deprecation")
	public static ApiDialog showStyledTextMessage(Context parent,
			int titleRes,
			String message,
			int positiveRes,
			int negativeRes,
			DialogInterface.OnClickListener positiveAction,
			DialogInterface.OnClickListener negativeAction,
			AlertController.MessageType messageType)
	{
		ApiDialog.Builder builderPositive = new ApiDialog.Builder(parent).setTitle2(titleRes)
				.setMessageWithType(messageType, message);

		if (positiveRes != NO_ID)
			builderPositive.setPositiveButton(positiveRes, positiveAction);

		if (negativeRes != NO_ID)
			builderPositive.setNegativeButton(negativeRes, negativeAction);

		ApiDialog dialog = builderPositive.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		return dialog;

	}

	/*
	 * Shows a dialog with the given text message
	 * with given ok and cancel buttons and their actions
	 */
	public static ApiDialog showStringMessage(Context parent,
			String message,
			int positiveRes,
			int negativeRes,
			DialogInterface.OnClickListener positiveAction,
			DialogInterface.OnClickListener negativeAction)
	{
		ApiDialog.Builder builderPositive = new ApiDialog.Builder(parent)
				.setIconText(message);

		if (positiveRes != NO_ID)
			builderPositive.setPositiveButton(positiveRes, positiveAction);

		if (negativeRes != NO_ID)
			builderPositive.setNegativeButton(negativeRes, negativeAction);

		ApiDialog dialog = builderPositive.create();
		dialog.show();

		// Unlike the styled variants, touches outside do not cancel this dialog. The flag is set
		// after show() but still reaches the window.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/*
	 * Shows a dialog with the given text message and an icon
	 * with given ok and cancel buttons and their actions
	 */
	public static ApiDialog showStringMessageWithIcon(Context parent,
			String message,
			int positiveRes,
			int negativeRes,
			DialogInterface.OnClickListener positiveAction,
			DialogInterface.OnClickListener negativeAction,
			int icon)
	{
		ApiDialog.Builder builderPositive = new ApiDialog.Builder(parent)
				.setMessageIcon(message, icon);

		if (positiveRes != NO_ID)
			builderPositive.setPositiveButton(positiveRes, positiveAction);

		if (negativeRes != NO_ID)
			builderPositive.setNegativeButton(negativeRes, negativeAction);

		ApiDialog dialog = builderPositive.create();
		dialog.show();
		return dialog;
	}

	/*
	 * Shows a dialog with the given text message and a title
	 * with given ok and cancel buttons and their actions
	 */
	public static ApiDialog showTitledMessage(Context parent,
			String title,
			String message,
			int positiveRes,
			int negativeRes,
			DialogInterface.OnClickListener positiveAction,
			DialogInterface.OnClickListener negativeAction)
	{
		ApiDialog.Builder builderPositive = new ApiDialog.Builder(parent)
				.setTitle3(title).setIconText(message);

		if (positiveRes != NO_ID)
			builderPositive.setPositiveButton(positiveRes, positiveAction);

		if (negativeRes != NO_ID)
			builderPositive.setNegativeButton(negativeRes, negativeAction);

		ApiDialog dialog = builderPositive.create();
		dialog.show();
		return dialog;
	}

	/*
	 * Shows a dialog with the given text message and a title; type and
	 * success are not used.
	 */
	public static ApiDialog showTitledMessageShown(Context parent,
			String title,
			String message,
			int positiveRes,
			int negativeRes,
			DialogInterface.OnClickListener positiveAction,
			DialogInterface.OnClickListener negativeAction, int type, boolean success)
	{
		ApiDialog.Builder builderPositive = new ApiDialog.Builder(parent)
				.setTitle3(title).setIconText(message);

		if (positiveRes != NO_ID)
			builderPositive.setPositiveButton(positiveRes, positiveAction);

		if (negativeRes != NO_ID)
			builderPositive.setNegativeButton(negativeRes, negativeAction);

		ApiDialog dialog = builderPositive.create();
		dialog.show();
		return dialog;
	}

	/**
	 * Creates and shows a Progress dialog with the given Resource message.
	 * 
	 * @param parent Context the dialog runs in.
	 * @param messageRes Resource of the message to show.
	 * @param cancelable Indicate whether ProgressDialog is cancelable.
	 * @param percentDloaded passed to setButtonEnabled after showing.
	 * @return The shown ProgressDialog.
	 */
	@SuppressWarnings("deprecation")
	public static ProgressDialog showProgress(Context parent,
			int messageRes,
			boolean cancelable,
			int percentDloaded)
	{
		// Calling setMessageText before show() only stores the text, because progressBar is still
		// null. ProgressDialog.onCreate then replays it into the view.
		ProgressDialog progressDialog = new ProgressDialog(parent);
		progressDialog.setMessageText(parent.getString(messageRes));
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
		// This runs after show(), once onCreate has installed the content. The progress value is
		// passed in as which.
		progressDialog.setButtonEnabled(percentDloaded, false);
		return progressDialog;
	}

	public static ProgressDialog showProgressWithCancel(Context parent,
			int messageRes,
			boolean cancelable,
			DialogInterface.OnCancelListener onCancelListener, int percentDloaded)
	{
		ProgressDialog progressDialog = new ProgressDialog(parent);
		progressDialog.setMessageText(parent.getString(messageRes));
		progressDialog.setCancelable(cancelable);
		progressDialog.setOnCancelListener(onCancelListener);
		progressDialog.show();
		// As in showProgress, this runs only after show() has built the views.
		progressDialog.setButtonEnabled(percentDloaded, false);
		return progressDialog;
	}

	/**
	 * Creates and shows a Progress dialog with the given message that is
	 * not canceled when touched outside.
	 * 
	 * @param parent Context the dialog runs in.
	 * @param messageStr String message to be displayed.
	 * @param cancelable boolean
	 * @param onCancelListener Listener notified when the dialog is canceled.
	 * @param progress passed to setButtonEnabled after showing.
	 * @return The shown ProgressDialog.
	 */
	public static ProgressDialog showProgressText(Context parent,
			String messageStr,
			boolean cancelable,
			DialogInterface.OnCancelListener onCancelListener, int progress)
	{
		ProgressDialog progressDialog = new ProgressDialog(parent);
		progressDialog.setMessageText(messageStr);
		// Touching outside never cancels this dialog. cancelable only decides whether Back cancels
		// it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(cancelable);
		progressDialog.setOnCancelListener(onCancelListener);
		// Message and cancel settings are all applied before show(), so onCreate picks up the
		// stored message.
		progressDialog.show();
		progressDialog.setButtonEnabled(progress, false);
		return progressDialog;
	}

}
