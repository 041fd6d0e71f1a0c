package com.obraro.networks.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * Shows a whole number typed into the EditText with thousands separators, e.g. 50000 as 50,000.
 * Text that is not a whole number is left as typed.
 */
public class CustomTextWatcher implements TextWatcher {

    private EditText editText;
    private String pointNumStr = "";

    public CustomTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        // setText below calls this method again; matching the last formatted text stops that
        // second call from formatting again.
        if (str.isEmpty() || str.equals(pointNumStr)) {
            return;
        }
        try {
            // Commas are removed before parsing, so "50,0001" becomes "500,001"; a leading minus
            // sign also parses.
            pointNumStr = new DecimalFormat("#,###").format(Long.parseLong(str.replace(",", "")));
        } catch (NumberFormatException e) {
            // Text that is not a whole number, or is out of a long's range, is left as typed.
            return;
        }
        editText.setText(pointNumStr);
        // The text length changes as commas are added, so the cursor is moved to the end.
        editText.setSelection(pointNumStr.length());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
