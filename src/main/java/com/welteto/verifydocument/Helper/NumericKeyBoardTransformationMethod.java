/*
 * Extends the password transformation but returns the source unchanged, so typed characters stay
 * visible instead of being masked.
 */
package com.welteto.verifydocument.Helper;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class NumericKeyBoardTransformationMethod extends
        PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return source;
    }
}
