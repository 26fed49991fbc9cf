/*
 * Lists one folder at a time, showing only its subfolders in sorted order, under a "../" row when
 * the folder has a parent; clicking a row lists that folder. getDir is the only place currentPath
 * changes, and it changes only once the folder could be read, so Select returns the last folder
 * listed, or null if none could be. New swaps the bottom bar for a name field, and Create makes
 * that folder inside currentPath and moves into it.
 */
package com.jalnoria.cameraadvancelite;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

//folder chooser: started with START_PATH, returns RESULT_PATH (no trailing slash)
public class FileDialog extends ListActivity {
	private String currentPath;
	/**
	 * Each row maps "dir" to the File opened on click, and "name" and "icon" to the row layout's
	 * text and image.
	 */
	private ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
	private View selectLayout, createLayout;
	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog_main);
		selectLayout = findViewById(R.id.fdLinearLayoutSelect);
		createLayout = findViewById(R.id.fdLinearLayoutCreate);
		nameEdit = (EditText) findViewById(R.id.fdEditTextFile);

		findViewById(R.id.fdButtonSelect).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("RESULT_PATH", currentPath));
				finish();
			}
		});
		findViewById(R.id.fdButtonNew).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nameEdit.setText("");
				showCreate(true);
			}
		});
		findViewById(R.id.fdButtonCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showCreate(false);
			}
		});
		findViewById(R.id.fdButtonCreate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = nameEdit.getText().toString();
				// An empty name is ignored; if the folder can't be made, listFiles returns null
				// for it, so getDir shows the toast and the current listing stays.
				if (name.length() == 0)
					return;
				File dir = new File(currentPath, name);
				dir.mkdir();
				showCreate(false);
				getDir(dir.getPath());
			}
		});
		// START_PATH must be set, since new File(null) throws NullPointerException.
		getDir(getIntent().getStringExtra("START_PATH"));
	}

	private void showCreate(boolean create) {
		createLayout.setVisibility(create ? View.VISIBLE : View.GONE);
		selectLayout.setVisibility(create ? View.GONE : View.VISIBLE);
	}

	//list the folders of dirPath, with a row up to its parent
	private void getDir(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		// listFiles returns null for a path that is not a readable folder; the previous listing
		// and path are kept.
		if (files == null) {
			Toast.makeText(this, R.string.cant_read_folder, Toast.LENGTH_SHORT).show();
			return;
		}
		currentPath = dir.getPath();
		((TextView) findViewById(R.id.path)).setText(getString(R.string.location, currentPath));
		rows.clear();
		// A root folder has no parent, so it gets no "../" row.
		if (dir.getParentFile() != null)
			addRow(dir.getParentFile(), "../");
		// Sorted by File's compareTo, which orders by path name.
		Arrays.sort(files);
		for (File f : files)
			if (f.isDirectory())
				addRow(f, f.getName() + "/");
		setListAdapter(new SimpleAdapter(this, rows, R.layout.file_dialog_row,
				new String[] { "name", "icon" }, new int[] { R.id.fdrowtext, R.id.fdrowimage }));
	}

	private void addRow(File dir, String name) {
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("dir", dir);
		row.put("name", name);
		row.put("icon", R.drawable.folder);
		rows.add(row);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter was built from rows, so the clicked position indexes it directly.
		getDir(((File) rows.get(position).get("dir")).getPath());
	}
}
