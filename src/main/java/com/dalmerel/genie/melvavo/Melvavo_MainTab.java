package com.dalmerel.genie.melvavo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmerel.genie.melvavo.pojo.ClipboardItemInfo;
import com.dalmerel.genie.melvavo.pojo.ComputerConnInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ComputerStore;

/**
 * MelvaVo tile (tile 7): browse and copy files on the SMB shares of LAN computers. Hosts
 * Melvavo_Network_Fragment as the LAN tab and holds what the fragment and FileListAdapter share:
 * select mode, the selected paths and the clipboard. The computers are the ones saved in
 * ComputerStore; Add on the computer list saves one from the address, user name and password
 * the user types.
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

	private Melvavo_Network_Fragment networkFragment;
	private TextView txt_path;
	private Button btn_add;
	private Button btn_rename;
	private Button btn_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.melvavo_main_tab);

		txt_path = (TextView) findViewById(R.id.melvavo_main_path_txt);
		btn_add = (Button) findViewById(R.id.melvavo_main_add_btn);
		btn_rename = (Button) findViewById(R.id.melvavo_main_rename_btn);
		btn_delete = (Button) findViewById(R.id.melvavo_main_delete_btn);

		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

		if (savedInstanceState == null) {
			networkFragment = new Melvavo_Network_Fragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.melvavo_main_content, networkFragment).commit();
		} else {
			networkFragment = (Melvavo_Network_Fragment) getSupportFragmentManager()
					.findFragmentById(R.id.melvavo_main_content);
		}
		setLoading(false);
		updateButtons();
	}

	/**
	 * Back leaves select mode first, then goes up one folder; on the computer list the fragment
	 * closes this screen.
	 */
	@Override
	public void onBackPressed() {
		if (selectMode) {
			setSelectMode(false);
		} else if (networkFragment != null) {
			networkFragment.goToParent();
		} else {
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
	}

	/**
	 * Leaving select mode drops the selection.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		if (!selectMode) {
			selectedPaths.clear();
			if (networkFragment != null) {
				networkFragment.refreshFileList();
			}
		}
		updateButtons();
	}

	public void setItemSelected(String path, boolean selected) {
		if (selected) {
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
	 * Add outside select mode; rename and delete in select mode once something is selected.
	 */
	private void updateButtons() {
		boolean hasSelection = selectMode && !selectedPaths.isEmpty();
		btn_add.setVisibility(selectMode ? View.GONE : View.VISIBLE);
		btn_rename.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
		btn_delete.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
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
						if ("".equals(ip)) {
							return;
						}
						ComputerConnInfo computer = new ComputerConnInfo();
						computer.setName("");
						computer.setIp(ip);
						computer.setUsername(((EditText) view.findViewById(R.id.melvavo_add_username)).getText().toString().trim());
						computer.setPassword(((EditText) view.findViewById(R.id.melvavo_add_password)).getText().toString());
						new ComputerStore(Melvavo_MainTab.this, "ComputerInfo").save(computer);
						networkFragment.refresh();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
