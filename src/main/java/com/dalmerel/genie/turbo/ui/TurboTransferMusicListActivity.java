/*
 * Lists the audio files that the device's media store knows on external storage, lets the user
 * select some of them, and hands the chosen file paths to the transfer sender before opening the
 * send screen. onCreate builds the toolbar and views, then starts a first refresh, whose listener
 * calls loadMusic. loadMusic runs the media query on a background thread and posts the results to
 * messageHandler as message 1, which refills mediaList on the main thread. Selection is kept both
 * on each MediaInfo and in the adapter's selected-path list, which the OK button reads. onDestroy
 * calls stopLoading, which sets a flag that the scan loop checks before each row.
 */
package com.dalmerel.genie.turbo.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.genie.turbo.pojo.MediaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.MessageDialog;
import unnamed.MusicListAdapter;
import unnamed.R;
import unnamed.TransferState;

public class TurboTransferMusicListActivity extends AppCompatActivity
{

    private ListView musicListView;
    private List<MediaInfo> mediaList;
    private MusicListAdapter adapter;
    /**
     * The current background loader, or null if none was started or stopLoading has run; loadMusic
     * checks whether it is alive so that two loads never run at once.
     */
    public Thread loadThread = null;
    /**
     * Checked by the scan loop before each cursor row; stopLoading sets it to true, and the loader
     * sets it back to false when scanning starts and again when it ends.
     */
    private boolean stopRequested = false;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Its enabled state and label, which carries the selection count, are set by the list's item
     * click handler.
     */
    public AppCompatButton okButton = null;
    /**
     * A Handler built without a Looper argument is bound to the thread that creates it, which here
     * is the main thread that constructs the activity, so handleMessage runs on the UI thread.
     */
    private Handler messageHandler = new Handler()
    {

        public void handleMessage(Message message)
        {
            switch (message.what)
            {
                // Sent by the loader thread with the scan result in message.obj; mediaList and the
                // adapter are updated here because they may only be touched on the main thread.
                case 1:
                    mediaList.clear();
                    mediaList.addAll((List<MediaInfo>) message.obj);
                    if (adapter != null)
                    {

                        adapter.setMedias(mediaList);
                    }

                    break;

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turbo_transfer_music_list);
        initToolbar();
        initViews();
        // Starts the first load at once, so the list fills without a swipe from the user.
        triggerRefresh();
    }

    private void triggerRefresh()
    {
        // Posting to the view runs this after the current main-thread work, such as the rest of
        // onCreate, has finished.
        refreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                refreshLayout.setRefreshing(true);
                if (refreshListener != null)
                {
                    // Setting refreshing from code does not fire onRefresh, since only a user
                    // swipe does, so the listener is called directly to start the load.
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void initToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton backBtn = (ImageButton) toolbar.findViewById(R.id.common_toolbar_leftbtn);
        backBtn.setImageResource(R.drawable.commongenie_back);
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        TextView title = (TextView) toolbar.findViewById(R.id.common_toolbar_title);
        // The toolbar title shows the activity's own title.
        title.setText(this.getTitle());


    }

    private void initViews()
    {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.tb_music_refreshlayout);
        refreshLayout.setColorSchemeResources(R.color.commongenie_blue);
        // Kept in a field so that triggerRefresh can call the same listener that a swipe triggers.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadMusic();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);
        musicListView = (ListView) findViewById(R.id.turbo_audiolist);
        musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Taps at positions at or past the end of mediaList are ignored.
                if (mediaList != null && position < mediaList.size())
                {
                    MediaInfo media = mediaList.get(position);
                    // Files whose size is zero or negative cannot be selected; the loader already
                    // drops size 0, so this mainly catches negative sizes.
                    if (media.getFilesize() <= 0)
                    {
                        showTimedTip(R.string.turbo_fileisempty);
                        return;
                    }
                    // The tapped row's checkbox is updated in place rather than by redrawing the
                    // whole list.
                    media.setSelected(!media.isSelected());
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.tb_musicitem_select);
                    if (checkBox != null)
                    {
                        checkBox.setChecked(media.isSelected());
                    }
                    if (media.isSelected())
                    {
                        if (adapter != null)
                        {
                            // The contains check keeps each path in the selected list at most
                            // once.
                            if (!adapter.getSelectedPaths().contains(media.getFilepath()))
                            {
                                adapter.getSelectedPaths().add(media.getFilepath());
                            }
                        }
                    }
                    else
                    {
                        if (adapter != null)
                        {
                            // Removes the first entry equal to this path.
                            adapter.getSelectedPaths().remove(media.getFilepath());
                        }
                    }
                    // The button is only enabled while something is selected; for example, with 3
                    // paths selected its label is the OK string followed by "(3)", and with none
                    // it shows the OK string alone.
                    if (okButton != null && adapter != null)
                    {
                        okButton.setEnabled(false);
                        int selCount = adapter.getSelectedCount();
                        if (selCount > 0)
                        {
                            okButton.setEnabled(true);
                            okButton.setText(
                                    getResources().getString(R.string.commongenie_ok) + "(" + selCount + ")");
                        }
                        else
                        {
                            okButton.setEnabled(false);
                            okButton.setText(R.string.commongenie_ok);
                        }
                    }
                }
            }
        });
        // This single list object is shared with the adapter and is the one that messageHandler
        // clears and refills.
        mediaList = new ArrayList<>();
        adapter = new MusicListAdapter(this, mediaList);
        musicListView.setAdapter(adapter);

        okButton = (AppCompatButton) findViewById(R.id.tb_audio_okbtn);
        ColorStateList csl = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
        okButton.setSupportBackgroundTintList(csl);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping OK with nothing selected shows a tip and does not move on.
                if (adapter.getSelectedPaths() == null || adapter.getSelectedPaths().size() <= 0)
                {
                    showTimedTip(R.string.turbo_notselected_file_msg);
                    return;
                }
                // The selected paths are stored on TransferState's sender before the send screen
                // is started.
                TransferState.getSender()
                        .setSelectedPaths(adapter.getSelectedPaths());

                Intent intent = new Intent(TurboTransferMusicListActivity.this,
                        TurboTransferSendFileActivity.class);
                ActivityCompat.startActivity(TurboTransferMusicListActivity.this, intent, null);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops any scan that is still running, so it does not keep reading rows after the
        // activity is gone.
        stopLoading();
    }

    public void loadMusic()
    {

        // A refresh during a running load is left to that load, which also hides the spinner.
        if (loadThread != null && loadThread.isAlive())
        {
            return;
        }
        loadThread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    boolean hasSDcard = Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED);
                    // mediaList is the adapter's backing list; it is only changed on the main
                    // thread when message 1 is handled.
                    messageHandler.obtainMessage(1, new ArrayList<MediaInfo>()).sendToTarget();
                    // The store is only queried when external storage is mounted; otherwise a tip
                    // is shown and the list stays empty from the message just sent.
                    if (hasSDcard)
                    {
                        // Cleared here so that a stop requested earlier does not end this new scan
                        // at once.
                        stopRequested = false;
                        final String projection[] = {"_data", "_id", "title",
                                "_display_name", "_size"};

                        // Rows come back sorted by display name, and only the path, name and size
                        // columns are used below.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                projection, null, null, "_display_name");
                        // getColumnIndexOrThrow throws if a column is missing; that exception
                        // reaches the outer catch and shows the "Failed to load!" toast.
                        int audioColumnIndex = cursor.getColumnIndexOrThrow("_data");
                        int displayNameIndex = cursor
                                .getColumnIndexOrThrow("_display_name");
                        int sizeIndex = cursor.getColumnIndexOrThrow("_size");
                        try
                        {
                            if (cursor != null)
                            {
                                List<MediaInfo> musics = new ArrayList<MediaInfo>();
                                try
                                {
                                    // A row is skipped when its name is null or empty, its path is
                                    // empty, or its size is 0; every other row becomes a
                                    // MediaInfo.
                                    while (!stopRequested && cursor.moveToNext())
                                    {
                                        String name = cursor.getString(displayNameIndex);
                                        if (name == null
                                                || "".equals(name)
                                                || "".equals(cursor.getString(audioColumnIndex))
                                                || cursor.getLong(sizeIndex) == 0)
                                        {
                                            continue;
                                        }
                                        MediaInfo music = new MediaInfo();
                                        music.setFilename(name);
                                        music.setFilesize(cursor.getLong(sizeIndex));
                                        music.setFilepath(cursor.getString(audioColumnIndex));
                                        musics.add(music);
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Errors during the scan are only printed; the finally block
                                    // still sends whatever rows were gathered, so a failed scan
                                    // can show a partial list.
                                    e.printStackTrace() ;
                                }
                                catch (Error e)
                                {
                                    e.printStackTrace() ;
                                }
                                finally
                                {
                                    // Rows collected before a failure or a stop are still
                                    // delivered to the list.
                                    if (musics != null)
                                    {
                                        // Message 1 tells messageHandler to put musics into
                                        // mediaList and the adapter on the main thread.
                                        messageHandler.obtainMessage(1, musics).sendToTarget();
                                    }
                                    if (cursor != null)
                                    {
                                        // The cursor is closed whether the loop ended normally, by
                                        // a stop request, or by an error.
                                        cursor.close();
                                    }
                                }
                            }
                        }
                        finally
                        {
                            stopRequested = false;
                        }
                    }
                    else
                    {
                        // The tip shows a dialog, so it is run on the UI thread rather than on the
                        // loader thread.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showTimedTip(R.string.nofind_sdcard);
                            }
                        });
                    }

                }
                catch (Exception e)
                {
                    // Failures outside the row loop, such as during the query or the column
                    // lookups, end up here and are reported on the UI thread.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(TurboTransferMusicListActivity.this, "Failed to load!",
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
                catch (Error e)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(TurboTransferMusicListActivity.this, "Failed to load!",
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
                finally
                {
                    // This runs on every exit path, including when no storage is mounted, so the
                    // spinner is always hidden once the thread finishes.
                    stopRequested = false;
                    messageHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (refreshLayout != null)
                            {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    });
                }
            }
        });
        loadThread.start();
    }

    public void stopLoading()
    {
        // The scan loop watches stopRequested, not the thread's interrupt status, so it is the
        // flag that makes the loop stop early.
        if (loadThread != null)
        {
            if (loadThread.isAlive())
            {
                loadThread.interrupt();
            }
            stopRequested = true;
            // Clearing the reference lets a later loadMusic start a new thread even while the old
            // one is still finishing.
            loadThread = null;
        }
    }

    private void showTimedTip(int messageId)
    {
        try
        {
            // The dialog is dismissed by a timer task after 1000 ms; any exception from creating
            // or showing it is swallowed, so a tip that fails to appear does so silently.
            final MessageDialog dialog = MessageDialog.create(this, messageId);
            dialog.show();
            final Timer t = new Timer();
            t.schedule(new TimerTask()
            {
                public void run()
                {
                    if (dialog != null)
                    {
                        dialog.dismiss(); // when the task active then close the dialog
                    }
                    // Cancels this one-shot task after the dialog has been dismissed.
                    cancel();
                }
            }, 1000);

        }
        catch (Exception e)
        {

        }
    }
}
