/*
 * An EditText whose getDefaultEditable returns false, so it keeps the EditText look but is not set
 * up for editing by default.
 */
package com.oblavik.app.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class NewTextView extends EditText {

	public NewTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewTextView(Context context) {
		super(context);
	}

	@Override
	protected boolean getDefaultEditable()
	{
		return false;
	}

}
