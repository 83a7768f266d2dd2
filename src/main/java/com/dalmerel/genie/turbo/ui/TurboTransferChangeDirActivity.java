/*
 * Lets the user browse folders under external storage and pick one as the transfer save folder.
 * onCreate builds the views, restores the last saved path from TurboPrefs, then calls
 * loadDirectory. loadDirectory runs an AsyncTask that picks the folder to show, fills
 * directoryItems with its visible subfolders sorted by name, and hands the list to the adapter on
 * the UI thread. Tapping a row goes down into that folder; the back image and the path label go up
 * one level until the storage root. The OK button saves currentPath to TurboPrefs and
 * TransferState, and currentPath is read and rewritten by both the click handlers and the
 * background task.
 */
package com.dalmerel.genie.turbo.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.genie.turbo.pojo.SelectDirectoryItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.dalmerel.R;
import unnamed.CustomDialog;
import unnamed.TurboDirectoryListAdapter;
import unnamed.TransferState;
import unnamed.TurboPrefs;

public class TurboTransferChangeDirActivity extends AppCompatActivity{

	private TextView savePathView;
	private TextView currentPathView;

	private ProgressBar progressBar;
	private TurboDirectoryListAdapter directoryAdapter;
	/**
	 * The newest listing task. The go-up handlers act only when it is null or FINISHED, so they
	 * don't move currentPath while the worker is still reading and rewriting it.
	 */
	private AsyncTask<Integer, Integer, String> loadTask;

	/**
	 * One list instance is shared: the adapter gets it in setupViews, the worker thread clears and
	 * refills it, and onLoadFinished passes it back to the adapter.
	 */
	private List<SelectDirectoryItem> directoryItems = new ArrayList<SelectDirectoryItem>();
	/**
	 * The folder being shown. Null or empty makes loadDirectory fall back to the external storage
	 * root.
	 */
	private String currentPath = "";

	/**
	 * Cached result of findExtSdCardPath. The worker fills it the first time it finds the field
	 * blank, so the mount tables are read at most once per activity unless the result is blank.
	 */
	private String rootPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turbo_transfer_change_dir);

		setupToolbar();
		setupViews();
		restoreCurrentPath();
		loadDirectory();
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		ImageButton leftButton = (ImageButton) toolbar.findViewById(R.id.common_toolbar_leftbtn);
		leftButton.setImageResource(R.drawable.commongenie_back);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TurboTransferChangeDirActivity.this.finish();
			}
		});

		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.common_toolbar_title);
		toolbarTitle.setText(getTitle());

		ImageButton rightButton = (ImageButton) toolbar.findViewById(R.id.common_toolbar_rightbtn);
		rightButton.setVisibility(View.VISIBLE);
		// The right toolbar button opens the dialog that creates a subfolder inside currentPath.
		rightButton.setImageResource(R.drawable.turbo_add_folder);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TurboTransferChangeDirActivity.this.showCreateFolderDialog();
			}
		});

		setSupportActionBar(toolbar);
	}
	
	private void setupViews() {

		savePathView = (TextView) findViewById(R.id.tb_changedir_savepath);
		AppCompatButton btnOk = (AppCompatButton) findViewById(R.id.tb_changedir_btn_ok);
		btnOk.setSupportBackgroundTintList(ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector));
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves before finishing, so TransferState already holds the new folder when the
				// previous screen resumes.
				saveCurrentPath();
				finish();
			}
		});

		ImageView btnBack = (ImageView) findViewById(R.id.btn_selectdire_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Taps are ignored while a listing is still running.
					if(TurboTransferChangeDirActivity.this.loadTask == null
							|| TurboTransferChangeDirActivity.this.loadTask.getStatus() == AsyncTask.Status.FINISHED){
						if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
							String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
							if(!externalStoragePath.endsWith("/")){
								externalStoragePath = externalStoragePath + File.separator;
							}
							// Going up stops at the storage root. The root gets a trailing
							// separator first because currentPath is kept in that form: root
							// "/storage/emulated/0" becomes "/storage/emulated/0/", and
							// currentPath "/storage/emulated/0/DCIM/" goes to its parent
							// "/storage/emulated/0", then "/storage/emulated/0/".
							if(!externalStoragePath.equals(currentPath)){
								File file = new File(currentPath);
								// File.getParent drops the trailing separator, so the next lines
								// add it back before listing.
								currentPath = file.getParent();
								if (!currentPath.endsWith("/")) {
									currentPath = currentPath + File.separator;
								}
								loadDirectory();
							}else{
								Toast.makeText(TurboTransferChangeDirActivity.this, R.string.turbo_msg_isrootpath, Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(TurboTransferChangeDirActivity.this, R.string.nofind_sdcard, Toast.LENGTH_SHORT).show();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		ListView listView = (ListView) findViewById(R.id.listview_directory);
		if(directoryItems == null){
			directoryItems = new ArrayList<>();
		}
		directoryAdapter = new TurboDirectoryListAdapter(this, directoryItems);
		listView.setAdapter(directoryAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows come from directory.getPath(), which has no trailing separator, so one is
				// added to keep currentPath in the same form the go-up checks compare against.
				if(null != directoryItems && position < directoryItems.size()){
					SelectDirectoryItem item = directoryItems.get(position);
					if(item != null && item.getPath() != null){
						currentPath = item.getPath();
						if(!currentPath.endsWith("/")){
							currentPath = currentPath + File.separator;
						}
						loadDirectory();
					}
				}
			}
		});

		currentPathView = (TextView) findViewById(R.id.txt_currentpath);
		// Tapping the path label does the same as the back image above: it goes up one level with
		// the same guards and messages.
		currentPathView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(TurboTransferChangeDirActivity.this.loadTask == null
							|| TurboTransferChangeDirActivity.this.loadTask.getStatus() == AsyncTask.Status.FINISHED){
						if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
							String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
							if(!externalStoragePath.endsWith("/")){
								externalStoragePath = externalStoragePath + File.separator;
							}
							if(!externalStoragePath.equals(currentPath)){
								File file = new File(currentPath);
								currentPath = file.getParent();
								if (!currentPath.endsWith("/")) {
									currentPath = currentPath + File.separator;
								}
								loadDirectory();
							}else{
								Toast.makeText(TurboTransferChangeDirActivity.this, R.string.turbo_msg_isrootpath, Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(TurboTransferChangeDirActivity.this, R.string.nofind_sdcard, Toast.LENGTH_SHORT).show();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressbar_currentpath);
	}

	/**
	 * The old task is cancelled without interrupting it. Its loop checks isCancelled for each
	 * entry and returns early. AsyncTask calls onCancelled instead of onPostExecute for a
	 * cancelled task, so only the newest task updates the adapter.
	 */
	private void loadDirectory() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(false);
		}
		loadTask = new AsyncTask<Integer, Integer, String>() {
			@Override
			protected String doInBackground(Integer... para) {
				try {
					File folder = null;
					if (currentPath != null && !"".equals(currentPath)) {

						// The SD card root is looked up lazily here on the worker thread, because
						// findExtSdCardPath reads files.
						if(rootPath == null || (rootPath != null && "".equals(rootPath.trim())) ){
							rootPath = findExtSdCardPath();
						}

						// The trailing separator is removed so the path can be compared with
						// rootPath, which findExtSdCardPath returns without one.
						String path = currentPath;
						if (path.endsWith(File.separator)) {
							path = path.substring(0, path.length() - 1);
						}
						// a parent of the SD card root falls back to the external storage root
						if (!path.equals(rootPath) && (rootPath.indexOf(path)!=-1)) {
							folder = Environment.getExternalStorageDirectory();
							currentPath = Environment.getExternalStorageDirectory().getPath();
							if (!currentPath.endsWith("/")) {
								currentPath = currentPath + File.separator;
							}
						} else {
							folder = new File(currentPath);
						}
					} else {
						folder = Environment.getExternalStorageDirectory();
						currentPath = Environment.getExternalStorageDirectory().getPath();
						if (!currentPath.endsWith("/")) {
							currentPath = currentPath + File.separator;
						}
					}
					// The labels can only be changed on the main thread, so the update is posted
					// through handler. It shows the path that was just worked out, before the
					// listing finishes.
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (currentPath != null) {
								if (currentPathView != null) {
									currentPathView.setText(currentPath);
								}
								if (savePathView != null) {
									savePathView.setText(currentPath);
								}
							}
						}
					});
					// listFiles returns null for a folder that cannot be read. The loop then
					// throws, and the catch below reports it through handler.
					if (folder.isDirectory()) {

						directoryItems.clear();
						for (File directory : folder.listFiles()) {
							if (isCancelled()) {
								return "";
							}
							// Only non-hidden folders are offered, so files and dot-folders never
							// appear in the list.
							if (directory.isDirectory() && !directory.isHidden()) {
								SelectDirectoryItem item = new SelectDirectoryItem();
								item.setName(directory.getName());
								item.setPath(directory.getPath());
								directoryItems.add(item);
							}
						}
					}

					if (directoryItems != null && directoryItems.size() > 0) {
						// The sort is case-sensitive through String.compareTo, so "Zeta" comes
						// before "alpha". A null name compares as equal to anything.
						Collections.sort(directoryItems,new Comparator<SelectDirectoryItem>() {
							public int compare(SelectDirectoryItem object1,
											   SelectDirectoryItem object2) {
								String obj1Name = object1.getName();
								String obj2Name = object2.getName();
								if (obj1Name == null || obj2Name == null) {
									return 0;
								}

								return obj1Name.compareTo(obj2Name);
							}
						});

						if (currentPath != null) {

							if(rootPath == null || (rootPath != null && "".equals(rootPath.trim())) ){
								rootPath = findExtSdCardPath();
							}

							String path = currentPath;
							if (path.endsWith(File.separator)) {
								path = path.substring(0, path.length() - 1);
							}
							// When an SD card root different from primary storage was found and
							// the storage root is being shown, a row for the SD card is put first.
							// It is flagged with setExtSdCardRootPath. Because this sits inside
							// the non-empty check, the row is added only when the root has at
							// least one visible subfolder.
							if (!Environment.getExternalStorageDirectory()
									.getAbsolutePath().equals(rootPath)
									&& Environment.getExternalStorageDirectory()
									.getPath().equals(path)) {
								File rootFile = new File(rootPath);
								SelectDirectoryItem item = new SelectDirectoryItem();
								item.setName(rootFile.getName());
								item.setPath(rootFile.getPath());
								item.setExtSdCardRootPath(true);
								directoryItems.add(0, item);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					// getRootPath gives the storage root with a separator, or "" when storage is
					// not mounted. A failure at the root sends 30013 (no SD card); a failure
					// anywhere else sends 30014 (load failure).
					if (currentPath != null) {
						if (currentPath
								.equals(getRootPath())) {
							handler.sendEmptyMessage(30013);
						} else {
							handler.sendEmptyMessage(30014);
						}
					}
				} catch (Error e) {
					e.printStackTrace();
					// An Error is reported straight from a posted Runnable, so the toast is shown
					// on the main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(TurboTransferChangeDirActivity.this, R.string.file_failtoload, Toast.LENGTH_SHORT).show();
						}
					});
				}
				// The result is null after a normal run and "" after cancellation. onLoadFinished
				// ignores it either way.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				onLoadFinished(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// This runs on the UI thread before doInBackground. Clearing the adapter here
				// empties the visible list while the new listing loads.
				try {	
					if(progressBar!=null){
						progressBar.setVisibility(View.VISIBLE);
					}
					if(directoryItems == null){
						directoryItems = new ArrayList<>();
					}
					if(null != directoryAdapter){
						directoryAdapter.clear();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			

			// This hides the progress bar and gives the adapter the refilled shared list. It is
			// reached only through onPostExecute, so a cancelled task never gets here.
			protected void onLoadFinished(String result) {
				super.onPostExecute(result);

				if(progressBar!=null){
					progressBar.setVisibility(View.GONE);
				}

				if(null != directoryAdapter){
					directoryAdapter.setItems(directoryItems);
				}
			}

		};
		loadTask.execute();

	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * The handler is created while the activity is being built, which happens on the main thread,
	 * so its messages and posted runnables run there. The worker's catch branch sends it 30013 and
	 * 30014.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 30013: // no SD card found
					if (TurboTransferChangeDirActivity.this != null) {
						Toast.makeText(TurboTransferChangeDirActivity.this, R.string.nofind_sdcard, Toast.LENGTH_SHORT).show();
					}
					break;
				case 30014: // directory listing failed
					if (TurboTransferChangeDirActivity.this != null) {
						Toast.makeText(TurboTransferChangeDirActivity.this, R.string.file_failtoload, Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Returns the primary external storage path with a trailing separator, or "" when storage is
	 * not mounted. It only serves to choose which error message the worker sends.
	 */
	public String getRootPath() {
		String rootPath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			rootPath = Environment.getExternalStorageDirectory().getPath();
			if (!rootPath.endsWith(File.separator)) {
				rootPath = rootPath + File.separator;
			}
		}
		
		return rootPath;
 }	

	/**
	 * Looks for a readable external SD card mount point; falls back to the
	 * primary external storage path.
	 */
	public static String findExtSdCardPath() {
		// extSDCardPath starts as the primary storage path and is only trimmed afterward. So
		// unless trimming changes it, the fallback list at the end is tried whenever neither mount
		// table gives a usable candidate. In that case the primary path itself is returned.
		String extSDCardPath = "";
		StringBuffer buffer = null;
		try {
			// The two tables are read in this order. A missing file is skipped, and the first
			// usable mount point returns at once.
			final String filesToOpen[] = {"system/etc/vold.fstab", "/proc/mounts"};
			
			// sd card mount points
			List<String> sdCardMountPoints = new ArrayList<String>();

			String extStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			extSDCardPath = extStorageDirectoryPath;
			
			// for each file we want to open (in order of priority)
			BufferedReader reader = null;
			// sdCardMountPoints is cleared for each file, so remembered points from one table
			// never affect the other.
			for (int i=0; i<filesToOpen.length; i++) {
				try {
					// create the file
					File file = new File(filesToOpen[i]);
					
					// does the file exist?
					if(file.exists() == false) {
						continue;
					}
					
					// create a reader
					reader = new BufferedReader(new FileReader(file));
					
					// reset the array
					sdCardMountPoints.clear();
					
					buffer = new StringBuffer();
					
					// for each line in the file
					String line = "";
					while((line = reader.readLine()) != null) {
						if(line != null && line.startsWith("#") == false) {
						}
						
						// For the first table, a line containing "dev_mount sdcard" is split on
						// single spaces and its third field is taken as the mount point. A line
						// with fewer than three fields is skipped.
						if (i == 0) {
							// if file has been found and line has been read, then 
							if (line != null && line.startsWith("#") == false && line.toLowerCase().contains("dev_mount sdcard")) {
								// explode the line
								String parts[] = line.split(" ");
								if(parts == null || (parts.length < 3)) {
									continue;
								}
								
								// explode the line
								String sdCardPoint = parts[2];
								if(!extStorageDirectoryPath.equals(sdCardPoint)){
									// check if the path can be used
									File detectPathFile = new File(sdCardPoint);
									if(detectPathFile.exists() == true && detectPathFile.isDirectory() == true && detectPathFile.canRead()){
										return sdCardPoint;
									}
								}
								
								
							}
						} else if (i == 1) {
							// if file has been found and line has been read
							if (line != null && line.toLowerCase().contains("/dev/block/vold/")) {
								// explode
								String parts[] = line.split(" ");
								if(parts != null && parts.length >= 2) {
									// explode the line
									String externalStoragePoint = parts[1];
									if(!extStorageDirectoryPath.equals(externalStoragePoint)){
										// check if the path can be used
										File detectPathFile = new File(externalStoragePoint);
										if(detectPathFile.exists() == true && detectPathFile.isDirectory() == true && detectPathFile.canRead()){
											return externalStoragePoint;
										}else{
											sdCardMountPoints.add(externalStoragePoint);
											continue;
										}
									}
								}
							}
							
							// if the line was read and it was not null or ""
							if(line != null && !"".equals(line)) {
								// for each item in the found mount paths
								if(sdCardMountPoints.size() > 0){
									for(String mountedPath: sdCardMountPoints) {
										// if the line starts with the mount path
										if(line.startsWith(mountedPath) == true) {
											// explode the line
											String parts[] = line.split(" ");
											if(parts == null || (parts.length < 2)) {
												continue;
											}
											
											// explode the line
											String externalStoragePoint = parts[1];
											if(!extStorageDirectoryPath.equals(externalStoragePoint)){
												// check if the path can be used
												File detectPathFile = new File(externalStoragePoint);
												if(detectPathFile.exists() == true && detectPathFile.isDirectory() == true && detectPathFile.canRead()){
													return externalStoragePoint;
												}
											}
											
										}
									}
								}
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				} finally {
					if (reader != null){
						try {
							reader.close();
						} catch (Exception closeException) {
							closeException.printStackTrace();
						}
					}
					
					if(extSDCardPath!=null){
						extSDCardPath = extSDCardPath.trim();
					}
				}
			}
			
			// Fixed places where SD cards are commonly mounted are tried in order. The first
			// readable folder that differs from primary storage wins.
			if(extStorageDirectoryPath.equals(extSDCardPath)){
				File file = (new File("/storage/extSdCard"));
				if ((file.exists() == true) && (file.isDirectory() == true) && (file.canRead() == true) && !extStorageDirectoryPath.equals(file.getPath())){
					return file.getPath();
				}
					
				file = (new File("/storage/sdcard1"));
				if ((file.exists() == true) && (file.isDirectory() == true) && (file.canRead() == true) && !extStorageDirectoryPath.equals(file.getPath())){
					return file.getPath();
				}
					
				file = (new File("/storage/sdcard2"));
				if ((file.exists() == true) && (file.isDirectory() == true) && (file.canRead() == true) && !extStorageDirectoryPath.equals(file.getPath())){
					return file.getPath();
				}
				
				file = (new File("/mnt/sdcard1"));
				if ((file.exists() == true) && (file.isDirectory() == true) && (file.canRead() == true)  && !extStorageDirectoryPath.equals(file.getPath())){
					return file.getPath();
				}
				
				file = (new File("/mnt/sdcard2"));
				if ((file.exists() == true) && (file.isDirectory() == true) && (file.canRead() == true)  && !extStorageDirectoryPath.equals(file.getPath())){
					return file.getPath();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error er) {
			er.printStackTrace();
		}
		return extSDCardPath;
	}

	/**
	 * A null or empty path is not saved, so the previously stored folder is kept.
	 */
	private void saveCurrentPath() {

		try {
			if(null != currentPath && !"".equals(currentPath)){
				TurboPrefs.getInstance().savePath(currentPath);
				TransferState.setSaveDir(currentPath);
				if(savePathView != null){
					savePathView.setText(currentPath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If loading fails or returns null, currentPath stays "" or becomes null. loadDirectory then
	 * shows the storage root.
	 */
	private void restoreCurrentPath() {
		try {
			currentPath = TurboPrefs.getInstance().loadPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dir captures currentPath when the dialog opens, so the new folder goes into the folder shown
	 * at that moment. setDismissOnClick(false) keeps the dialog open after a rejected name so the
	 * user can fix it.
	 */
	public void showCreateFolderDialog() {
		try{
			if(currentPath != null){
				final File dir = new File(currentPath);
				final CustomDialog dialog = CustomDialog.create(this,
						R.string.turbo_label_addfolder);

				View view = LayoutInflater.from(this).inflate(R.layout.turbo_newfile_name, null);
				final EditText fileName = (EditText) view.findViewById(R.id.newfile_name_text);
				dialog.setPositiveButton(R.string.commongenie_dismiss, new DialogInterface.OnClickListener() {
					// The positive button is labelled as dismiss and only closes the dialog.
					// Folder creation is on the neutral button.
					public void onClick(DialogInterface dialogInterface, int whichButton) {
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
				dialog.setNeutralButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface, int which) {
						String fileNameString = fileName.getText().toString()
								.trim();
						// An empty or all-blank name shows a message and returns before the
						// dismiss at the end, so the dialog stays open.
						if (fileNameString == null
								|| "".equals(fileNameString.trim())) {
							Toast.makeText(
									TurboTransferChangeDirActivity.this,
									R.string.turbo_msg_folder_isempty,
									Toast.LENGTH_SHORT)
									.show();
							return;
						}

						// dir.getPath() has no trailing separator, so one is added: currentPath
						// "/storage/emulated/0/" and name "Photos" give
						// "/storage/emulated/0/Photos".
						String dirPathString = Environment.getExternalStorageDirectory().getPath().toString();
						if (dir != null) {
							dirPathString = dir.getPath().toString();
						}

						if (dirPathString != null) {
							String tempPath = dirPathString;
							if (!tempPath.endsWith(File.separator)) {
								tempPath = tempPath + File.separator;
							}

							try {
								File temp = new File(tempPath + fileNameString);
								// An existing file or folder with that name is rejected, and the
								// dialog stays open for another name.
								if (temp.exists()) {
									// Folder already exists
									Toast.makeText(TurboTransferChangeDirActivity.this, R.string.turbo_msg_folder_isexist, Toast.LENGTH_SHORT).show();
									return;
								}
								// mkdirs also creates missing parent folders. A false result is
								// turned into an exception so that the failure toast below is
								// shown.
								if (!temp.mkdirs()) { // Create folder
									throw new Exception("Folder not created: " + temp.getPath());
								}
								// The message text has a {filename} placeholder that is replaced
								// with the typed name.
								Toast.makeText(TurboTransferChangeDirActivity.this,
										getString(R.string.turbo_msg_createfolder_succ).replace("{filename}",
												fileNameString),
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								Toast.makeText(TurboTransferChangeDirActivity.this,
										getString(R.string.turbo_msg_createfolder_fail).replace("{filename}",
												fileNameString),
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}

							// The folder is listed again after success or failure, so a newly made
							// folder appears at once.
							loadDirectory();

						} else {
							Toast.makeText(
									TurboTransferChangeDirActivity.this,
									getString(R.string.turbo_msg_createfolder_fail).replace("{filename}",
											fileNameString),
									Toast.LENGTH_SHORT).show();
						}

						// The dialog closes only after a creation attempt. The validation failures
						// above returned before reaching here.
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}

					}
				});

				dialog.setDismissOnClick(false);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}



	

}
