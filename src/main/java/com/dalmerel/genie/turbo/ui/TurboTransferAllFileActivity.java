/*
 * Browses device storage in a one-column grid and lets the user pick several files, or one folder,
 * to pass on to the send screen. onCreate sets up the toolbar, swipe refresh, item clicks and the
 * OK button, then loads the start folder. That folder is the intent extra if given, else the
 * remembered path if it exists, else the primary storage root. loadDirectory lists a folder on a
 * worker thread and posts the sorted entries to uiHandler, which copies them into fileInfos, the
 * list the adapter also holds. Selections build up in the static selectedPaths with a byte total
 * in selectedSize, and the OK button hands the list to TransferState's sender.
 */
package com.dalmerel.genie.turbo.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.common.widget.CommonSwipeRefreshLayout;
import com.dalmerel.genie.turbo.pojo.LocalFileInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.dalmerel.R;
import unnamed.TurboFileListAdapter;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.TransferState;

/**
 * Several fields (currentDirectory, currentPath, externalSdPath, fileCount) are written by the
 * load worker thread, while the views are only touched through uiHandler posts or the main thread.
 */
public class TurboTransferAllFileActivity extends AppCompatActivity {

    private GridView fileListView = null;
    private TurboFileListAdapter fileAdapter = null;
    /**
     * Worker of the latest load; while it is alive, loadDirectory ignores new requests, and the OK
     * button needs it non-null, meaning at least one load was started.
     */
    private Thread loadThread;
    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll and
     * never reassigned; a new list would leave the adapter showing the old one.
     */
    private List<LocalFileInfo> fileInfos = new ArrayList<>();
    private int fileCount = 0;
    private TextView titleView;
    private LoadingDialog loadingDialog = null;
    private ImageView chooseFileButton = null;
    private ImageView hintIcon = null;
    boolean initialized = false;
    private AppCompatButton okButton = null;
    /**
     * Null while the primary storage root is shown and non-null in any other folder; goBack
     * finishes the activity on null, and refresh and updateTitle branch on it too.
     */
    private File currentDirectory;
    /**
     * Set on every load, including the root, unlike currentDirectory.
     */
    private String currentPath;
    private String pendingPath = "";
    private String defaultPath = "";
    private int transferId = 19172423;
    private int pageSize = 160;
    private boolean refreshing = false;
    /**
     * False means file mode, where several files can be toggled; true means folder mode, where one
     * folder at a time is selected. The toolbar right button flips it.
     */
    public boolean folderMode = false;
    /**
     * Maps a parent folder path to the scroll state saved when the user opened one of its
     * subfolders. It is created at the end of onCreate, before any item click can reach it.
     */
    private Map<String, ScrollState> scrollPositions = null;
    /**
     * Updated each time the grid stops scrolling; it stays null until the first idle scroll, so a
     * null value can be stored in scrollPositions.
     */
    private ScrollState scrollState;
    /**
     * Static, so it outlives this activity and is shared by every instance; onCreate clears it,
     * and the OK button passes this very list object to the sender.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Running byte total, raised or lowered by File.length() as entries are toggled and reset to 0
     * whenever the selection is cleared.
     */
    private long selectedSize = 0L;
    /**
     * Filled lazily on the worker thread by findExternalSdCardPath whenever it is null or blank.
     * When no card is found it holds the primary storage root path.
     */
    private String externalSdPath = "";
    private CommonSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from the "OpenFilePath" extra; a non-empty value takes priority over the remembered
     * path as the first folder to load.
     */
    private String openFilePath = null;


    /**
     * Per-folder scroll record; only the first visible grid position is kept.
     */
    class ScrollState {

        int firstVisiblePosition;

    }

    /**
     * The left button behaves like the system back key through goBack. The right button switches
     * folderMode and its icon. It also drops the current selection, because selections from file
     * mode and folder mode are not compatible, and tells the adapter the new mode.
     */
    public void setupToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        ImageButton leftButton = (ImageButton) mToolbar.findViewById(R.id.common_toolbar_leftbtn);
        leftButton.setImageResource(R.drawable.commongenie_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        titleView = (TextView) mToolbar.findViewById(R.id.common_toolbar_title);
        titleView.setText(getTitle());

        final ImageButton rightButton = (ImageButton) mToolbar.findViewById(R.id.common_toolbar_rightbtn);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.turbo_selecttype_file);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderMode) {
                    folderMode = false;
                    rightButton.setImageResource(R.drawable.turbo_selecttype_file);
                } else {
                    folderMode = true;
                    rightButton.setImageResource(R.drawable.turbo_selecttype_folder);
                }

                // A mode switch always starts with no selection, so the OK label loses its count
                // and the size total returns to zero.
                selectedPaths.clear();
                selectedSize = 0L;
                okButton.setText(R.string.commongenie_ok);
                fileAdapter.setSelectMode(folderMode);
                fileAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * The order matters: readIntentExtras must run before the first loadDirectory because
     * openFilePath chooses the start folder, and the static selection is cleared first so nothing
     * from an earlier visit is carried over.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turbo_transfer_allfile_list);
        setupToolbar();

        selectedPaths.clear();

        readIntentExtras();

        swipeRefreshLayout = (CommonSwipeRefreshLayout) findViewById(R.id.tb_file_swiperefresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.commongenie_blue);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull to refresh reloads the folder on screen, or the storage root when
                        // currentDirectory is null.
                        if(currentDirectory!=null){
                            loadDirectory(currentDirectory.getPath());
                        }else{
                            loadDirectory(Environment.getExternalStorageDirectory().getPath());
                        }
                    }
                }
        );
        final TextView urlView = (TextView) findViewById(R.id.tb_file_url);
        // Initial path text; a later folder click or the remembered-path branch below replaces it.
        urlView.setText(Environment.getExternalStorageDirectory().getPath().toString() + File.separator);
        this.chooseFileButton = (ImageView) findViewById(R.id.tb_file_chooesefile);

        fileListView = (GridView) findViewById(R.id.tb_file_fileList);
        // Lets the refresh layout check the grid's scroll position so a pull only triggers refresh
        // at the top.
        swipeRefreshLayout.setScrollView(fileListView);
        // One column makes the grid act as a plain list of entries.
        fileListView.setNumColumns(1);
        fileAdapter = new TurboFileListAdapter(TurboTransferAllFileActivity.this, fileInfos);
        fileListView.setAdapter(fileAdapter);
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // The bounds check guards against a tap landing while a load has just cleared
                // fileInfos.
                if(fileInfos !=null && position < fileInfos.size()){
                    try {
                        LocalFileInfo fileInfo = fileInfos.get(position);
                        String filePath = fileInfo.getPath();
                        final File file = new File(filePath);
                        // && binds tighter than ||, so this catches a zero-length file in either
                        // mode, or, only in folder mode, a folder whose listing is null or empty.
                        // For example, tapping an empty folder in file mode still opens it, but in
                        // folder mode a short notice is shown and nothing changes.
                        if (file.isFile() && file.length() <= 0
                                || file.isDirectory() && folderMode && (file.list() == null || file.list().length == 0)) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showTimedDialog(R.string.turbo_fileisempty);
                                }
                            });
                            return;
                        } else {
                            // Readable folders either get selected (folder mode) or opened (file
                            // mode); unreadable ones fall through to the file branch and are
                            // ignored there.
                            if (file.isDirectory() && file.canRead()) {
                                try {
                                    if (folderMode) {
                                        // Folder mode allows one folder: tapping the selected
                                        // folder removes it, and tapping another replaces the
                                        // whole selection.
                                        if (selectedPaths.contains(file.getPath())) {
                                            selectedPaths.remove(file.getPath());
                                            selectedSize -= file.length();
                                        } else {
                                            selectedPaths.clear();
                                            selectedPaths.add(file.getPath());
                                            selectedSize = file.length();
                                        }
                                        // With a selection, the label is the ok string followed by
                                        // the count in parentheses, for example ending in (1);
                                        // with none it goes back to the plain string.
                                        if (selectedPaths.size() > 0) {
                                            uiHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    okButton.setText(getResources().getString(R.string.commongenie_ok) + "(" + selectedPaths.size() + ")");
                                                }
                                            });

                                        } else {
                                            uiHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    okButton.setText(R.string.commongenie_ok);
                                                }
                                            });

                                        }
                                    } else {
                                        /**保存当前浏览的文件夹位置**/
                                        if (!scrollPositions.containsKey(file.getParent())) {
                                            scrollPositions.put(file.getParent(), scrollState);
                                        } else {
                                            scrollPositions.remove(file.getParent());
                                            scrollPositions.put(file.getParent(), scrollState);
                                        }

                                        // Any state saved for the folder being entered is dropped,
                                        // since it is about to be reloaded from the top.
                                        if (scrollPositions.containsKey(file.getPath())) {
                                            scrollPositions.remove(file.getPath());
                                        }

                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                urlView.setText(file.getPath());
                                            }
                                        });
                                        // Opening a folder in file mode clears the file selection,
                                        // so selections never span folders. The selection is
                                        // cleared even when loadDirectory drops the request
                                        // because a load is running.
                                        loadDirectory(file.getPath());
                                        fileAdapter.setSelectedPosition(-1);
                                        selectedPaths.clear();
                                        selectedSize = 0L;
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                okButton.setText(R.string.commongenie_ok);
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {

                                // In folder mode a tap on a file does nothing but the adapter
                                // refresh in finally.
                                if (file.isFile() && file.canRead() && !folderMode) {

                                    try {

                                        // Remembers the file's folder under the same key that
                                        // loadDirectory writes, so the next launch opens here.
                                        SharedPreferences sp = getSharedPreferences("DEFAULT_PATH", Context.MODE_PRIVATE);
                                        if (sp != null) {
                                            sp.edit().putString("DEFAULT_PATH", file.getParent()).commit();
                                        }

                                        String transferFilePath = file.getPath();
                                        // The limit is 2^31 bytes (2 GiB). A 3 GiB file is not
                                        // selected and only triggers the too-large notice, while a
                                        // 1.5 GiB file is toggled like any other.
                                        if (file.length() < 2147483648L) {
                                            // Toggling: an unselected file is added and its length
                                            // added to the total, a selected one is removed and
                                            // its length subtracted.
                                            if (!selectedPaths.contains(transferFilePath)) {
                                                selectedPaths.add(transferFilePath);
                                                selectedSize += file.length();
                                            } else {
                                                selectedPaths.remove(transferFilePath);
                                                selectedSize -= file.length();
                                            }
                                            if (selectedPaths.size() > 0) {
                                                uiHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        okButton.setText(getResources().getString(R.string.commongenie_ok) + "(" + selectedPaths.size() + ")");
                                                    }
                                                });

                                            } else {
                                                uiHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        okButton.setText(R.string.commongenie_ok);
                                                    }
                                                });

                                            }
                                        } else {
                                            uiHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showFileTooLargeDialog();
                                                }
                                            });

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } catch (Error er) {
                        er.printStackTrace();
                    }finally {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                fileAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

            }
        });

        fileListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the rest position after scrolling stops is kept, not every intermediate
                // frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (TurboTransferAllFileActivity.this.scrollState == null) {
                        TurboTransferAllFileActivity.this.scrollState = new ScrollState();
                    }
                    TurboTransferAllFileActivity.this.scrollState.firstVisiblePosition = fileListView.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

        // Without mounted external storage no load runs, a toast is shown, and the list stays
        // empty.
        final String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            // An explicit folder from the intent wins; in that branch the path text keeps the
            // storage root set above.
            if (openFilePath != null && !"".equals(openFilePath)) {
                loadDirectory(openFilePath);
            } else {
                String defaultPath = Environment.getExternalStorageDirectory().getPath().toString();
                SharedPreferences sp = getSharedPreferences("DEFAULT_PATH", Context.MODE_PRIVATE);
                if (sp != null) {
                    String p = sp.getString("DEFAULT_PATH", "");
                    java.io.File dir = new java.io.File(p);
                    // The remembered path is used only when it is non-empty and still exists;
                    // otherwise the storage root is loaded.
                    if (dir != null && dir.exists() && !(p == null || "".equals(p))) {
                        defaultPath = p;
                    }
                }
                urlView.setText(defaultPath);
                loadDirectory(defaultPath);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.nofind_sdcard), Toast.LENGTH_LONG).show();
        }


        // okButton is looked up after the first loadDirectory call; that is fine because every
        // callback that touches it runs later, through uiHandler or a user click.
        this.okButton = (AppCompatButton) findViewById(R.id.tb_file_fileupload);
        ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
        okButton.setSupportBackgroundTintList(colorStateList);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving on needs a started load and at least one selection; the static list
                // itself, not a copy made here, is given to TransferState's sender.
                if(loadThread!=null &&  selectedPaths.size()>0){
                    TransferState.getSender().setSelectedPaths(selectedPaths);
                    Intent intent = new Intent(TurboTransferAllFileActivity.this, TurboTransferSendFileActivity.class);
                    ActivityCompat.startActivity(TurboTransferAllFileActivity.this, intent, null);
                }else if(selectedPaths==null || selectedPaths!=null && selectedPaths.size()==0){
                    showTimedDialog(R.string.turbo_notselected_file_msg);
                }
            }
        });

        // Created last; only item clicks read it, and those can only arrive after onCreate
        // returns.
        this.scrollPositions = new HashMap<>();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are shown.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the toolbar back button.
        this.goBack();
    }

    /**
     * Copies the optional "OpenFilePath" extra into openFilePath; without extras the field stays
     * null.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras != null) {
                openFilePath = extras.getString("OpenFilePath", null);
            }
        }
    }


    /**
     * Loads one folder asynchronously. If a worker is still alive the request is dropped and only
     * the refresh spinner is stopped. Otherwise it clears the list, starts a worker that resolves
     * and lists the folder, and posts a loading dialog. The worker's finally block re-enables the
     * choose button, dismisses the dialog and stops the spinner in every case.
     */
    public void loadDirectory(final String path) {
        try {
            if (loadThread != null && loadThread.isAlive()) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            } else {
                // fileInfos is cleared here on the calling thread and then refilled on the UI
                // thread from the worker's results. The adapter shares the same list, so it is
                // refreshed before and after the load.
                this.fileInfos.clear();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fileAdapter.notifyDataSetChanged();
                    }
                });
                // All file-system work happens on this worker; every view change it causes goes
                // through runOnUiThread or uiHandler.
                loadThread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The choose button is disabled for the whole load and re-enabled by
                            // message 1 from the finally block.
                            runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  TurboTransferAllFileActivity.this.chooseFileButton.setEnabled(false);
                                              }
                                          }
                            );
                            fileCount = 0;
                            File file = new File(path);
                            // A missing path throws with a localized message, which the catch
                            // below shows in an error dialog.
                            if (!(file.exists())) {
                                throw new Exception(getResources().getString(R.string.file_notexist));
                            }
                            // Reaching the storage root sets currentDirectory to null, which makes
                            // goBack finish and updateTitle show the activity title.
                            if (Environment.getExternalStorageDirectory().getPath().toString().equals(file.getPath())) {
                                currentDirectory = null;
                            } else {
                                if (externalSdPath == null || externalSdPath != null && "".equals(externalSdPath.trim())) {
                                    externalSdPath = findExternalSdCardPath();
                                }
                                // A parent of the external SD card root falls back to the primary storage root
                                if (null != externalSdPath && !file.getPath().equals(externalSdPath) && externalSdPath.indexOf(file.getPath()) != -1) {
                                    // For example, with the card at /storage/sdcard1, going up
                                    // from the card yields /storage, which is contained in the
                                    // card path, so the primary root is shown instead. The test is
                                    // a substring match, not a prefix match.
                                    file = new File(Environment.getExternalStorageDirectory().getPath());
                                    currentDirectory = null;
                                } else {
                                    currentDirectory = file;
                                }
                            }
                            // currentPath records the folder actually shown, after any redirection
                            // to the root.
                            currentPath = file.getPath();
                            SharedPreferences sp = TurboTransferAllFileActivity.this.getSharedPreferences("DEFAULT_PATH", Context.MODE_PRIVATE);
                            if (sp != null) {
                                // Every successful resolve persists the folder, so a later launch
                                // starts where the user last was.
                                sp.edit().putString("DEFAULT_PATH", file.getPath()).commit();
                            }
                            /*
                             * Load directory list
                             */
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted because titleView belongs to the main thread; it
                                    // reads currentDirectory, which was set just above.
                                    updateTitle();
                                }
                            });

                            long filesCount = System.currentTimeMillis();
                            File[] files = null;
                            try {
                                // Hidden entries are skipped; an exception from isHidden counts as
                                // hidden, so that entry is dropped rather than ending the listing.
                                files = file.listFiles(new FileFilter() {
                                    @Override
                                    public boolean accept(File pathname) {
                                        boolean result = false;
                                        try {
                                            if (!pathname.isHidden()) {
                                                result = true;
                                            }
                                        } catch (Exception ex) {
                                            result = false;
                                        }
                                        return result;
                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // A listing failure is replaced by a generic localized message for
                                // the error dialog.
                                throw new Exception(getResources().getString(R.string.file_failtoload));
                            }
                            // listFiles returns null when the path is not a folder or cannot be
                            // read; then nothing is posted, the list stays empty, and the finally
                            // block still runs.
                            if (files != null) {

                                final List<LocalFileInfo> loaded = new ArrayList<>();
                                for (int i = 0; i < files.length; i++) {
                                    File f = files[i];
                                    String filePath = f.getPath();
                                    LocalFileInfo localFileInfo = new LocalFileInfo(filePath);
                                    // itemDetail is false here, so files get a size string and
                                    // folders an empty one, without counting their children.
                                    localFileInfo.setFileSize(formatFileSize(f, false));
                                    loaded.add(localFileInfo);
                                }
                                //Sort on given file name
                                Collections.sort(loaded, new Comparator() {
                                    public int compare(Object f1, Object f2) {
                                        return compareFiles((File) f1, (File) f2);
                                    }

                                    public int compareFiles(File f1, File f2) {
                                        int mResult = 0;
                                        try {
                                            String name1 = f1.getName().toLowerCase(Locale.getDefault());
                                            String name2 = f2.getName().toLowerCase(Locale.getDefault());
                                            if (f1.isDirectory() && f2.isDirectory()) {
                                                mResult = name1.compareTo(name2);
                                            } else if (f1.isDirectory() && f2.isFile()) {
                                                mResult = -1;
                                            } else if (f1.isFile() && f2.isFile()) {
                                                mResult = name1.compareTo(name2);
                                            } else if (f1.isFile() && f2.isDirectory()) {
                                                mResult = 1;
                                            }
                                        } catch (Exception ex) {
                                            Log.e("smbfile sort", ex.getMessage());
                                        }
                                        return mResult;
                                    }
                                });

                                // Repeated here because the lookup above is skipped when the
                                // folder is the storage root itself.
                                if (externalSdPath == null || externalSdPath != null && "".equals(externalSdPath.trim())) {
                                    externalSdPath = findExternalSdCardPath();
                                }

                                // At the storage root, a card path that differs from the root is
                                // shown as the first entry, marked as the card root. When no card
                                // was found the lookup returns the root path, the first test
                                // fails, and no entry is added.
                                if (!Environment.getExternalStorageDirectory().getAbsolutePath().equals(externalSdPath)
                                        && Environment.getExternalStorageDirectory().getPath().equals(file.getPath())) {
                                    LocalFileInfo localFileInfo = new LocalFileInfo(externalSdPath);
                                    localFileInfo.setExtSdCardRootPath(true);
                                    loaded.add(0, localFileInfo);
                                }

                                // The swap happens on the main thread, in place on the list the
                                // adapter holds, so the adapter never sees a half-filled list.
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fileInfos.clear();
                                        fileInfos.addAll(loaded);
                                        fileAdapter.notifyDataSetChanged();
                                    }
                                });
                                // Message 3 asks the handler for one more adapter refresh after
                                // the swap.
                                uiHandler.sendEmptyMessage(3);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // The error text from the worker is shown in a dialog whose ok button
                            // only closes it.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final MessageDialog ad = MessageDialog.create(TurboTransferAllFileActivity.this, R.string.turbo_error, ex.getMessage());
                                        ad.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        ad.show();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                            Log.e("错误", "--->" + ex.getMessage());
                        } finally {
                            // Message 1 re-enables the choose button; message 2 has no case in
                            // uiHandler and is ignored.
                            uiHandler.sendEmptyMessage(1);
                            uiHandler.sendEmptyMessage(2);
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // loadingDialog is only set by the post after start, so it is
                                    // checked for null before dismissing.
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    if (swipeRefreshLayout != null)
                                        swipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        }
                    }
                });
                loadThread.start();
                // The loading dialog is posted after the worker starts, so it appears on the main
                // thread's next turn.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog = LoadingDialog.show(TurboTransferAllFileActivity.this, R.string.common_loading);
                    }
                });

            }

        } catch (Exception ex) {
            // Any failure while starting a load is only logged; no dialog is shown and the list
            // keeps whatever state the clear left it in.
            ex.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();
        }

    }

    /**
     * At most two decimals with no trailing zeros, so 1.5 prints as "1.5" and 2.0 as "2".
     */
    private DecimalFormat sizeFormat = new DecimalFormat("#.##");

    /**
     * Builds a label with 1024-based units: below 1024 it prints bytes, with 0 as "0.0B" and 512
     * as "512B"; 1536 gives "1.5KB"; 5242880 gives "5MB"; 1073741824 gives "1G"; anything from
     * 1024^4 up uses "T". A folder gets "" unless itemDetail is true, in which case it gets its
     * count of non-hidden children and the items label, or 0 when listing fails. On an exception
     * the result is "".
     */
    private String formatFileSize(File f, boolean itemDetail) {
        String result = "";
        try {
            if (f.isFile()) {
                long fileSize = f.length();
                if (fileSize < 1024) {
                    if (fileSize == 0)
                        result = 0.0 + "B";
                    else
                        result = fileSize + "B";
                } else if (fileSize >= 1024 && fileSize < (1024 * 1024)) {
                    result = sizeFormat.format(fileSize / 1024.0) + "KB";
                } else if (fileSize >= (1024 * 1024) && fileSize < (1024 * 1024 * 1024)) {
                    result = sizeFormat.format(fileSize / (1024.0 * 1024)) + "MB";
                } else if (fileSize >= (1024 * 1024 * 1024) && fileSize < (1024L * 1024 * 1024 * 1024)) {
                    result = sizeFormat.format(fileSize / (1024 * 1024 * 1024.0)) + "G";
                } else {
                    result = sizeFormat.format(fileSize / (1024.0 * 1024 * 1024 * 1024)) + "T";
                }
            } else if (f.isDirectory()) {
                if (itemDetail) {
                    int count = 0;
                    try {
                        File[] files = f.listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                return pathname != null && !pathname.isHidden();
                            }
                        });

                        if (files != null && files.length > 0) {
                            count = files.length;
                        }

                    } catch (Exception ex) {

                    }
                    result = count + " " + getString(R.string.tb_label_items);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error er) {
            er.printStackTrace();
        }

        return result;
    }


    /**
     * Created with the activity on the main thread, so its posts and messages run on the main
     * looper. Message 1 re-enables the choose-file view, message 3 refreshes the adapter, and any
     * other code is ignored.
     */
    final Handler uiHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // The view is found by id again, so this case does not depend on the
                    // chooseFileButton field.
                    View chooseFileButton = findViewById(R.id.tb_file_chooesefile);
                    if (chooseFileButton != null) {
                        chooseFileButton.setEnabled(true);
                    }
                    break;
                case 3:
                    if (fileAdapter != null) {
                        fileAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Shows the too-large notice, then after 1000 ms the timer task cancels the dialog and then
     * itself.
     */
    private void showFileTooLargeDialog() {
        final MessageDialog dialog = MessageDialog.create(this, R.string.tb_filetoolarge);
        dialog.show();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog != null)
                    dialog.cancel();
                this.cancel();
            }
        }, 1000);
    }


    /**
     * Looks for a removable card mount point. It reads vold.fstab, then /proc/mounts, and returns
     * the first readable folder that differs from the primary storage root. If none is found it
     * tries a few fixed paths in turn, and if those fail it returns the primary storage root path.
     * Callers treat that root value as meaning no card. It is static and uses no activity state.
     */
    public static String findExternalSdCardPath() {
        // The entries are read in this order; a file that does not exist is skipped.
        String[] vold_paths = {"system/etc/vold.fstab", "/proc/mounts"};
        List<String> mountPoints = new ArrayList<String>();
        BufferedReader bufReader = null;
        String firstPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String sdPath = firstPath;
        try {
            for (int i = 0; i < vold_paths.length; i++) {
                File file = new File(vold_paths[i]);
                if (!file.exists()) {
                    continue;
                } else {
                    try {
                        bufReader = new BufferedReader(new FileReader(file));
                        String line;
                        // The list of unreadable mount points starts empty for each file read.
                        mountPoints.clear();
                        StringBuffer datas = new StringBuffer();

                        while ((line = bufReader.readLine()) != null) {
                            if (null != line && !line.startsWith("#")) {
                            }
                            //获取真实的外置SDCARD
                            if (i == 0) {
                                // In vold.fstab, a non-comment line containing "dev_mount sdcard"
                                // has its mount point in the third space-separated field, for
                                // example "/mnt/ext" in "dev_mount sdcard /mnt/ext auto
                                // /devices/...".
                                if (null != line && !line.startsWith("#") && line.toLowerCase().contains("dev_mount sdcard")) {
                                    String[] arr = line.split(" ");
                                    if (null != arr && arr.length >= 3) {
                                        String mountPoint = arr[2];
                                        if (!firstPath.equals(mountPoint)) {
                                            File checkFile = new File(mountPoint);
                                            if (checkFile.exists() && checkFile.isDirectory() && checkFile.canRead()) {
                                                return mountPoint;
                                            }
                                        }
                                    }
                                }
                            } else if (i == 1) {
                                // In /proc/mounts, the mount point is the second field, for
                                // example "/mnt/ext" in "/dev/block/vold/X /mnt/ext vfat rw 0 0";
                                // matching device lines whose mount point is unreadable are
                                // remembered instead.
                                if (null != line && line.toLowerCase().contains("/dev/block/vold/")) {
                                    String[] arr = line.split(" ");
                                    if (null != arr && arr.length >= 2) {
                                        String mountPoint = arr[1];
                                        if (!firstPath.equals(mountPoint)) {
                                            File checkFile = new File(mountPoint);
                                            if (checkFile.exists() && checkFile.isDirectory() && checkFile.canRead()) {
                                                return mountPoint;
                                            } else {
                                                mountPoints.add(mountPoint);
                                                // Skips the second check for this line, since the
                                                // line's own mount point was just recorded.
                                                continue;
                                            }
                                        }
                                    }
                                }

                                // Later lines whose first field starts with a remembered mount
                                // point are checked too, and their own mount point is returned if
                                // readable.
                                if (null != line && !"".equals(line) && mountPoints.size() > 0) {
                                    for (String target : mountPoints) {
                                        if (line.startsWith(target)) {
                                            String[] arr = line.split(" ");
                                            if (null != arr && arr.length >= 2) {
                                                String mountPoint = arr[1];
                                                if (!firstPath.equals(mountPoint)) {
                                                    File checkFile = new File(mountPoint);
                                                    if (checkFile.exists() && checkFile.isDirectory() && checkFile.canRead()) {
                                                        return mountPoint;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    } catch (Error er1) {
                        er1.printStackTrace();
                    } finally {
                        // The same reader variable is reused for each file, so it is closed here
                        // after every pass.
                        if (bufReader != null) {
                            try {
                                bufReader.close();
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                            }

                        }
                        sdPath = sdPath != null ? sdPath.trim() : sdPath;
                    }
                }
            }

            // Fixed candidate folders are tried in this order, and each must exist, be a readable
            // folder and differ from the primary root.
            if (firstPath.equals(sdPath)) {
                File file = new File("/storage/extSdCard");
                if (file.exists() && file.isDirectory() && file.canRead() && !firstPath.equals(file.getPath())) {
                    return file.getPath();
                }

                file = new File("/storage/sdcard1");

                if (file.exists() && file.isDirectory() && file.canRead() && !firstPath.equals(file.getPath())) {
                    return file.getPath();
                }

                file = new File("/storage/sdcard2");

                if (file.exists() && file.isDirectory() && file.canRead() && !firstPath.equals(file.getPath())) {
                    return file.getPath();
                }

                file = new File("/mnt/sdcard1");

                if (file.exists() && file.isDirectory() && file.canRead() && !firstPath.equals(file.getPath())) {
                    return file.getPath();
                }

                file = new File("/mnt/sdcard2");

                if (file.exists() && file.isDirectory() && file.canRead() && !firstPath.equals(file.getPath())) {
                    return file.getPath();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error er) {
            er.printStackTrace();
        }
        // When nothing is found this is still the primary root path, which loadDirectory relies on
        // to skip adding the card entry.
        return sdPath;
    }

    /**
     * 显示带时间的dialog
     **/
    private void showTimedDialog(int strRes) {
        try {
            final MessageDialog dialog = MessageDialog.create(this, strRes);
            dialog.show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (dialog != null)
                        dialog.dismiss();
                    this.cancel();
                }
            }, 1000);
        } catch (Exception e) {

        }

    }

    /**
     * Inside a subfolder it loads the parent and discards the selection; at the storage root,
     * where currentDirectory is null, it finishes the activity. The selection is cleared even if
     * loadDirectory drops the request because a load is still running.
     */
    private void goBack() {
        if (this.currentDirectory != null) {
            /*
             * Load to parent
             */
            try {
                loadDirectory(currentDirectory.getParent());
                if (selectedPaths != null) {
                    selectedPaths.clear();
                }
                selectedSize = 0L;
                if (fileAdapter != null) {
                    fileAdapter.setSelectedPosition(-1);
                }
                if (okButton != null) {
                    okButton.setText(R.string.commongenie_ok);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            finish();
        }
    }


    /**
     * Runs on the main thread through uiHandler: the current folder's name is shown inside a
     * subfolder, and the activity title is shown at the storage root.
     */
    private void updateTitle() {
        try {
            if (titleView != null) {
                if (this.currentDirectory != null) {
                    titleView.setText(this.currentDirectory.getName());
                } else {
                    titleView.setText(this.getTitle());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
