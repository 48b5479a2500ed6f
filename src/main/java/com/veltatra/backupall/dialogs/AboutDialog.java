/*
 * Shows the about layout in a dialog whose title comes from a string resource; its single bound
 * button closes it.
 */
package com.veltatra.backupall.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.veltatra.backupall.R;

public class AboutDialog extends BaseDialog implements View.OnClickListener {

	public AboutDialog(Context context) {
		super(context);
		setTitle(context.getString(R.string.dialog_title_about));
	}

	private void bindButtons(){
		View okButton = findViewById(R.id.btn_cancel);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_about);
		// Must follow setContentView, because findViewById searches only the content that has
		// already been set.
		bindButtons();
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}
}
