/*
 * Password transformation that masks every character with the first character of the string given
 * to the constructor, while keeping the source's length.
 */
package happy.view;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordMaskTransformation extends PasswordTransformationMethod {

    private String password;

    public PasswordMaskTransformation(String password) {
        this.password = password;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    private class MaskedCharSequence implements CharSequence {

        private CharSequence text;

        public MaskedCharSequence(CharSequence text) {
            this.text = text;
        }

        @Override
        public char charAt(int index) {
            // Every index maps to the same mask character, e.g. a constructor string of "*" shows
            // "abc" as "***"; that string must be non-empty.
            return password.charAt(0);
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return text.subSequence(start, end);
        }
    }

}
