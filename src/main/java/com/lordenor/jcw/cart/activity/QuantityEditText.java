/*
 * EditText for a cart-editor quantity row that reports its value when the keyboard is closed with
 * Back. EditCartAdapter has to call setPositionAndListener for each bound row; until then the
 * listener is null and Back only clears focus.
 */
package com.lordenor.jcw.cart.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lordenor.jcw.cart.adapter.EditCartAdapter;

public class QuantityEditText extends EditText {
	
	private int position;
	private EditCartAdapter listener;
	
	public QuantityEditText(Context context) {
		super(context);
	}
	
	public QuantityEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuantityEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The stored position is passed back to the adapter so it knows which row's quantity to
	 * update.
	 */
	public final void setPositionAndListener(int position, EditCartAdapter listener) {
		this.position = position;
		this.listener = listener;
	}
	
	/*
	 * Mimic the onFocusChangeListener when backKey is pressed 
	 */
	@Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Acting only on key up keeps one Back press from updating twice. Returning false leaves
        // the event unconsumed, so the keyboard still closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if(listener != null) {
            	listener.updateQuantity(getText().toString(), position);
            }
            else {
            	clearFocus();
            }
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
