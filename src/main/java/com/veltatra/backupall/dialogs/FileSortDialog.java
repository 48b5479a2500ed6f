package com.veltatra.backupall.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.adapter.SortOptionAdapter;
import com.veltatra.backupall.backup.IndexedItem;
import com.veltatra.backupall.items.ColumnProvider;

import java.util.ArrayList;

/**
 * Lets the user pick a sort column from a grid and reports the chosen column's index to the
 * listener. The options come from ColumnProvider. The adapter receives the current sortType so it
 * can show which option is active. After a pick, the dialog closes.
 */
public class FileSortDialog extends BaseDialog implements AdapterView.OnItemClickListener {

  /**
   * Current sort choice, passed to the adapter only for display; the dialog never changes it.
   */
  private final int sortType;
  private final SortListener listener;
  /**
   * Kept as a field so onItemClick can map a grid position back to the option at that position.
   */
  private ArrayList sortOptions;
  private GridView gridView;

  public FileSortDialog(Context context, int sortType, SortListener listener) {
    super(context);
    this.sortType = sortType;
    this.listener = listener;
  }

  private void setupAdapter() {
    sortOptions = ColumnProvider.createColumns(getContext());
    SortOptionAdapter adapter = new SortOptionAdapter(getContext(), sortOptions, sortType);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(this);
  }

  private void findViews() {
    gridView = (GridView) findViewById(R.id.grdFileSort);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_file_sort);
    findViews();
    // findViews must run first, because setupAdapter uses gridView.
    setupAdapter();
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Each option is treated as an IndexedItem. The listener gets the item's own index, not the
    // grid position.
    IndexedItem item = (IndexedItem) sortOptions.get(position);
    listener.onSortSelected(item.getIndex());
    dismiss();
  }
}
