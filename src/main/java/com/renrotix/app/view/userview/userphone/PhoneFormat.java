/*
 * Formats a phone-number EditText as the user types and reads the bare number back.
 * onTextChanged344 rebuilds the text from its first 11 digits, puts spaces after the third and
 * seventh digit, writes the result back to the field and moves the cursor past any space it
 * inserted. getPhoneNumber strips the spaces out again.
 */
package com.renrotix.app.view.userview.userphone;

import android.util.Log;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电话号码输入格式
 */

public class PhoneFormat {


    /**
     * 手机号文本变化时，只保留最多 11 位数字，按 3-4-4 格式加空格，并调整光标位置
     */
    public static void onTextChanged344(EditText mEtPhone, String text) {
        if (mEtPhone != null && text != null && text.length() != 0) {
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                // The cap counts digits only, because the spaces are inserted after this loop; 11
                // digits become at most 13 characters.
                if (str.length() >= 11) {
                    break;
                }
                Pattern p = Pattern.compile("^[0-9]*$");
                Matcher m = p.matcher(String.valueOf(text.charAt(i)));
                // Any character that is not a single digit is dropped here, including spaces left
                // by an earlier pass.
                if (text.charAt(i) != ' ' && m.matches()) {
                    str.append(text.charAt(i));
                }
            }
            if (str.length() > 3) {
                str.insert(3, ' ');
            }
            if (str.length() > 8) {
                str.insert(8, ' ');
            }
            // Writing back only when the text differs is what ends the cycle: setText fires the
            // field's watchers again, and the second pass sees text that is already formatted and
            // leaves it alone.
            if (!str.toString().equals(text)) {
                int index = mEtPhone.getSelectionEnd();
                Log.e("TAG", index + "" + mEtPhone.getSelectionStart());
                mEtPhone.setText(str.toString());
                int strLen = str.length();
                if (strLen > 13) {
                    mEtPhone.setSelection(index > strLen ? strLen : index);
                } else if (strLen <= 13 && strLen > 9) {
                    // Index 9 sits right after a digit that now has a space in front of it, so the
                    // cursor moves one further to stay behind that digit.
                    int pos = (index == 4 || index == 9) ? index + 1 : index;
                    mEtPhone.setSelection(pos < strLen ? pos : strLen);
                } else if (strLen <= 9 && strLen > 4) {
                    // Example: typing '1381' leaves the cursor at 4, the text becomes '138 1', and
                    // the cursor moves to 5 so it stays after the '1' just typed.
                    int pos = (index == 4) ? index + 1 : index;
                    mEtPhone.setSelection(pos < strLen ? pos : strLen);

                } else {
                    mEtPhone.setSelection(index >= strLen ? strLen : index);
                }
            }
        }
    }


    public static String getPhoneNumber(EditText mEtPhone) {
        if (mEtPhone != null && mEtPhone.getText() != null) {
            String number = mEtPhone.getText().toString();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < number.length(); i++) {
                if (number.charAt(i) != ' ') {
                    stringBuilder.append(number.charAt(i));
                }

            }
            return stringBuilder.toString();

        }
        // Returns an empty string, not null, when there is no field or no text.
        return "";
    }

}
