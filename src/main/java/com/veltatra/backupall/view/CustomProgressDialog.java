/*
 * A progress dialog that applies the app's CustomProgressDialogTheme style when it is constructed.
 */
package com.veltatra.backupall.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.veltatra.backupall.R;

public class CustomProgressDialog extends ProgressDialog {
	
	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialogTheme);
	}
	
}
