/*
 * Recolors one EditText black after each edit, but only when its id is one of the listed form
 * fields; a field with any other id keeps its current color. The before-change and on-change
 * callbacks do nothing.
 */
package com.lordenor.jcw.activity.util;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lordenor.jcw.R;

public class ColorResetWatcher implements TextWatcher {
    /**
     * TAG String for ColorResetWatcher Class.
     */
    public static final String TAG = "ShopApp:" + ColorResetWatcher.class.getSimpleName();

    private EditText editText;

    /**
     * The stored field is the one recolored, not the Editable that triggered the callback, so the
     * watcher should be added to this same EditText.
     */
    public ColorResetWatcher(final EditText signinMail) {
        this.editText = signinMail;
    }

    /**
     * Resets the text color of known input fields to black after editing.
     */
    @Override
    public void afterTextChanged(Editable arg0) {
        String text = arg0.toString();
        // Every listed id gets the same treatment; a new form field needs its own case, since
        // unlisted ids reach default and keep their color, such as a red error color set
        // elsewhere.
        switch (this.editText.getId()) {
            case R.id.cc_labelET:
                this.editText.setTextColor(Color.BLACK);
                break;
            case R.id.mFirstNameET:
                this.editText.setTextColor(Color.BLACK);
                break;
            case R.id.mLastNameET:
                this.editText.setTextColor(Color.BLACK);
                break;
            case R.id.mEmailET:
                this.editText.setTextColor(Color.BLACK);
                break;
            case R.id.mPasswordET:
                this.editText.setTextColor(Color.BLACK);
                break;
            case R.id.mReEnterPasswordET:
                this.editText.setTextColor(Color.BLACK);
                break;
            case R.id.mAddress1ET:
                this.editText.setTextColor(Color.BLACK);
                break;
            case R.id.mCityET:
                this.editText.setTextColor(Color.BLACK);
                break;
            case R.id.mStateET:
                this.editText.setTextColor(Color.BLACK);
                break;
            case R.id.mZipCodeET:
                this.editText.setTextColor(Color.BLACK);
                break;
            case R.id.mPhoneNoET:
                this.editText.setTextColor(Color.BLACK);
                break;
            case R.id.mSecurityCodeET:
                this.editText.setTextColor(Color.BLACK);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }
}
