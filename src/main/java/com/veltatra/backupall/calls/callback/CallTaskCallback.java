package com.veltatra.backupall.calls.callback;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.veltatra.backupall.R;
import com.veltatra.backupall.calls.model.CallLogEntry;
import com.veltatra.backupall.calls.task.CallParseListener;
import com.veltatra.backupall.calls.task.CallParseTask;
import com.veltatra.backupall.calls.task.CallReadListener;
import com.veltatra.backupall.calls.task.CallReadTask;
import com.veltatra.backupall.calls.task.CallRestoreListener;
import com.veltatra.backupall.calls.task.CallRestoreTask;
import com.veltatra.backupall.util.SnackbarHelper;

import java.util.ArrayList;

/**
 * Callback for CallParseTask, CallReadTask and CallRestoreTask.
 */
public class CallTaskCallback
	implements CallParseListener, CallReadListener, CallRestoreListener
{
	private final String tag = this.getClass().getSimpleName();
	
	private final Context context;
	private final View view;
	private ArrayList callList;

    public CallTaskCallback(Context context, View view)
    {
        this.context = context;
        this.view = view;
    }

	@Override
	public void onReadFailed()
	{
		SnackbarHelper.showError(
			context, view, context.getString(R.string.message_call_read_failed));
	}

	@Override
	public void onNoCallsRead()
	{
		new CallRestoreTask(context, null, callList, this).execute();
	}

	@Override
	public void onReadCancelled()
	{
		SnackbarHelper.showWarning(context, view,
			context.getString(R.string.message_call_read_canceled));
	}
	
	public void parseCallFile(String calls)
	{
		new CallParseTask(context, calls, this).execute();
	}

	@Override
	public void onCallsRead(ArrayList calls)
	{
		SnackbarHelper.showSuccess(
			context, view, context.getString(R.string.message_call_read_completed));
		new CallRestoreTask(context, calls, callList, this).execute();
	}

	@Override
	public void onCallsParsed(ArrayList calls)
	{
		SnackbarHelper.showSuccess(
			context, view, context.getString(R.string.message_call_parse_completed));
		callList = calls;
		for (CallLogEntry c : (ArrayList<CallLogEntry>) callList)
		{
			c.setSelected(true);
		}
		new CallReadTask(context, this).execute();
	}
	
	@Override
	public void onRestoreSucceeded()
	{
		SnackbarHelper.showSuccess(
			context, view, context.getString(R.string.message_call_restore_completed));
	}

	@Override
	public void onRestoreFailed()
	{
		SnackbarHelper.showError(
			context, view, context.getString(R.string.message_call_restore_failed));
	}

	@Override
	public void onNoCallsToRestore()
	{
		SnackbarHelper.showNotice(
			context, view, context.getString(R.string.message_call_restore_empty));
	}

	@Override
	public void onRestoreCancelled()
	{
		SnackbarHelper.showWarning(
			context, view, context.getString(R.string.message_call_restore_canceled));
	}

	@Override
	public void onParseFailed()
	{
		SnackbarHelper.showError(
			context, view, context.getString(R.string.message_call_parse_failed));
	}

	@Override
	public void onNoCallsParsed()
	{
		Log.e(tag, "onCallParseEmpty()");
	}

	@Override
	public void onParseCancelled()
	{
		SnackbarHelper.showWarning(
			context, view, context.getString(R.string.message_call_parse_canceled));
	}

}
