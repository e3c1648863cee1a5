// Stand-in for the KingKeyboard library (com.king.keyboard): only what this app calls.
package com.king.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple in-app keyboard for license plates, shown inside the given parent. A registered
 * EditText does not open the system keyboard; touching it shows this one. Type 1028 shows the
 * province keys, the other type (1029) letters and digits. sendKey(-2) switches between the two,
 * sendKey(-102) goes back to the registered type, sendKey(-5) deletes and any positive code types
 * that character.
 */
public class KingKeyboard {
    public static final int KEYBOARD_LICENSE_PLATE = 1028;
    public static final int KEYBOARD_LICENSE_PLATE_NUMBER = 1029;
    public static final int KEYCODE_DELETE = -5;
    public static final int KEYCODE_MODE_CHANGE = -2;
    public static final int KEYCODE_MODE_BACK = -102;

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String NUMBERS = "1234567890QWERTYUPASDFGHJKLZXCVBNM学警港澳挂";

    private final Activity activity;
    private final ViewGroup parent;
    private final LinearLayout keyboardView;
    private final Map<EditText, Integer> registered = new HashMap<>();
    private EditText current;
    private int keyboardType = KEYBOARD_LICENSE_PLATE;

    public KingKeyboard(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        keyboardView = new LinearLayout(activity);
        keyboardView.setOrientation(LinearLayout.VERTICAL);
        keyboardView.setVisibility(View.GONE);
        if (parent != null) {
            parent.addView(keyboardView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Ties the EditText to this keyboard with the given starting keyboard type. */
    public void register(final EditText editText, int type) {
        registered.put(editText, type);
        editText.setShowSoftInputOnFocus(false);
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                show(editText);
            }
            return false;
        });
    }

    private void show(EditText editText) {
        if (current != editText) {
            current = editText;
            Integer type = registered.get(editText);
            keyboardType = type == null ? KEYBOARD_LICENSE_PLATE : type;
        }
        buildKeys();
        keyboardView.setVisibility(View.VISIBLE);
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    public boolean isShow() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        keyboardView.setVisibility(View.GONE);
    }

    public void sendKey(int primaryCode) {
        if (primaryCode == KEYCODE_MODE_CHANGE) {
            keyboardType = keyboardType == KEYBOARD_LICENSE_PLATE ? KEYBOARD_LICENSE_PLATE_NUMBER : KEYBOARD_LICENSE_PLATE;
            buildKeys();
        } else if (primaryCode == KEYCODE_MODE_BACK) {
            Integer type = current == null ? null : registered.get(current);
            keyboardType = type == null ? KEYBOARD_LICENSE_PLATE : type;
            buildKeys();
        } else if (current != null) {
            Editable text = current.getText();
            int start = Math.max(0, current.getSelectionStart());
            int end = Math.max(start, current.getSelectionEnd());
            if (primaryCode == KEYCODE_DELETE) {
                if (end > start) {
                    text.delete(start, end);
                } else if (start > 0) {
                    text.delete(start - 1, start);
                }
            } else if (primaryCode > 0) {
                text.replace(start, end, String.valueOf((char) primaryCode));
            }
        }
    }

    public void onResume() {
    }

    public void onDestroy() {
        hide();
        if (parent != null) {
            parent.removeView(keyboardView);
        }
        registered.clear();
        current = null;
    }

    private void buildKeys() {
        keyboardView.removeAllViews();
        String keys = keyboardType == KEYBOARD_LICENSE_PLATE ? PROVINCES : NUMBERS;
        LinearLayout row = null;
        for (int i = 0; i <= keys.length(); i++) {
            if (i % 10 == 0) {
                row = new LinearLayout(activity);
                row.setGravity(Gravity.CENTER);
                keyboardView.addView(row);
            }
            Button key = new Button(activity);
            final int code = i < keys.length() ? keys.charAt(i) : KEYCODE_DELETE;
            key.setText(i < keys.length() ? String.valueOf(keys.charAt(i)) : "⌫");
            key.setOnClickListener(v -> sendKey(code));
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
