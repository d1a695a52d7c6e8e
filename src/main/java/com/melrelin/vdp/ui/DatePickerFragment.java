/*
 * Dialog fragment showing a system date picker that opens on today's date and is limited to a
 * fixed range of birth dates. When the user confirms, the chosen date goes to the ScrollListener
 * set through setListener, if there is one.
 */
package com.melrelin.vdp.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.melrelin.vdp.auth.ScrollListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    ScrollListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The single M reads month numbers of one or two digits, so "31-12-2001" parses; both
        // dates are taken at midnight in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
        long maxMillis = 0;
        long minMillis = 0;
        try {
            String latest = "31-12-2001";
            String earliest = "01-01-1910";
            Date latestDate = sdf.parse(latest);
            Date earliestDate = sdf.parse(earliest);
            maxMillis = latestDate.getTime();
            minMillis = earliestDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), this, year, month, day);
        // The picker allows dates from 1 January 1910 to 31 December 2001; if parsing threw, both
        // limits stay 0.
        datePicker.getDatePicker().setMaxDate(maxMillis);
        datePicker.getDatePicker().setMinDate(minMillis);

        return datePicker;
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (listener != null) {
            // The month is zero-based as in Calendar, so December arrives as 11.
            listener.onDateSelected(year, month, day);
        }
    }
}
