package us.renbenix.WebView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import us.renbenix.interaction.R;

/**
 * A dialog whose content comes from an AlertController. Every setter forwards to the controller,
 * and onCreate installs its content, so the controller owns the views from then on.
 */
public class ApiDialog extends Dialog implements DialogInterface, DialogCallback
{

	/**
	 * Created in each constructor after super(), when getWindow() already returns the window the
	 * controller is bound to.
	 */
	private AlertController controller;

	public ApiDialog(Context context)
	{
		this(context, R.style.RenbeNixApiDialogNoBg);
	}

	public ApiDialog(Context context, int theme)
	{
		super(context, theme);
		controller = new AlertController(context, this, getWindow());
	}

	/**
	 * The cancel settings go on the Dialog before the controller exists; they do not depend on it.
	 */
	public ApiDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
	{
		super(context, R.style.RenbeNixApiDialogNoBg);
		this.setCancelable(cancelable);
		this.setOnCancelListener(cancelListener);
		controller = new AlertController(context, this, getWindow());

	}

	public Button getButton(int whichButton)
	{
		return controller.getButton(whichButton);
	}

	public ListView getListView()
	{
		return controller.getListView();
	}

	public void setButton(int whichButton, CharSequence text, OnClickListener listener)
	{
		controller.setButton(whichButton, text, listener, null);
	}

	/**
	 * Variation on {@link #setButton(int, CharSequence, OnClickListener)} that allows you to specify a custom message
	 * to be sent when this button is clicked.
	 */
	public void setButtonMessage(int whichButton, CharSequence text, Message msg)
	{
		controller.setButton(whichButton, text, null, msg);
	}

	@Override
	public void setButtonEnabled(int which, boolean enabled)
	{
		// Does nothing when the controller has no callback.
		DialogCallback dialogCallback = controller.getDialogCallback();
		if (dialogCallback != null)
			dialogCallback.setButtonEnabled(which, enabled);
	}

	public void setIcon(Drawable icon)
	{
		controller.setIcon(icon);
	}

	/**
	 * Set the view to display in that dialog.
	 */
	public void setView(View view)
	{
		controller.setView(view);
	}

	public void setViewWithPadding(View view, int padTop, int padLeft, int padBottom, int padRight)
	{
		controller.setViewWithPadding(view, padTop, padLeft, padBottom, padRight);
	}

	public void setMessage(CharSequence message)
	{
		controller.setMessage(message);
	}

	public void setDismissOnTouch(boolean isDismissOnTouch)
	{
		controller.setDismissOnTouch(isDismissOnTouch);
	}

	public TextView getMessageView()
	{
		return controller.getMessageView();
	}

	public void setTitleResource(int id)
	{
		controller.setTitleResource(id);
	}

	public void setCustomTitle(View customTitleView)
	{
		controller.setCustomTitle(customTitleView);
	}

	public void setMessageText(CharSequence message)
	{
		controller.setMessageText(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate. Whatever was set through the setters before the first
		// show is what gets installed here.
		controller.installContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The controller sees each key first. Dialog's default handling, such as Back cancelling,
		// runs only when the controller returns false.
		return (controller.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return (controller.onKeyUp(keyCode, event) ? true : super.onKeyUp(keyCode, event));
	}
	
	@Override
	public void setTitle(CharSequence title)
	{
		// This sets both the window title and the controller's title view; dropping either call
		// leaves one of them stale.
		super.setTitle(title);
		controller.setTitle(title);
	}

	/**
	 * Collects settings into AlertParams and applies them in create(). Setters that share a field
	 * overwrite each other, so the last call wins. setIcon(int), setIconText, setMessageIcon and
	 * setMessageWithType all write iconText. setItems, setAdapter and the choice setters all write
	 * itemsListener.
	 */
	public static class Builder
	{
		private final AlertController.AlertParams params;

		public Builder(Context context)
		{
			params = new AlertController.AlertParams(context);
		}

		public Builder setTitle2(int titleId)
		{
			params.title = params.context.getText(titleId);
			return this;
		}

		public Builder setSingleChoiceItems(int itemsId, int checkedItem, OnClickListener listener)
		{
			// The array is resolved now from the builder's context. An unknown itemsId throws
			// Resources.NotFoundException here, not when the dialog is shown.
			final CharSequence[] items = params.context.getResources().getTextArray(itemsId);
			params.items = items;
			params.itemsListener = listener;
			params.checkedItem = checkedItem;
			// No setter clears isSingleChoice or isMultiChoice. Calling a single-choice and a
			// multi-choice setter on one Builder leaves both flags set.
			params.isSingleChoice = true;
			return this;
		}

		public Builder setPositiveButton(int textId, final OnClickListener listener)
		{
			params.positiveText = params.context.getText(textId);
			params.positiveListener = listener;
			return this;
		}

		public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems, OnMultiChoiceClickListener listener)
		{
			final CharSequence[] items = params.context.getResources().getTextArray(itemsId);
			params.items = items;
			params.multiChoiceListener = listener;
			params.checkedItems = checkedItems;
			params.isMultiChoice = true;
			return this;
		}

		public Builder setOnCancelListener2(DialogInterface.OnCancelListener onCancelListener)
		{
			params.cancelListener = onCancelListener;
			return this;
		}

		public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener)
		{
			params.keyListener = onKeyListener;
			return this;
		}

		public Builder setSingleChoiceCursor(Cursor cursor,
				int checkedItem,
				String labelColumn,
				DialogInterface.OnClickListener listener)
		{
			params.cursor = cursor;
			params.itemsListener = listener;
			params.checkedItem = checkedItem;
			params.labelColumn = labelColumn;
			params.isSingleChoice = true;
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog as the content,
		 * you will be notified of the selected item via the supplied listener.
		 * 
		 * @param cursor The cursor to retrieve the items from.
		 * @param labelColumn The column to retrieve the label from.
		 * @param listener Notified of item clicks.
		 */

		public Builder setCursorItems(Cursor cursor,
				DialogInterface.OnClickListener listener,
				String labelColumn)
		{
			params.cursor = cursor;
			params.labelColumn = labelColumn;
			params.itemsListener = listener;
			return this;
		}

		/**
		 * Set a list of multi-choice items to be displayed in the dialog as
		 * the content, you will be notified of item clicks via the supplied
		 * listener.
		 * 
		 * @param cursor The cursor to retrieve the items from.
		 * @param isCheckedColumn specifies the column name on the cursor to use
		 * to determine whether a checkbox is checked or not.
		 * @param labelColumn The column name on the cursor containing the
		 * string to display in the label.
		 * @param listener Notified of item clicks.
		 */

		public Builder setMultiChoiceCursor(Cursor cursor,
				String isCheckedColumn,
				String labelColumn,
				DialogInterface.OnMultiChoiceClickListener listener)
		{
			params.cursor = cursor;
			params.multiChoiceListener = listener;
			params.isCheckedColumn = isCheckedColumn;
			params.labelColumn = labelColumn;
			params.isMultiChoice = true;
			return this;
		}

		public Builder setIconDrawable(Drawable icon)
		{
			params.icon = icon;
			return this;
		}

		public Builder setCustomView(View view)
		{
			params.view = view;
			return this;
		}

		public Builder setViewWithPadding(View view,
				int viewSpacingLeft,
				int viewSpacingTop,
				int viewSpacingRight,
				int viewSpacingBottom)
		{
			params.viewWithPadding = view;
			params.useViewPadding = true;
			params.paddingLeft = viewSpacingLeft;
			params.paddingTop = viewSpacingTop;
			params.paddingRight = viewSpacingRight;
			params.paddingBottom = viewSpacingBottom;
			return this;
		}

		/**
		 * Set an item selection listener for the dialog's list.
		 * 
		 * @param listener The listener to attach to the dialog's ListView.
		 */
		public Builder setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener)
		{
			params.itemSelectedListener = listener;
			return this;
		}

		public Builder setSingleChoiceAdapter(ListAdapter adapter,
				int checkedItem,
				DialogInterface.OnClickListener listener)
		{
			params.adapter = adapter;
			params.itemsListener = listener;
			params.checkedItem = checkedItem;
			params.isSingleChoice = true;
			return this;
		}

		public Builder setAdapter(ListAdapter adapter, final OnClickListener listener)
		{
			params.adapter = adapter;
			params.itemsListener = listener;
			return this;
		}

		public Builder setTitle3(CharSequence title)
		{
			params.title = title;
			return this;
		}

		public Builder setMessageIcon(CharSequence message, int iconId)
		{
			params.messageIconRes = iconId;
			params.iconText = message;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, final OnClickListener listener)
		{
			params.positiveText = text;
			params.positiveListener = listener;
			return this;
		}

		public Builder setMessageWithType(AlertController.MessageType messageType, String message)
		{
			params.messageType = messageType;
			params.iconText = message;
			return this;
		}

		public Builder setCancelable2(boolean cancelable)
		{
			params.cancelable = cancelable;
			return this;
		}

		public Builder setItems(CharSequence[] items, final OnClickListener listener)
		{
			params.items = items;
			params.itemsListener = listener;
			return this;
		}

		public Builder setMultiChoiceItemsArray(CharSequence[] items,
				boolean[] checkedItems,
				OnMultiChoiceClickListener listener)
		{
			params.items = items;
			params.multiChoiceListener = listener;
			params.checkedItems = checkedItems;
			params.isMultiChoice = true;
			return this;
		}

		public Builder setSingleChoiceItemsArray(Object[] items,
				int checkedItem,
				OnClickListener listener)
		{
			// The cast checks the array's runtime type. A String[] or CharSequence[] passes, but a
			// new Object[] that happens to hold strings throws ClassCastException here.
			params.items = (CharSequence[]) items;
			params.itemsListener = listener;
			params.checkedItem = checkedItem;
			params.isSingleChoice = true;
			return this;
		}

		@Deprecated
		public ApiDialog create()
		{
			// Always built with the one-argument constructor, so Builder dialogs always use
			// RenbeNixApiDialogNoBg.
			final ApiDialog dialog = new ApiDialog(params.context);
			// The params go to the controller first. The cancel and key settings below are set on
			// the Dialog itself, and the cancel listener is set even when it is null, replacing
			// any earlier one.
			params.apply(dialog.controller);
			dialog.setCancelable(params.cancelable);
			dialog.setOnCancelListener(params.cancelListener);
			// A null key listener is skipped, which leaves Dialog's default key handling in place.
			if (params.keyListener != null)
			{
				dialog.setOnKeyListener(params.keyListener);
			}
			return dialog;
		}

		public Builder setMessage(int messageId)
		{
			params.message = params.context.getText(messageId);
			return this;
		}

		public Builder setNegativeButton(int textId, final OnClickListener listener)
		{
			params.negativeText = params.context.getText(textId);
			params.negativeListener = listener;
			return this;
		}

		public Builder setViewNoPadding(View view)
		{
			// Shares viewWithPadding with setViewWithPadding. It clears useViewPadding but leaves
			// any padding values stored earlier.
			params.viewWithPadding = view;
			params.useViewPadding = false;
			return this;
		}

		public Builder setMessageText(CharSequence message)
		{
			params.message = message;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, final OnClickListener listener)
		{
			params.negativeText = text;
			params.negativeListener = listener;
			return this;
		}

		/**
		 * Sets whether the dialog is canceled when touched outside the window's
		 * bounds.
		 *
		 * @param canceledOnTouchOutside Whether the dialog should be canceled when touched outside the window.
		 */
		public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside)
		{
			params.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		public ApiDialog show()
		{
			// show() goes through create(), so it gets the same theme and the same settings.
			final ApiDialog dialog = create();
			dialog.show();
			return dialog;
		}

		public Builder setIcon(int resId)
		{
			// This resolves the resource to text and stores it as iconText, not as an icon.
			// setIconId is the setter that stores a resource id.
			params.iconText = params.context.getText(resId);
			return this;
		}

		public Builder setNeutralButton(int textId, final OnClickListener listener)
		{
			params.neutralText = params.context.getText(textId);
			params.neutralListener = listener;
			return this;
		}

		public Builder setIconText(CharSequence message)
		{
			params.iconText = message;
			return this;
		}

		public Builder setNeutralButton(CharSequence text, final OnClickListener listener)
		{
			params.neutralText = text;
			params.neutralListener = listener;
			return this;
		}

		/**
		 * Specifies whether the dialog is using a dark or light background.
		 * 
		 * @param useInverseBackground : True for dark, false for light background
		 */
		public Builder setInverseBackground(boolean useInverseBackground)
		{
			params.inverseBackground = useInverseBackground;
			return this;
		}

		public Builder setIconId(int iconId)
		{
			params.iconRes = iconId;
			return this;
		}

		public Builder setItemsResource(int itemsId, final OnClickListener listener)
		{
			params.items = params.context.getResources().getTextArray(itemsId);
			params.itemsListener = listener;
			return this;
		}
	}
}
