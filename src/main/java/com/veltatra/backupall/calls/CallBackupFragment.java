/*
 * Runs the call-log screen: it shows the current call count and the last backup date, and offers a
 * grid of operations that open dialogs or other activities. Each dialog and task reports back by
 * calling one of the listener methods here, so the fragment passes itself as the listener. Backing
 * up everything goes through four steps: BackupOptionsDialog calls onBackupAll, which starts
 * CallReadTask. The read result arrives in onCallsRead, which starts CallBackupTask, and the
 * backup result arrives in onBackupSucceeded. Every callback writes to views bound in
 * onCreateView, so these callbacks must only arrive while the view exists.
 */
package com.veltatra.backupall.calls;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltatra.util.DateFormatter;
import com.veltatra.backupall.R;
import com.veltatra.backupall.activities.FileItemActivity;
import com.veltatra.backupall.adapter.OperationAdapter;
import com.veltatra.backupall.calls.activities.CallViewActivity;
import com.veltatra.backupall.calls.callback.CallCounter;
import com.veltatra.backupall.calls.dialog.BackupOptionsDialog;
import com.veltatra.backupall.calls.dialog.BackupOptionsListener;
import com.veltatra.backupall.calls.dialog.CallDeleteAllDialog;
import com.veltatra.backupall.calls.dialog.CallDeleteAllListener;
import com.veltatra.backupall.calls.dialog.DeleteOptionsDialog;
import com.veltatra.backupall.calls.dialog.DeleteOptionsListener;
import com.veltatra.backupall.calls.model.CallLogEntry;
import com.veltatra.backupall.calls.task.CallBackupListener;
import com.veltatra.backupall.calls.task.CallBackupTask;
import com.veltatra.backupall.calls.task.CallDeleteListener;
import com.veltatra.backupall.calls.task.CallDeleteTask;
import com.veltatra.backupall.calls.task.CallReadListener;
import com.veltatra.backupall.calls.task.CallReadTask;
import com.veltatra.backupall.dialogs.SearchDialog;
import com.veltatra.backupall.dialogs.SearchOptionListener;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.items.OperationProvider;
import com.veltatra.backupall.util.SnackbarHelper;

import java.util.ArrayList;

public class CallBackupFragment extends Fragment implements AdapterView.OnItemClickListener,
        CallBackupListener, CallDeleteListener, CallReadListener, BackupOptionsListener,
        CallDeleteAllListener, DeleteOptionsListener, SearchOptionListener{

    private final String tag = getClass().getSimpleName();
    /**
     * Bound once in bindViews; onResume and the task callbacks read them, so they are null until
     * onCreateView has run.
     */
    private TextView callCountText, lastBackupText;
    private GridView gridView;
    private ProgressBar progressBar;
    private View snackbarContainer;

    /**
     * Declaring options-menu participation in the constructor makes the flag hold before the
     * fragment is attached.
     */
    public CallBackupFragment() {
    	super();
        setHasOptionsMenu(true);
    }

    /**
     * Every backup and delete outcome refreshes the count, because updateCallCount also hides the
     * progress bar; the read outcomes below leave the count and the bar untouched.
     */
    @Override
    public void onBackupFailed() {
        updateCallCount();
        SnackbarHelper.showError(getActivity(), snackbarContainer, getString(R.string.message_call_backup_failed));
    }

    @Override
    public void onNoCallsFound() {
        updateCallCount();
        SnackbarHelper.showNotice(getActivity(), snackbarContainer, getString(R.string.message_call_backup_empty));
    }

    @Override
    public void onBackupCancelled() {
        updateCallCount();
        SnackbarHelper.showWarning(getActivity(), snackbarContainer, getString(R.string.message_call_backup_canceled));
    }

    @Override
    public void onDeleteSucceeded() {
        updateCallCount();
        SnackbarHelper.showSuccess(getActivity(), snackbarContainer, getString(R.string.message_call_delete_completed));
    }

    @Override
    public void onDeleteFailed() {
        updateCallCount();
        SnackbarHelper.showError(getActivity(), snackbarContainer, getString(R.string.message_call_delete_failed));
    }

    @Override
    public void onNoCallsToDelete() {
        updateCallCount();
        SnackbarHelper.showNotice(getActivity(), snackbarContainer, getString(R.string.message_call_delete_empty));
    }

    @Override
    public void onDeleteCancelled() {
        updateCallCount();
        SnackbarHelper.showWarning(getActivity(), snackbarContainer, getString(R.string.message_call_delete_canceled));
    }

    @Override
    public void onReadFailed() {
        SnackbarHelper.showError(getActivity(), snackbarContainer, getString(R.string.message_call_read_failed));
    }

    @Override
    public void onNoCallsRead() {
        SnackbarHelper.showNotice(getActivity(), snackbarContainer, getString(R.string.message_call_read_empty));
    }

    @Override
    public void onReadCancelled() {
        SnackbarHelper.showWarning(getActivity(), snackbarContainer, getString(R.string.message_call_read_canceled));
    }

    /**
     * Last step of delete all. onDeleteAll shows CallDeleteAllDialog, and its confirmation starts
     * CallDeleteTask.
     */
    @Override
    public void onDeleteAllConfirmed() {
        new CallDeleteTask(getActivity(), this).execute();
    }

    @Override
    public void onBackupAll() {
        // Backing up all calls first reads the whole call log; the result comes back through
        // onCallsRead or one of onReadFailed, onNoCallsRead and onReadCancelled.
        new CallReadTask(getActivity(), CallBackupFragment.this).execute();
    }

    @Override
    public void onBackupSelected() {
        Intent intent = new Intent(getContext(), CallViewActivity.class);
        // The extra 10 tells this launch of CallViewActivity apart from onDeleteSelected's 20 on
        // the same activity.
        intent.putExtra("action", 10);
        startActivity(intent);
    }

    @Override
    public void onDeleteAll() {
        new CallDeleteAllDialog(getActivity(), CallBackupFragment.this).show();
    }

    @Override
    public void onDeleteSelected() {
        Intent intent = new Intent(getContext(), CallViewActivity.class);
        intent.putExtra("action", 20);
        startActivity(intent);
    }

    @Override
    public void onDeviceSelected() {
        SnackbarHelper.showNotice(getContext(), snackbarContainer, "implement later");
    }

    @Override
    public void onFileSelected() {
        SnackbarHelper.showNotice(getContext(), snackbarContainer, "implement later");
    }

	@Override
	public void onCallsRead(ArrayList calls) {
		SnackbarHelper.showSuccess(getActivity(), snackbarContainer, getString(R.string.message_call_read_completed));
        // Every read entry is flagged selected, so the list handed to CallBackupTask arrives fully
        // selected; the cast assumes CallReadTask fills the list only with CallLogEntry objects.
        for (Object item: calls) {
            CallLogEntry entry = (CallLogEntry) item;
            entry.setSelected(true);
        }
        new CallBackupTask(getActivity(), calls, CallBackupFragment.this).execute();
		
	}

	@Override
	public void onBackupSucceeded(long timeStamp) {
		updateCallCount();
        SnackbarHelper.showSuccess(getActivity(), snackbarContainer, getString(R.string.message_call_backup_completed));
        // The timestamp must be stored before updateLastBackup, which reads it back from
        // preferences; in the other order the label would still show the previous date.
        PreferenceHelper.setCallLastBackupDate(getActivity(), timeStamp);
        updateLastBackup();
		
	}

	@Override
	public void onResume() {
		// Refreshes both labels on each return to the screen, for example after CallViewActivity
		// or FileItemActivity finishes.
		super.onResume();
        updateLastBackup();
        updateCallCount();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_call, container, false);
		// Binding must come first, because the next two calls use gridView.
		bindViews(rootView);
        setItemClickListener();
        loadOperationList();
        return rootView;
	}

	private void bindViews(View rootView) {
		gridView = (GridView) rootView.findViewById(R.id.grdOperations);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        callCountText = (TextView) rootView.findViewById(R.id.txtCallLogCount);
        lastBackupText = (TextView) rootView.findViewById(R.id.txtLastBackupDate);
        snackbarContainer = rootView.findViewById(R.id.snackbarContainer);
		
	}

    private void updateCallCount() {
        // The count is taken on the calling thread, which is the main thread for onResume and for
        // the task callbacks.
        callCountText.setText(String.valueOf(CallCounter.countCalls(getActivity())));
        progressBar.setVisibility(View.GONE);
    }

	private void updateLastBackup() {
		long date = PreferenceHelper.getCallLastBackupDate(getActivity());
		// A stored value of 0 means no backup date has been saved and shows the grey placeholder;
		// any other value shows a relative date, green if it falls today and red otherwise.
		if(date == 0){
			lastBackupText.setText(getString(R.string.not_backed_up_yet));
			lastBackupText.setTextColor(Color.parseColor("#cccccc"));
		} else {
			lastBackupText.setText(DateFormatter.formatRelativeDate(date));
			if(DateFormatter.isToday(date)){
				lastBackupText.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.md_green_500));
			} else {
				lastBackupText.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.md_red_500));
			}
		}
		
	}


	private void loadOperationList() {
		// The order of this list sets the grid positions that onItemClick switches on.
		ArrayList operations = OperationProvider.createOperations(getActivity());
        OperationAdapter adapter = new OperationAdapter(getActivity(), operations);
        gridView.setAdapter(adapter);
	}


	private void setItemClickListener() {
		gridView.setOnItemClickListener(this);	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow OperationProvider's order: 0 backup, 1 restore, 2 delete, 3 send to
		// mail.
		switch (position) {
		case 0: showBackupDialog(); //backup
			break;
		case 1: openRestoreView();	//restore
			break;
		case 2: showDeleteDialog(); //delete
			break;
		case 3: openEmailView(); //try to send to email
			break;
		case 4: showSearchDialog();
			break;
		case 5: showFakeCall();
			break;
		default:break;
		}
		
	}


	private void showBackupDialog() {
        Log.d(tag, "onBackupCall()");
        new BackupOptionsDialog(getActivity(), CallBackupFragment.this).show();
    }

    private void openRestoreView(){
        Log.d(tag, "onRestoreCall()");
        Intent intent = new Intent(getContext(), FileItemActivity.class);
        // Type 1 is the same code that BackupFileScanner and BackupLoadTask use for call backups;
        // openEmailView sends the same type with action 2.
        intent.putExtra("action", 1);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    private void showDeleteDialog(){
        Log.d(tag, "onDeleteCall()");
        new DeleteOptionsDialog(getActivity(), CallBackupFragment.this).show();
    }

    private void openEmailView(){
        Log.d(tag, "onEmailCall()");
        Intent intent = new Intent(getContext(), FileItemActivity.class);
        intent.putExtra("action", 2);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    private void showSearchDialog() {
        Log.d(tag, "onSearchCall()");
        new SearchDialog(getContext(), CallBackupFragment.this).show();
    }

    private void showFakeCall(){
        Log.d(tag, "onFakeCall()");
    }



}
