package kr.co.zalbenix.hoarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

/**
 * Rewrites the price field with thousands separators (1234567 shows as 1,234,567).
 */
public class CustomTextWathcer implements TextWatcher {
    private final EditText editText;

    public CustomTextWathcer(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Commas are stripped first so that text this watcher already grouped parses again:
        // 1,234,567 with 8 typed after it becomes 12,345,678.
        String digits = s.toString().replace(",", "");
        if (digits.isEmpty()) {
            return;
        }
        String grouped;
        // Text that Long.parseLong rejects, such as letters or values past a long's range, is left
        // exactly as typed.
        try {
            grouped = String.format(Locale.US, "%,d", Long.parseLong(digits));
        } catch (NumberFormatException e) {
            return;
        }
        // The listener is taken off while the text is rewritten, so its own setText does not loop.
        editText.removeTextChangedListener(this);
        editText.setText(grouped);
        // The caret goes to the end, at 9 for 1,234,567, because the old caret position is lost
        // when the text is replaced.
        editText.setSelection(grouped.length());
        editText.addTextChangedListener(this);
    }
}
