/*
 * Hooks PhoneFormatUtils.formatPhoneNumber to a plain EditText through a TextWatcher, then types
 * and deletes through the Editable as a keyboard would and checks the text and the cursor.
 * isMobileNO is checked on a formatted number and on inputs it must reject.
 */
package com.renrotix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The phone field of the sign-in screens groups digits as 3-4-4 while the user types or deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneFormatUtilsTest {

    private EditText phoneField() {
        final EditText phone = new EditText(RuntimeEnvironment.getApplication());
        phone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field and this watcher are passed along with the change span, so the
                // formatter rewrites the field itself.
                PhoneFormatUtils.formatPhoneNumber(s, start, before, count, phone, this);
            }
            @Override public void afterTextChanged(Editable s) { }
        });
        return phone;
    }

    @Test
    public void typingGroupsDigitsThreeFourFour() {
        EditText phone = phoneField();
        for (char c : "13800138000".toCharArray()) {
            // Inserting at the cursor one digit at a time fires onTextChanged for each key, so the
            // grouping is tested as it builds up.
            phone.getText().insert(phone.getSelectionEnd(), String.valueOf(c));
        }
        // Eleven digits become 138, 0013 and 8000, and the cursor ends after the last digit.
        assertEquals("138 0013 8000", phone.getText().toString());
        assertEquals(phone.getText().length(), phone.getSelectionEnd());
        assertTrue(PhoneFormatUtils.isMobileNO(phone.getText().toString()));
    }

    @Test
    public void deletingASeparatorDeletesTheDigitBeforeIt() {
        EditText phone = phoneField();
        for (char c : "1381234".toCharArray()) {
            phone.getText().insert(phone.getSelectionEnd(), String.valueOf(c));
        }
        assertEquals("138 1234", phone.getText().toString());
        // Deleting index 3, the space after 138, also removes the 8 before it; regrouping 131234
        // gives 131 234, with the cursor at 2 where the 8 was.
        phone.getText().delete(3, 4);
        assertEquals("131 234", phone.getText().toString());
        assertEquals(2, phone.getSelectionEnd());
    }

    @Test
    public void mobileNumberNeedsElevenCharactersStartingWithOne() {
        // Rejected in turn: a wrong first digit, only ten digits, and blanks.
        assertFalse(PhoneFormatUtils.isMobileNO("2380013800"));
        assertFalse(PhoneFormatUtils.isMobileNO("1380013800"));
        assertFalse(PhoneFormatUtils.isMobileNO("  "));
    }
}
