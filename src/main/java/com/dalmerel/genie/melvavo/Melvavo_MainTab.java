/*
 * Hosts the LAN browsing fragment and the buttons around it, and keeps the state that the fragment
 * and the file adapter read through static fields: the selection and the clipboard. The fragment
 * drives the screen by calling back setLoading, updateTab, setSelectMode, setItemSelected and
 * notifyClipboardChanged. Each of these ends in updateButtons, which recomputes every button's
 * visibility from selectMode, browsing, the selection and the clipboard. Most buttons forward to
 * the fragment, while paste, filter and adding a computer are handled here. The static lists live
 * as long as the process, so a clipboard filled on one visit is still there on the next.
 */
package com.dalmerel.genie.melvavo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.genie.melvavo.pojo.ClipboardItemInfo;
import com.dalmerel.genie.melvavo.pojo.ClipboardItemFileInfo;
import com.dalmerel.genie.melvavo.pojo.ComputerConnInfo;
import com.dalmerel.genie.melvavo.pojo.FileOperationItem;
import com.dalmerel.genie.melvavo.pojo.File_Operation_Interface;
import com.dalmerel.genie.melvavo.pojo.File_error;
import com.dalmerel.genie.melvavo.util.File_OperationTools;

import java.util.ArrayList;
import java.util.List;

import jcifs.smb.SmbFile;
import unnamed.ComputerStore;

/**
 * MelvaVo tile (tile 7): browse and copy files on the SMB shares of LAN computers. Hosts
 * Melvavo_Network_Fragment as the LAN tab and holds what the fragment and FileListAdapter share:
 * select mode, the selected paths and the clipboard. The computers are the ones saved in
 * ComputerStore; Add on the computer list saves one from the address, user name and password
 * the user types. Add, list/grid and refresh show outside select mode, in a folder also filter and
 * paste; in select mode select all, copy, cut, rename and delete.
 */
public class Melvavo_MainTab extends AppCompatActivity {
	/** Index of the tab shown; 2 is the LAN tab, the only one this screen hosts. */
	public static int currentTab = 2;
	/** Paths (smb:// URLs) of the selected files and folders. */
	public static List<String> selectedPaths = new ArrayList<String>();
	/** Copies and cuts waiting to be pasted. */
	public static List<ClipboardItemInfo> clipboardItems = new ArrayList<ClipboardItemInfo>();
	/** true while taps select files instead of opening them */
	public boolean selectMode = false;

	/**
	 * Created on first start and looked up again after recreation, so after a rotation it refers
	 * to the fragment the manager restored.
	 */
	private Melvavo_Network_Fragment networkFragment;
	private TextView txt_path;
	private Button btn_add;
	private Button btn_rename;
	private Button btn_delete;
	private Button btn_copy;
	private Button btn_cut;
	private Button btn_paste;
	private Button btn_selectall;
	private Button btn_filter;
	private Button btn_columns;
	private Button btn_refresh;
	/** true while a computer's shares are browsed (see setLoading) */
	private boolean browsing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.melvavo_main_tab);

		txt_path = (TextView) findViewById(R.id.melvavo_main_path_txt);
		btn_add = (Button) findViewById(R.id.melvavo_main_add_btn);
		btn_rename = (Button) findViewById(R.id.melvavo_main_rename_btn);
		btn_delete = (Button) findViewById(R.id.melvavo_main_delete_btn);
		btn_copy = (Button) findViewById(R.id.melvavo_main_copy_btn);
		btn_cut = (Button) findViewById(R.id.melvavo_main_cut_btn);
		btn_paste = (Button) findViewById(R.id.melvavo_main_paste_btn);
		btn_selectall = (Button) findViewById(R.id.melvavo_main_selectall_btn);
		btn_filter = (Button) findViewById(R.id.melvavo_main_filter_btn);
		btn_columns = (Button) findViewById(R.id.melvavo_main_columns_btn);
		btn_refresh = (Button) findViewById(R.id.melvavo_main_refresh_btn);

		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the computer list, Add saves a computer here; inside a computer, the fragment
				// decides what Add does.
				if (networkFragment.isShowingComputers()) {
					showAddComputerDialog();
				} else {
					networkFragment.onAddClicked();
				}
			}
		});
		btn_rename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				networkFragment.showRenameDialog();
			}
		});
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				networkFragment.showDeleteDialog();
			}
		});
		btn_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				networkFragment.copyItems();
			}
		});
		btn_cut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				networkFragment.cutItems();
			}
		});
		btn_paste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pasteClipboard();
			}
		});
		btn_selectall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				networkFragment.selectAll(true);
			}
		});
		btn_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFilterDialog();
			}
		});
		btn_columns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				networkFragment.toggleColumns();
			}
		});
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				networkFragment.refresh();
			}
		});

		// With a saved state the fragment manager restores the fragment itself; adding it again
		// would put a second copy in the container.
		if (savedInstanceState == null) {
			networkFragment = new Melvavo_Network_Fragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.melvavo_main_content, networkFragment).commit();
		} else {
			networkFragment = (Melvavo_Network_Fragment) getSupportFragmentManager()
					.findFragmentById(R.id.melvavo_main_content);
		}
		// Starts on the computer list: the path line is hidden and the buttons are set for that
		// state.
		setLoading(false);
		updateButtons();
	}

	/**
	 * Back leaves select mode first, then goes up one folder; on the computer list the fragment
	 * closes this screen.
	 */
	@Override
	public void onBackPressed() {
		// Select mode is left before any navigation, so Back with a selection never changes
		// folder.
		if (selectMode) {
			setSelectMode(false);
		} else if (networkFragment != null) {
			networkFragment.goToParent();
		} else {
			// Reached only when there is no fragment.
			super.onBackPressed();
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * Shows the folder a tab has open (its smb:// path); null when it is back on the computer list.
	 */
	public void updateTab(int tab, String path) {
		// Updates from a tab that is not shown are ignored.
		if (tab == currentTab) {
			txt_path.setText(path != null ? path : "");
		}
	}

	/**
	 * true once a computer's shares are being browsed, false when back on the computer list; the
	 * path line shows only while browsing.
	 */
	public void setLoading(boolean loading) {
		txt_path.setVisibility(loading ? View.VISIBLE : View.GONE);
		// Kept so updateButtons shows filter and paste only inside a computer.
		browsing = loading;
		updateButtons();
	}

	/**
	 * Leaving select mode drops the selection.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		if (!selectMode) {
			// Clearing the paths and redrawing the list removes the selection marks.
			selectedPaths.clear();
			if (networkFragment != null) {
				networkFragment.refreshFileList();
			}
		}
		updateButtons();
	}

	public void setItemSelected(String path, boolean selected) {
		if (selected) {
			// A path is stored once even if it is reported selected twice, so a single deselect
			// removes it.
			if (!selectedPaths.contains(path)) {
				selectedPaths.add(path);
			}
		} else {
			selectedPaths.remove(path);
		}
		updateButtons();
	}

	/**
	 * The selection went onto the clipboard, so select mode ends.
	 */
	public void notifyClipboardChanged() {
		setSelectMode(false);
	}

	/**
	 * Add, list/grid and refresh outside select mode, filter and paste (once something was copied
	 * or cut) in a folder; select all in select mode, copy, cut, rename and delete once something
	 * is selected.
	 */
	private void updateButtons() {
		// Rename, delete, copy and cut need select mode and at least one path; select mode with
		// nothing picked shows only select all.
		boolean hasSelection = selectMode && !selectedPaths.isEmpty();
		btn_add.setVisibility(selectMode ? View.GONE : View.VISIBLE);
		btn_rename.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
		btn_delete.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
		btn_copy.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
		btn_cut.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
		btn_selectall.setVisibility(selectMode ? View.VISIBLE : View.GONE);
		btn_columns.setVisibility(selectMode ? View.GONE : View.VISIBLE);
		btn_refresh.setVisibility(selectMode ? View.GONE : View.VISIBLE);
		btn_filter.setVisibility(browsing && !selectMode ? View.VISIBLE : View.GONE);
		btn_paste.setVisibility(browsing && !selectMode && !clipboardItems.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows only the names holding the typed text from the next folder load on; an empty text
	 * shows all again.
	 */
	private void showFilterDialog() {
		final EditText keyword = new EditText(this);
		new AlertDialog.Builder(this)
				.setTitle(R.string.melvavo_filter)
				.setView(keyword)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed, so text of only spaces clears the filter like an empty one.
						String text = keyword.getText().toString().trim();
						networkFragment.setFilter("".equals(text) ? null : text);
						// Reloaded at once, so the new filter applies to the open folder as well.
						networkFragment.refresh();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * Pastes the latest copy or cut into the open folder, with the open computer's user name and
	 * password in the target path as copyItems puts them in the sources; the folder is loaded again
	 * when it is done. A cut is pasted once.
	 */
	private void pasteClipboard() {
		SmbFile folder = networkFragment.currentFile;
		ComputerConnInfo computer = networkFragment.getCurrentComputer();
		// Paste needs an open folder, a known computer and something on the clipboard; otherwise
		// the button does nothing.
		if (folder == null || computer == null || clipboardItems.isEmpty()) {
			return;
		}
		// Only the newest entry is pasted; older entries stay in the list.
		ClipboardItemInfo item = clipboardItems.get(clipboardItems.size() - 1);
		List<FileOperationItem> paths = new ArrayList<FileOperationItem>();
		for (ClipboardItemFileInfo file : item.getFilePaths()) {
			FileOperationItem path = new FileOperationItem();
			path.setPath(file.getFilePath());
			paths.add(path);
		}
		String target = "smb://" + Uri.encode(computer.getUsername(), ";") + ":" + Uri.encode(computer.getPassword()) + "@"
				+ folder.getPath().substring("smb://".length());
		// The cut is dropped before the operation starts, so a second paste cannot move the same
		// files again, even if this one fails; updateButtons hides paste once the clipboard is
		// empty.
		if (item.getOperationType() == ClipboardItemInfo.OperationType.Cut) {
			clipboardItems.remove(item);
			updateButtons();
		}
		// Only the finish and error callbacks act; per-file results and progress are ignored.
		File_OperationTools.paste_FileOrDirectory(item.getOperationType(), paths, item.getFileType(),
				target, ClipboardItemInfo.FileType.LANFile, new Handler(), new File_Operation_Interface() {
					public void Callback_Copy_Operation(String path, File_error.File_Type fileType, int total, int copied, boolean success, String error) {
					}

					public void Callback_Delete_Operation(String name, File_error.File_Type fileType, boolean success, String error) {
					}

					public void Callback_Finished() {
						// Reloads the open folder so the pasted files show up.
						networkFragment.refresh();
					}

					public void Callback_No_Operation(String msg) {
					}

					public void showErrorMessage(int msgId) {
						Toast.makeText(Melvavo_MainTab.this, msgId, Toast.LENGTH_SHORT).show();
					}

					public void updateProgress(Integer... progress) {
					}

					public void updateChildProress(Integer... progress) {
					}
				});
	}

	/**
	 * Saves a computer from the typed address, user name and password (both empty for guest
	 * access) and reloads the computer list. An empty address adds nothing.
	 */
	private void showAddComputerDialog() {
		final View view = getLayoutInflater().inflate(R.layout.melvavo_add_computer, null);
		new AlertDialog.Builder(this)
				.setTitle(R.string.rs_menu_label_add)
				.setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String ip = ((EditText) view.findViewById(R.id.melvavo_add_ip)).getText().toString().trim();
						// A blank address, after trimming, closes the dialog without saving
						// anything.
						if ("".equals(ip)) {
							return;
						}
						ComputerConnInfo computer = new ComputerConnInfo();
						computer.setName("");
						computer.setIp(ip);
						// The user name is trimmed but the password is stored as typed, so leading
						// or trailing spaces in it are kept.
						computer.setUsername(((EditText) view.findViewById(R.id.melvavo_add_username)).getText().toString().trim());
						computer.setPassword(((EditText) view.findViewById(R.id.melvavo_add_password)).getText().toString());
						// Saved through ComputerStore under "ComputerInfo"; the refresh that
						// follows reloads the list.
						new ComputerStore(Melvavo_MainTab.this, "ComputerInfo").save(computer);
						networkFragment.refresh();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
