/*
 * Lets the user choose between searching on the device or in a file. Two check boxes act as a pair
 * where at most one can be checked. OK reports the checked choice to the listener and closes the
 * dialog. If nothing is checked, OK shows a toast and keeps the dialog open.
 */
package com.veltatra.backupall.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.veltatra.backupall.R;
import com.veltatra.util.ToastUtil;

public class SearchDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
  private final SearchOptionListener listener;
  /**
   * Set in findViews; bindListeners and both callbacks rely on these being non-null, so findViews
   * must run first.
   */
  private CheckBox deviceCheckBox, fileCheckBox;

  public SearchDialog(Context context, SearchOptionListener listener) {
    super(context);
    this.listener = listener;
  }

  private void bindListeners() {
    View cancelButton = findViewById(R.id.btnCancel);
    cancelButton.setOnClickListener(this);
    View okButton = findViewById(R.id.btnOk);
    okButton.setOnClickListener(this);
    deviceCheckBox.setOnCheckedChangeListener(this);
    fileCheckBox.setOnCheckedChangeListener(this);
  }

  private void findViews() {
    deviceCheckBox = (CheckBox) findViewById(R.id.checkOnDevice);
    fileCheckBox = (CheckBox) findViewById(R.id.checkOnFile);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_search);
    findViews();
    bindListeners();
  }

  /**
   * Checking one box clears the other. Unchecking does nothing, so both boxes can end up cleared,
   * which is the case OK rejects.
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (buttonView.getId()) {
      case R.id.checkOnDevice: {
        if (isChecked) {
          fileCheckBox.setChecked(false);
        }
        break;
      }
      case R.id.checkOnFile: {
        if (isChecked) {
          deviceCheckBox.setChecked(false);
        }
        break;
      }
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnCancel: {
        this.dismiss();
        break;
      }
      case R.id.btnOk: {
        // The device box is tested first. Because the boxes exclude each other, at most one branch
        // can match.
        if (deviceCheckBox.isChecked()) {
          listener.onDeviceSelected();
          dismiss();
        } else if (fileCheckBox.isChecked()) {
          listener.onFileSelected();
          dismiss();
        } else {
          // The dialog stays open here, so the user can pick an option and press OK again.
          ToastUtil.showToast(getContext(), getContext().getString(R.string.message_select_search_option));
        }
        break;
      }
    }
  }
}
