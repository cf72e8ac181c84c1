/*
 * Shows a dialog whose number-only text field starts with the current count. Pressing OK parses
 * the text and passes the number to the listener. Cancel, an empty field or digits too large for
 * an int close the dialog without calling the listener.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixdelin.mobile.module.common.R;

/** Asks for a number (a count), starting from the current one */
public class NumberInputDialog {

    public interface OnNumberInputListener {
        void onNumberInput(int number);
    }

    public static void show(Context context, int current, final OnNumberInputListener listener) {
        // Final because the OK button's click listener reads this field after show has returned
        // and the user has typed.
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(current));
        // Puts the cursor after the prefilled digits, e.g. after "12" for a current count of 12,
        // so typing continues the number.
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(context)
                .setTitle(R.string.number_input_title)
                .setView(input)
                .setNegativeButton(R.string.number_input_cancel, null)
                .setPositiveButton(R.string.number_input_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            int number;
                            try {
                                number = Integer.parseInt(text);
                            } catch (NumberFormatException e) {
                                // a number too long for an int is let go, as an empty one is
                                return;
                            }
                            listener.onNumberInput(number);
                        }
                    }
                })
                .show();
    }
}
