/*
 * Corrects an attached EditText as its text changes, so that it reads as a decimal. onTextChanged
 * runs three checks in order, and each check sees the result of the one before it. Any correction
 * is written back with the cursor placed at the end; with no EditText set, nothing visible
 * changes.
 */
package com.dalvedor.android.biz.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the input of the attached EditText a decimal with at most two fraction digits.
 */
public class DecimalInputWatcher implements TextWatcher {
    private EditText editText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // Counts the digits after the first point. For "12.345" that is 6 - 1 - 2 = 3, so the
            // text is cut to indexOf + 3 characters, giving "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString()
                        .subSequence(0,
                                s.toString().indexOf(".") + 3);
                if (editText != null) {
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
        }
        // A lone point, ignoring spaces, becomes "0.".
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            if (editText != null) {
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }

        // A leading zero followed by anything other than a point is cut back to the zero alone, so
        // "05" becomes "0" while "0.5" is kept.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().startsWith(".", 1)) {
                if (editText != null) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                }
            }
        }
    }
}
