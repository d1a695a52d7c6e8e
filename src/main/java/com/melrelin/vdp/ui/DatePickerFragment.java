package com.melrelin.vdp.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.melrelin.vdp.auth.DateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Birthday picker limited to dates from 1 Jan 1910 to 31 Dec 2001. The chosen date goes to the
 * listener.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    DateSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // One pattern parses both bounds. If parsing fails, both bounds stay 0, the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
        long miLis1 = 0;
        long miLis2 = 0;
        try {
            String datestart = "31-12-2001";
            String datestop = "01-01-1910";
            Date date1 = sdf.parse(datestart);
            Date date2 = sdf.parse(datestop);
            miLis1 = date1.getTime();
            miLis2 = date2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), this, year, month, day);
        datePicker.getDatePicker().setMaxDate(miLis1);
        datePicker.getDatePicker().setMinDate(miLis2);

        return datePicker;
    }

    public void setListener(DateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (listener != null) {
            listener.onDateSelected(year, month, day);
        }
    }
}
