/*
 * Formats a card number field into dash-separated groups of four while the user types. Each text
 * change checks that no group is longer than four characters, and restores the last accepted text
 * when one is. The method also installs a BackspaceKeyListener, which sets backspacePressed. A
 * change caused by backspace therefore skips dash insertion once, and then the flag is cleared.
 */
package com.melrelin.vdp.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardNumberFormatter implements TextWatcher {
    /**
     * BackspaceKeyListener sets this to 1, and the next text change reads it and resets it to 0.
     */
    int backspacePressed;
    /**
     * Last text that passed the group check; this is the value restored when a group grows past
     * four characters.
     */
    String previousText;
    private EditText editText;

    public CardNumberFormatter(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean groupsFit = true;
        String[] groups = editText.getText().toString().split("-");
        for(String group : groups){
            if(group.length() > 4){
                groupsFit = false;
            }
        }
        if(groupsFit) {
            this.editText.setOnKeyListener(new BackspaceKeyListener(this));
            // If backspace was not pressed
            if (backspacePressed == 0) {
                // If a group is complete and there are at most 3 groups separated by "-"
                if (((editText.getText().length() + 1) % 5 == 0)
                        && (editText.getText().toString().split("-").length <= 3)) {
                    // Add the "-" symbol
                    editText.setText(editText.getText() + "-");
                    editText.setSelection(editText.getText().length());
                }
                previousText = editText.getText().toString();
            }
            // If backspace was pressed
            else {
                // Save current text
                previousText = editText.getText().toString();
                // Reset the backspace state
                backspacePressed = 0;
            }
        }else{
            // Undo modification
            editText.setText(previousText);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
