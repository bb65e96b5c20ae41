/*
 * Replaces the platform's masking with a Mask view over the source text. Mask takes its length
 * from the source and returns '*' at every index. Its subsequences and its string form are masked
 * too, so no path returns the real characters.
 */
package com.lanbeza.medicineshop.view;

import android.view.View;

/**
 * Password masking that shows each character as '*' instead of the platform's dot.
 */
public class PasswordTransformationMethod extends android.text.method.PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Mask keeps the source reference and reads its length on each call, so the star count
        // follows the text as it is edited.
        return new Mask(source);
    }

    private static class Mask implements CharSequence {
        private final CharSequence source;

        Mask(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // A slice is wrapped again, so text copied out of it stays masked.
            return new Mask(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            // Builds a string of stars whose length is the source length, so string conversion
            // never reveals the source.
            char[] chars = new char[length()];
            java.util.Arrays.fill(chars, '*');
            return new String(chars);
        }
    }
}
