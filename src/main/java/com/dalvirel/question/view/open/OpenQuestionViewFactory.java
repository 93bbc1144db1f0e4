/*
 * Creates the editable input view for an open-answer option, chosen by the option's type string. A
 * static map links each type to one of three factories: single-line text, multi-line text, or a
 * number field; email reuses the multi-line factory. Each factory inflates the same EditText
 * template, configures it, tags it with the option id, hands it to the controller through setView
 * and returns it. The number field combines a locale-aware key listener with
 * DecimalDigitsInputFilter to limit what can be typed.
 */
package com.dalvirel.question.view.open;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dalvirel.BaseApplication;
import com.dalvirel.CLUtils;
import com.dalvirel.live.R;
import com.dalvirel.options.controllers.OpenOptionController;

import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenQuestionViewFactory {

    /**
     * Builds the view for one open option type; the implementations are the values stored in
     * openOptionViewTypes.
     */
    static public interface OpenQuestionViewInterface {
        public View createOpenQuestionView(Context context, OpenOptionController optionController);
    }

    /**
     * Accepts an edit only if the field's text after the edit matches a pattern built from string
     * resources around the default locale's decimal separator. It also rejects a non-digit insert
     * that already occurs in the field. Returning null keeps the edit as typed, and returning an
     * empty string drops it.
     */
    public static class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter() {
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.getDefault());
            // The pattern is read from resources and the locale each time a filter is constructed,
            // which is once per number field created by openNumber.
            String separator = BaseApplication.sApplicationContext.getString(R.string.BackSlashCharacter) + symbols.getDecimalSeparator();
            mPattern = Pattern.compile(BaseApplication.sApplicationContext.getString(R.string.AllDigitsRegExpPattern) + separator + BaseApplication.sApplicationContext.getString(R.string.ZeroOrOneOccurenceRegExpPattern) + BaseApplication.sApplicationContext.getString(R.string.AllDigitsRegExpPattern));
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The field's content as it would be after the insertion is matched.
            Matcher matcher = mPattern.matcher(new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()));
            // Example with '.' as the separator: the field holds "1.5" and "." is typed. If "."
            // fails the DigitRegExpPattern match and already occurs in the field, the edit is
            // rejected whatever the main pattern says.
            boolean foundSecondSeparator = false;
            // A non-digit input already present in the field would be a second separator
            if (!source.toString().matches((BaseApplication.sApplicationContext.getString(R.string.DigitRegExpPattern)))) {
                if (dest.toString().indexOf(source.toString()) > -1) {
                    foundSecondSeparator = true;
                } else {
                    foundSecondSeparator = false;
                }
            }
            // Both checks must pass. In every other case the empty string is returned, which
            // discards the inserted characters.
            if (!foundSecondSeparator && matcher.matches()) {
                return null;
            }
            return "";
        }
    }

    /**
     * A type-to-factory table, filled by the static block below and read by
     * createViewForOpenQuestionOption.
     */
    public static HashMap<String, OpenQuestionViewInterface> openOptionViewTypes = new HashMap<String, OpenQuestionViewInterface>();
    public static OpenQuestionViewInterface openSingleLine = new OpenQuestionViewInterface() {
        @Override
        public View createOpenQuestionView(Context context, OpenOptionController optionController) {
            final EditText optionView = (EditText) LayoutInflater.from(context).inflate(R.layout.template_question_edittext, null);
            // Single-line text field with sentence capitalisation and horizontal scrolling, hinted
            // with the option label.
            optionView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            optionView.setHint(optionController.getLabel());
            optionView.setHorizontallyScrolling(true);
            optionView.setSingleLine();
            optionView.setCursorVisible(true);
            optionView.setTag(optionController.getId());

            optionController.setView(optionView);

            return optionView;
        }
    };
    public static OpenQuestionViewInterface openMultiLine = new OpenQuestionViewInterface() {
        @Override
        public View createOpenQuestionView(Context context, OpenOptionController optionController) {
            final EditText optionView = (EditText) LayoutInflater.from(context).inflate(R.layout.template_question_edittext, null);
            // Ten lines tall, with top-aligned text that wraps instead of scrolling sideways and a
            // vertical scroll bar.
            optionView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            optionView.setLines(10);
            optionView.setHorizontallyScrolling(false);
            optionView.setVerticalScrollBarEnabled(true);
            optionView.setGravity(Gravity.TOP);
            optionView.setTag(optionController.getId());
            optionView.setHint(optionController.getLabel());

            optionController.setView(optionView);

            return optionView;
        }
    };
    public static OpenQuestionViewInterface openNumber = new OpenQuestionViewInterface() {
        @Override
        public View createOpenQuestionView(Context context, OpenOptionController optionController) {
            final EditText optionView = (EditText) LayoutInflater.from(context).inflate(R.layout.template_question_edittext, null);
            optionView.setHorizontallyScrolling(true);
            // setRawInputType asks for a decimal-number keyboard. The DigitsKeyListener below
            // limits keys to 0 to 9 plus the default locale's decimal separator, and the filter
            // then checks the resulting text as a whole.
            optionView.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.getDefault());

            optionView.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

            String acceptedCharacters = "0123456789" + symbols.getDecimalSeparator();
            KeyListener keyListener = DigitsKeyListener.getInstance(acceptedCharacters);
            optionView.setKeyListener(keyListener);
            optionView.setSingleLine();
            optionView.setCursorVisible(true);
            optionView.setTag(optionController.getId());
            optionView.setHint(optionController.getLabel());
            // hasFocus is ignored, so the cleanup through CLUtils.removeTrailingNonDigit runs both
            // when the field gains focus and when it loses it.
            optionView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    optionView.setText(CLUtils.removeTrailingNonDigit(optionView.getText().toString()));
                }
            });

            optionController.setView(optionView);

            return optionView;
        }
    };

    static {
        openOptionViewTypes.put("string", openSingleLine);
        openOptionViewTypes.put("text", openMultiLine);
        openOptionViewTypes.put("number", openNumber);
        // email shares the multi-line factory, so email answers get the same field as text
        // answers.
        openOptionViewTypes.put("email", openMultiLine);
    }

    /**
     * Looks up the factory by getType(). A type missing from the map makes get return null, and
     * calling createOpenQuestionView on that null throws a NullPointerException.
     */
    public static View createViewForOpenQuestionOption(Context context, OpenOptionController optionController) {
        return openOptionViewTypes.get(optionController.getType()).createOpenQuestionView(context, optionController);
    }
}
