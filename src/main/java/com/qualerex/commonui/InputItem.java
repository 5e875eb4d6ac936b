/*
 * Extends the ItemView row with an edit field from item_input; the setters write its text or hint,
 * and getEditText reads the current contents back as a plain String.
 */
package com.qualerex.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.qualerex.meetingres.R;
import com.qualerex.tool.AndroidTool;

// Row with a left label and an edit field.
public class InputItem extends ItemView {

	private EditText mEditText = null;

	public InputItem(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.item_input);
		mEditText = (EditText) findViewById(R.id.item_et_right);
	}

	public void setEditText(String text) {
		// Goes through AndroidTool so the cursor lands after the new text.
		AndroidTool.setEditText(mEditText, text);
	}

	public void setEditHint(String hint) {
		mEditText.setHint(hint);
	}

	public String getEditText() {
		return mEditText.getText().toString();
	}
}
