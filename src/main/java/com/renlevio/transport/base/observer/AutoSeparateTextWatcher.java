/*
 * Reformats the EditText's content into separator-delimited groups after every edit, keeping the
 * cursor after the same number of non-separator characters. afterTextChanged strips separators and
 * counts the real characters before the cursor, then rebuilds the text through format. It writes
 * the result back only when it differs, and the formatting flag makes the nested callback caused
 * by that write return at once. Changing the rules or separator takes effect only on the next
 * edit.
 */
package com.renlevio.transport.base.observer;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the text of an EditText with a separator (a space by default): rules {3, 4, 4} turn
 * "13812345678" into "138 1234 5678". Characters past the last group follow it unseparated. The
 * cursor keeps its place among the non-separator characters.
 */
public class AutoSeparateTextWatcher implements TextWatcher {

    private final EditText editText;
    private int[] rules = new int[0];
    private char separator = ' ';
    /**
     * True only while afterTextChanged replaces the Editable, so the change event raised by that
     * replace is ignored instead of reformatting again.
     */
    private boolean formatting;

    public AutoSeparateTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setRules(int[] rules) {
        // A null array becomes empty, and empty rules make afterTextChanged return without
        // touching the text.
        this.rules = rules == null ? new int[0] : rules;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting || rules.length == 0) {
            return;
        }
        String text = s.toString();
        // getSelectionEnd can be -1 when there is no selection; such out-of-range values put the
        // cursor at the end of the text.
        int cursor = editText.getSelectionEnd();
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        // Count the real characters before the cursor, then rebuild.
        int kept = 0;
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != separator) {
                raw.append(c);
                if (i < cursor) {
                    kept++;
                }
            }
        }
        String formatted = format(raw);
        // Already formatted text is left alone, so the cursor is not moved when nothing needs
        // regrouping.
        if (formatted.equals(text)) {
            return;
        }
        // Finds the first index where kept real characters lie before it. With rules {3, 4, 4} and
        // kept 3 in "138 12", the index is 3, just before the space. When kept covers all real
        // characters, the end of the text is used.
        int newCursor = formatted.length();
        int seen = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (seen == kept) {
                newCursor = i;
                break;
            }
            if (formatted.charAt(i) != separator) {
                seen++;
            }
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        // setSelection rejects a position past the end, so the value is capped at the current text
        // length.
        editText.setSelection(Math.min(newCursor, editText.getText().length()));
    }

    private String format(CharSequence raw) {
        StringBuilder out = new StringBuilder();
        int index = 0;
        // Each rule takes up to rules[r] characters, and the loop stops once the input is used up,
        // so no empty group or trailing separator appears. With {3, 4, 4}, five characters give
        // "138" and "12".
        for (int r = 0; r < rules.length && index < raw.length(); r++) {
            int end = Math.min(raw.length(), index + rules[r]);
            // The separator goes before every group except the first.
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(raw, index, end);
            index = end;
        }
        // Characters beyond the sum of all rules join the last group unseparated; with {3, 4, 4},
        // 13 characters end in "567890".
        if (index < raw.length()) {
            out.append(raw, index, raw.length());
        }
        return out.toString();
    }
}
