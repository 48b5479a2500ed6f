/*
 * Shows the name, modification time, item count and size of one backup file and asks the user to
 * confirm deleting it. OK marks the record and hands it to the listener, then closes the dialog.
 * Cancel only closes it. The listener itself decides what deletion means.
 */
package com.veltatra.backupall.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.backup.FileRecord;
import com.veltatra.util.DateFormatter;
import com.veltatra.util.FileSize;

public class FileDeleteDialog extends BaseDialog implements View.OnClickListener {

  private final FileRecord file;
  private final FileDeleteListener listener;

  public FileDeleteDialog(Context context, FileRecord file, FileDeleteListener listener) {
    super(context);
    this.file = file;
    this.listener = listener;
  }

  private void bindButtons() {
    View cancelButton = findViewById(R.id.btnCancel);
    cancelButton.setOnClickListener(this);
    View okButton = findViewById(R.id.btnOk);
    okButton.setOnClickListener(this);
  }

  private void populateFields() {
    TextView txtFIleName = (TextView) findViewById(R.id.txtFileName);
    txtFIleName.setText(file.getName());
    TextView txtTime = (TextView) findViewById(R.id.txtTime);
    // A file modified at 9:05:03 pm on 4 March 2021 is shown as "04 / 03 / 2021 21:05:03".
    txtTime.setText(DateFormatter.formatDate(file.getLastModified(), "dd / MM / yyyy HH:mm:ss"));
    TextView txtItemCount = (TextView) findViewById(R.id.txtItemCount);
    txtItemCount.setText(String.valueOf(file.getItemCount()));
    TextView txtFileSize = (TextView) findViewById(R.id.txtFileSize);
    txtFileSize.setText(FileSize.formatSize(file.getSize()));
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnOk: {
        // The record is marked checked before the listener runs, so the listener already sees it
        // flagged.
        file.setChecked(true);
        listener.onDeleteConfirmed(file);
        dismiss();
        break;
      }
      case R.id.btnCancel: {
        dismiss();
        break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_file_delete);
    // Both steps need the layout set just above, because findViewById returns views from the
    // content view only.
    populateFields();
    bindButtons();
  }
}
