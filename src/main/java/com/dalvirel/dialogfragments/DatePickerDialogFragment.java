/*
 * Lets the user pick a date no later than today and writes it as day/month/year into the
 * activity's editTextAccountSetupSetDate field. The picker opens on today's date. On HONEYCOMB and
 * later its upper bound is the current time. onDateSet checks again and shows a toast instead of
 * writing the text when the chosen date parses to a time after now.
 */
package com.dalvirel.dialogfragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvirel.CLUtils;
import com.dalvirel.live.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	@Override
	@SuppressLint("NewApi")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Date date = new Date();
			DatePicker datePicker = datePickerDialog.getDatePicker();
			// Older platforms have no getDatePicker, so there only the check in onDateSet keeps
			// future dates out.
			datePicker.setMaxDate(date.getTime());
		}

		return datePickerDialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months count from 0, so March arrives as 2; picking 5 March 2020 gives the
		// text 5/3/2020.
		int month = monthOfYear + 1;
		SimpleDateFormat formatter = new SimpleDateFormat(CLUtils.READABLE_DATE_FORMAT, Locale.getDefault());
		Date choosenDate = null;
		try {
			choosenDate = formatter.parse(dayOfMonth + "/" + month + "/" + year);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date currentDate = new Date();
		if (currentDate.before(choosenDate)) {
			Toast.makeText(getActivity(), "Inavlid Date", Toast.LENGTH_SHORT).show();
		} else {
			EditText choosenDateText = getActivity().findViewById(R.id.editTextAccountSetupSetDate);
			choosenDateText.setText(dayOfMonth + "/" + month + "/" + year);
		}
	}
}
