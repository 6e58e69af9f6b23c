/*
 * Shows an editable field prefilled from the starting intent's "value" extra. Yes hands the edited
 * text back to the caller, No returns a cancel, and either choice finishes the activity.
 */
package com.zendavex.free.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zendavex.free.underground.R;

/**
 * Asks for a value: Yes returns RESULT_OK with the typed "value", No returns RESULT_CANCELED.
 */
public class YesNoDialogActivity extends Activity implements View.OnClickListener {

	private EditText value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yes_no_dialog);
		value = (EditText) findViewById(R.id.value);
		value.setText(getIntent().getStringExtra("value"));
		findViewById(R.id.yes).setOnClickListener(this);
		findViewById(R.id.no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on yes falls into the cancel branch, so only the yes button
		// produces RESULT_OK.
		if (v.getId() == R.id.yes) {
			setResult(RESULT_OK, new Intent().putExtra("value", value.getText().toString()));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
