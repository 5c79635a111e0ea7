/*
 * A DatePickerDialog with its own listener type, so callers pass a
 * DatePickerView.OnDateSetListener; myShow simply shows the dialog.
 */
package com.belnomex.bevatingting.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The birthday picker dialog.
 */
public class DatePickerView extends DatePickerDialog {

	public interface OnDateSetListener extends DatePickerDialog.OnDateSetListener {
	}

	public DatePickerView(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
	}

	public void myShow() {
		show();
	}
}
