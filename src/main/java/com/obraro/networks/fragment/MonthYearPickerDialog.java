/*
 * Builds an AlertDialog from two NumberPickers, one for the year and one for the month.
 * setMonthYearPickerDialog and setListener must run before the dialog is created, since
 * onCreateDialog reads the fields at that point. Confirm passes the choice to the listener, and
 * Cancel only closes the dialog.
 */
package com.obraro.networks.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks a year and a month. The month given to setMonthYearPickerDialog is 1-based; the listener
 * gets it 0-based as in java.util.Calendar, with day 1.
 */
public class MonthYearPickerDialog extends DialogFragment {
    private DatePickerDialog.OnDateSetListener listener;
    /**
     * Each field defaults to the current year and month when setMonthYearPickerDialog is never
     * called.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH is 0-based, so +1 stores it 1-based; for example, 0 for January becomes 1.
     */
    private int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

    public void setMonthYearPickerDialog(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NumberPicker yearPicker = new NumberPicker(getActivity());
        // The year range is fixed around the preset year: a preset Y offers Y-10 to Y+10, 21
        // values.
        yearPicker.setMinValue(year - 10);
        yearPicker.setMaxValue(year + 10);
        yearPicker.setValue(year);

        final NumberPicker monthPicker = new NumberPicker(getActivity());
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // A month outside 1..12 from setMonthYearPickerDialog is not checked before it reaches the
        // picker.
        monthPicker.setValue(month);

        LinearLayout view = new LinearLayout(getActivity());
        view.setGravity(Gravity.CENTER);
        view.addView(yearPicker);
        view.addView(monthPicker);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("년월선택");
        builder.setView(view);
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The view is passed as null and the day is always 1; a month picker showing 3
                    // gives the listener 2.
                    listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                }
            }
        });
        // Without a listener the dialog just closes, and the choice is dropped.
        builder.setNegativeButton("취소", null);
        return builder.create();
    }
}
