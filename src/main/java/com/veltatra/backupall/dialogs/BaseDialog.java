/*
 * Base for the app's dialogs: it applies the custom dialog theme, hides the window title and
 * stretches the window to full width.
 */
package com.veltatra.backupall.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.veltatra.backupall.R;

public class BaseDialog extends Dialog {

	protected BaseDialog(Context context) {
		super(context, R.style.CustomDialogTheme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before content is set, so subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Applied on every start, so the width stays full-screen each time the dialog is shown
		// again.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

}
