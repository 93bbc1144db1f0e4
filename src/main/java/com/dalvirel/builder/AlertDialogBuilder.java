package com.dalvirel.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvirel.managers.translations.TranslationManager;

/**
 * Class for building Alert Dialogs via the builder pattern
 * without having to write a long code for all the customization.
 * Creates the AlertDialog instance and calls show() (to display it) upon invoking the build() method.
 *
 * Instances are obtained through getInstance(), which returns mAlertDialogBuilder
 * when it is set and otherwise a fresh builder.
 */
public class AlertDialogBuilder {

	// Shared instance returned by getInstance() when set
	public static AlertDialogBuilder mAlertDialogBuilder;

	private Context mContext;
	private TranslationManager mTranslator;
	private AlertDialog.Builder mBuilder;

	/**
	 * Private constructor (instances are obtained
	 * via the getInstance() method)
	 *
	 * @param context the current Context
	 */
	private AlertDialogBuilder(Context context) {
		mContext = context;
		mTranslator = new TranslationManager();
		mBuilder = new AlertDialog.Builder(mContext);
	}

	/**
	 * Retrieves a builder instance.
	 * Returns mAlertDialogBuilder if it is set, otherwise
	 * creates a new AlertDialogBuilder (without storing it).
	 *
	 * @param context the current Context
	 * @return AlertDialogBuilder - a builder instance
	 */
	public static AlertDialogBuilder getInstance(Context context) {
		// Nothing in this class assigns mAlertDialogBuilder. When it is set, the given context is
		// ignored and the shared builder is returned, so its Context and AlertDialog.Builder, with
		// any title, message and buttons already set, carry over to the next dialog.
		return mAlertDialogBuilder == null
			? new AlertDialogBuilder(context)
			: mAlertDialogBuilder;
	}

	/**
	 * Sets the title of the AlertDialog
	 *
	 * @param stringId the string id which is used to look up
	 *                 the translated string
	 * @return a pointer to this AlertDialogBuilder
	 */
	public AlertDialogBuilder setTitle(int stringId) {
		String translatedString = mTranslator.translateString(mContext, stringId);
		// The regex "\\\\n" matches a literal backslash followed by n, so a translation holding
		// the two-character escape shows a real line break, e.g. "Yes\nNo" shows on two lines.
		translatedString = translatedString.replaceAll("\\\\n", "\n");
		mBuilder.setTitle(translatedString);

		return this;
	}

	/**
	 * Sets the message for the AlertDialog
	 *
	 * @param stringId the message's string id
	 * @return a pointer to this AlertDialogBuilder
	 */
	public AlertDialogBuilder setMessage(int stringId) {
		String translatedString = mTranslator.translateString(mContext, stringId);
		translatedString = translatedString.replaceAll("\\\\n", "\n");
		mBuilder.setMessage(translatedString);

		return this;
	}

	/**
	 * Sets the message for the AlertDialog based on
	 * the given message string
	 *
	 * @param message the message text
	 * @return a pointer to this AlertDialogBuilder
	 */
	public AlertDialogBuilder setMessage(String message) {
		// message must not be null; replaceAll would throw a NullPointerException.
		final String translatedString = message.replaceAll("\\\\n", "\n");
		mBuilder.setMessage(translatedString);

		return this;
	}

	/**
	 * Sets the string of the positive button of the AlertDialog
	 *
	 * @param stringId the string id which is used to look up
	 *                 the translated string
	 * @return a pointer to this AlertDialogBuilder
	 */
	public AlertDialogBuilder setPositiveButton(int stringId
		, DialogInterface.OnClickListener listener) {
		String translatedString = mTranslator.translateString(mContext, stringId);
		translatedString = translatedString.replaceAll("\\\\n", "\n");
		mBuilder.setPositiveButton(translatedString, listener);

		return this;
	}

	/**
	 * Sets the string of the negative button of the AlertDialog
	 *
	 * @param stringId the string id which is used to look up
	 *                 the translated string
	 * @return a pointer to this AlertDialogBuilder
	 */
	public AlertDialogBuilder setNegativeButton(int stringId
		, DialogInterface.OnClickListener listener) {
		String translatedString = mTranslator.translateString(mContext, stringId);
		translatedString = translatedString.replaceAll("\\\\n", "\n");
		mBuilder.setNegativeButton(translatedString, listener);

		return this;
	}

	/**
	 * Set a custom view resource to be the contents of the alert dialog box
	 *
	 * @param layoutResId resource identifier of a layout resource to inflate into the
	 *                      dialog's contents.
	 * @return a pointer to this AlertDialogBuilder
	 */
	public AlertDialogBuilder setCustomView(int layoutResId) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// With no parent, the layout_* attributes on the inflated root are not applied, because
		// there is no parent to build LayoutParams from.
		View layout = inflater.inflate(layoutResId, null);

		mBuilder.setView(layout);

		return this;
	}

	/**
	 * Creates the AlertDialog based on the AlertDialogBuilder
	 * instance
	 *
	 * @return an AlertDialog instance
	 */
	public AlertDialog build() {
		// Creating and showing happen together. Each call makes a new dialog from the same builder
		// state, so calling build() twice shows two dialogs.
		AlertDialog dialog = mBuilder.create();
		dialog.show();

		return dialog;
	}
}
