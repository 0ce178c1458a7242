/*
 * Keeps an EditText holding a mobile number grouped as 3 digits, 4 digits and the rest, separated
 * by spaces, and checks such numbers. formatPhoneNumber takes the arguments of
 * TextWatcher.onTextChanged plus the field and its watcher. It rebuilds the text after each
 * single-character edit and places the cursor. isMobileNO strips the spaces back out before
 * checking.
 */
package com.renrotix.app.util;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneFormatUtils {
    /**
     * 格式化手机号
     *
     * @param s
     * @param start
     * @param before
     * @param count
     */
    public static void formatPhoneNumber(CharSequence s, int start, int before, int count, EditText phone, TextWatcher textWatcher) {
        // Only single-character typing and deletion are handled; a paste or replacement with other
        // before/count values leaves the text as it is. Digits are regrouped from scratch, so
        // "1381234" becomes "138 1234".
        if (before == 0 && count == 1) {// 表示在原有的字符串上新添加了字符
            String beforeStr = s.toString();
            if (beforeStr != null && beforeStr.length() > 0) {
                beforeStr = beforeStr.replace(" ", "");
                String firstPart = "";
                String middlePart = "";
                String lastPart = "";
                if (beforeStr.length() >= 3) {
                    firstPart = beforeStr.substring(0, 3);
                } else if (beforeStr.length() < 3) {
                    firstPart = beforeStr.substring(0, beforeStr.length());
                }
                if (beforeStr.length() >= 7) {
                    middlePart = beforeStr.substring(3, 7);
                    lastPart = beforeStr.substring(7, beforeStr.length());
                } else if (beforeStr.length() > 3 && beforeStr.length() < 7) {
                    middlePart = beforeStr.substring(3, beforeStr.length());
                }

                // 拼装str
                StringBuffer sb = new StringBuffer();
                if (firstPart != null && firstPart.length() > 0) {
                    sb.append(firstPart);
                }
                if (middlePart != null && middlePart.length() > 0) {
                    sb.append(" ").append(middlePart);
                }
                if (lastPart != null && lastPart.length() > 0) {
                    sb.append(" ").append(lastPart);
                }
                // 设置str
                phone.removeTextChangedListener(textWatcher);
                // The watcher is detached around setText so the reformat does not call
                // formatPhoneNumber again. It must be re-added afterwards, or formatting stops.
                phone.setText(sb.toString());
                int newCursor = start;
                // cursor check
                if (newCursor == 3 || newCursor == 8) {
                    // start is where the new character went. At 3 or 8 a space now sits before it,
                    // so the cursor skips two. Example: typing into "138" gives "1381" with start
                    // 3, text "138 1" and cursor 5.
                    newCursor = newCursor + 2;
                } else {
                    newCursor = newCursor + 1;
                }
                if (newCursor <= phone.getText().toString().length()) {
                    phone.setSelection(newCursor);
                } else {
                    phone.setSelection(phone.getText().toString().length());
                }

                phone.addTextChangedListener(textWatcher);
            } else {
                phone.removeTextChangedListener(textWatcher);
                phone.setText("");
                phone.addTextChangedListener(textWatcher);
            }
        }
        if (before == 1 && count == 0) {// 删除字符
            String beforeStr = s.toString();
            if (beforeStr != null && beforeStr.length() > 0) {
                beforeStr = beforeStr.replace(" ", "");
                // Indexes 3 and 8 hold the separators, so deleting a space also removes the digit
                // before it. Example: "138 1234" loses its space, then "1381234" loses the 8 at
                // index 2, giving "131 234". At 8, the stripped index is start minus 2 because one
                // earlier space was removed.
                if (start == 3) {// 直接删除分隔符
                    beforeStr = removeCharAt(beforeStr, start - 1, s.toString().length() - 1);
                } else if (start == 8) {
                    beforeStr = removeCharAt(beforeStr, start - 2, s.toString().length() - 2);
                }

                String firstPart = "";
                String middlePart = "";
                String lastPart = "";
                if (beforeStr.length() >= 3) {
                    firstPart = beforeStr.substring(0, 3);
                } else if (beforeStr.length() < 3) {
                    firstPart = beforeStr.substring(0, beforeStr.length());
                }
                if (beforeStr.length() >= 7) {
                    middlePart = beforeStr.substring(3, 7);
                    lastPart = beforeStr.substring(7, beforeStr.length());
                } else if (beforeStr.length() > 3 && beforeStr.length() < 7) {
                    middlePart = beforeStr.substring(3, beforeStr.length());
                }

                // 拼装str
                StringBuffer sb = new StringBuffer();
                if (firstPart != null && firstPart.length() > 0) {
                    sb.append(firstPart);
                }
                if (middlePart != null && middlePart.length() > 0) {
                    sb.append(" ").append(middlePart);
                }
                if (lastPart != null && lastPart.length() > 0) {
                    sb.append(" ").append(lastPart);
                }
                // 设置str
                phone.removeTextChangedListener(textWatcher);
                phone.setText(sb.toString());
                int newCursor = start;
                // cursor check
                if (newCursor == 3 || newCursor == 8) {
                    // After a separator deletion, the cursor moves back one to where the removed
                    // digit was, e.g. 2 in "131 234".
                    newCursor = newCursor - 1;
                }
                if (newCursor <= phone.getText().toString().length()) {
                    phone.setSelection(newCursor);
                } else {
                    phone.setSelection(phone.getText().toString().length());
                }

                phone.addTextChangedListener(textWatcher);
            } else {
                phone.removeTextChangedListener(textWatcher);
                phone.setText("");
                phone.addTextChangedListener(textWatcher);
            }
        }
    }


    /**
     * 删除指定位置的字符
     */
    private static String removeCharAt(String s, int pos, int length) {
        // Removes the character at pos. length only decides whether any tail follows; when it is
        // not greater than pos, the string is cut at pos.
        String tail = "";
        if (length > pos) {
            tail = s.substring(pos + 1);
        }
        return s.substring(0, pos) + tail;
    }

    /**
     * 验证手机号码
     *
     * @param phone
     * @return
     */
    public static boolean isMobileNO(String phone) {
        // Once spaces are removed, returns true for any 11-character string beginning with 1, such
        // as "138 1234 5678". The remaining characters are not inspected.
        phone = phone.replaceAll(" ", "");
        if (!TextUtils.isEmpty(phone)) {
            if (phone.startsWith("1") && phone.length() == 11) {
                return true;
            }
            return false;
        }
        return false;
    }
}
